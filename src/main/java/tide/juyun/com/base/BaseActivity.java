/*
 * Base activity that prepares a title-less window, the status bar and the content layout, then
 * runs the subclass setup hooks. onCreate keeps the saved state, gets the layout id from
 * setLayoutId(), and picks a status bar style from two overridable flags and the SDK level. It
 * then binds views and calls init, initView, initData and initListener in that order. The
 * slide-back and status-bar hooks are empty by default, and enableSliding returns false.
 */
package tide.juyun.com.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mellatro.R;

import tide.juyun.com.interfaces.UiOperation;
import tide.juyun.com.utils.FitStateUI;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.Utils;

public abstract class BaseActivity extends AppCompatActivity implements UiOperation {
	private static final String TAG = "BaseActivity";
	protected String Tag = getClass().getSimpleName();
	protected View rootView = null;
	protected Activity mContext;
	protected Bundle mSavedInstanceState;
	protected Bundle savedInstanceState = null;
	protected Unbinder unbinder;
	private InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.mSavedInstanceState = savedInstanceState;
		// The no-title feature has to be requested before any content is added to the window, so
		// this comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = this;
		setStatusBar();
		setSlideBack();
		setContentView(setLayoutId());
		// With the other mode on, the bar is only coloured when no user-defined bar is wanted.
		// Otherwise API 23+ gets immersive mode and older devices get the colour, with any
		// exception ignored.
		if (needOtherstatusbarSet()) {
			if (!needUserDefinedStatusBar()){
				StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_title_word_color));
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				FitStateUI.setImmersionStateMode(mContext);
			} else {
				try {
					StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_title_word_color));
				} catch (Exception e) {
				}
			}
		}
		// rootView is a second, separate inflation of the same layout and is not the content view.
		// The ButterKnife binding on the next line binds against the activity's content view.
		rootView = getLayoutInflater().inflate(setLayoutId(), null);
		unbinder = ButterKnife.bind(this);

		// The hooks run after binding so they can use the bound fields.
		init();
		initView();
		initData();
		initListener();

	}

	public void setSlideBack() {
	}

	/**
	 * 是否滑动退出Activity
     */
	protected boolean enableSliding() {
		return false;
	}

	/**
	 * 是否需要使用自定义状态栏
     */
	public boolean needUserDefinedStatusBar() {
		return false;
	}

	// 是否使用另一种状态栏设置方式
	public boolean needOtherstatusbarSet() {
		return false;
	}


	/**
	 * 设置状态栏
	 */
	public void setStatusBar() {

	}

	@SuppressWarnings("unchecked")
	public <T> T findView(int id) {
		return (T) this.findViewById(id);
	}

	public void showToast(CharSequence text) {
		Utils.showToast(getApplicationContext(), text);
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
