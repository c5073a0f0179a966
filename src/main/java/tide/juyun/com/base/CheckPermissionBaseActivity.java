/*
 * Minimal FragmentActivity base that hides the title bar and keeps the saved state bundle and the
 * activity as a context for subclasses. It offers a casting findView helper, and showToast here
 * does nothing.
 */
package tide.juyun.com.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * 基类Activity
 */
public abstract class CheckPermissionBaseActivity extends FragmentActivity {

	protected Context mContext;
	protected Bundle mSavedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.mSavedInstanceState = savedInstanceState;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = this;
	}


	@SuppressWarnings("unchecked")
	public <T> T findView(int id) {
		return (T) this.findViewById(id);
	}

	public void showToast(CharSequence text) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
