package tide.juyun.com.interfaces;

/**
 * 对话框按钮回调（0 取消，1 确定）
 */
public interface DialogDismissListener {
	void onDialogEvents(int whichEvent);
}
