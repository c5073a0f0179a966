/*
 * Modal progress dialog that shows the loadingprogressdialog layout centred in its window with the
 * LoadingProgressDialog style; touches outside it do not dismiss it.
 */
package tide.juyun.com.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.mellatro.R;

/* 进度动画条  */
 public class LoadingProgressDialog extends Dialog {  
    public LoadingProgressDialog(Context context){  
        super(context, R.style.LoadingProgressDialog);  
        setContentView(R.layout.loadingprogressdialog);  
        getWindow().getAttributes().gravity=Gravity.CENTER;
        setCanceledOnTouchOutside(false);
    }  
}
