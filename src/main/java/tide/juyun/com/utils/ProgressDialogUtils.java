/*
 * Builds indeterminate ProgressDialogs styled with CustomProgressDialog whose content is the
 * loading_dialog2 layout, shows them, and lets the text in message_tv be changed later. Both
 * creatProgressDialog overloads share the private factory and differ only in taking a string or a
 * resource id.
 */
package tide.juyun.com.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellatro.R;

/*设置我的progressDialog*/
public class ProgressDialogUtils {
	public static ProgressDialog creatProgressDialog(Context context,
													 String message, boolean cancelable) {
		ProgressDialog dialog = createProgressDialog(context,cancelable);
		View contentView = View.inflate(context, R.layout.loading_dialog2, null);
		TextView textView = (TextView) contentView.findViewById(R.id.message_tv);
		textView.setText(message);
		// show() must come before setContentView: ProgressDialog installs its own layout when
		// first shown, which would replace a view set earlier.
		dialog.show();
		dialog.setContentView(contentView);
		return dialog;
	}
	public static ProgressDialog creatProgressDialog(Context context,
													 int msgId, boolean cancelable) {
		ProgressDialog dialog = createProgressDialog(context,cancelable);
		View contentView = View.inflate(context, R.layout.loading_dialog2, null);
		TextView textView = (TextView) contentView.findViewById(R.id.message_tv);
		textView.setText(msgId);
		dialog.show();
		dialog.setContentView(contentView);
		return dialog;
	}
	public static void updateProgressMessage(ProgressDialog  dialog,int msgId){
		if (dialog != null) {
			// Looks up message_tv in the dialog's window, so the dialog must come from
			// creatProgressDialog; a null dialog is ignored.
			TextView textView = (TextView) dialog.getWindow().getDecorView().findViewById(R.id.message_tv);
			textView.setText(msgId);
		}
	}


	private static ProgressDialog createProgressDialog(Context context,
													   boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context,
				R.style.CustomProgressDialog);
		// One flag controls both cancelling with the back key and cancelling by a touch outside
		// the dialog.
		dialog.setCancelable(cancelable);
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}
}
