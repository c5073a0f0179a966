/*
 * Progress dialog built in code, with a spinner and a cache-clearing message side by side. It
 * cannot be cancelled by the user.
 */
package tide.juyun.com.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 清除缓存时显示的进度对话框
 */
public class DialogClearCache extends Dialog {

    public DialogClearCache(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels; at density 2 this is 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setPadding(padding, 0, 0, 0);
        message.setText("正在清除缓存…");
        content.addView(message);
        setContentView(content);
        // Back presses do not close it, so the caller has to dismiss it when clearing ends.
        setCancelable(false);
    }
}
