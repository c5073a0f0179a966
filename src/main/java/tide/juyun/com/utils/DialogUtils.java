/*
 * Shows a delete confirmation AlertDialog and reports the chosen button to a DialogDismissListener
 * as an int code.
 */
package tide.juyun.com.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import tide.juyun.com.interfaces.DialogDismissListener;

/**
 * 对话框
 */
public class DialogUtils {

	/**
	 * 删除确认：取消回调 0，确定回调 1
	 */
	public static void showSinglePictureDialog(Context context, final DialogDismissListener listener, boolean cancelable) {
		// listener must be non-null. Only the two buttons call it; dismissing by back or an
		// outside touch (when cancelable) reports nothing.
		new AlertDialog.Builder(context)
				.setMessage("确定删除吗？")
				.setCancelable(cancelable)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.onDialogEvents(0);
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.onDialogEvents(1);
					}
				})
				.show();
	}
}
