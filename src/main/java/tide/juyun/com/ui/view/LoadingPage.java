/*
 * Hosts a loading, an error and an empty layout in one FrameLayout, plus a success view the
 * subclass builds, and shows one of them according to an int state. show() sets the state to
 * loading and runs the subclass's onLoad() on a pool thread. The returned ResultState is posted
 * back to the UI thread, stored as the state, and showPage() toggles visibility to match. The
 * success view is built lazily the first time the state becomes successful and is then only shown
 * or hidden. Subclasses supply the loading, empty and success content and handle finish() for the
 * back buttons.
 */
package tide.juyun.com.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellatro.R;

import tide.juyun.com.constants.Constants;
import tide.juyun.com.manager.ThreadManager;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

/**
 * 状态加载页面
 */
public abstract class LoadingPage extends FrameLayout {
	private static final String Tag = "LoadingPage";
	/**
	 * The settled codes match the numbers carried by ResultState, so a ResultState's getState()
	 * can be stored straight into state; STATE_LOADING (1) has no ResultState member and is set
	 * only by show().
	 */
	public static final int STATE_UNLOAD = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_LOAD_ERROR = 2;
	public static final int STATE_LOAD_EMPTY = 3;
	public static final int STATE_SUCCESSED = 4;
	/**
	 * Starts unloaded, so the first show() moves it to loading; the load result is written from a
	 * runnable posted to the UI thread.
	 */
	private int state = STATE_UNLOAD;
	private View loadingView;
	private View errorView;
	private View emptyView;
	private View successedView;
	private ImageView iv_empty;
	private TextView hintTV;
	/**
	 * Set only when the constructor's context is an Activity; otherwise it stays null.
	 */
	private Activity mActivity;// 父类Activity

	private RelativeLayout rl_empty_head;
	private RelativeLayout rl_error_head;
	private RelativeLayout rl_load_head;

	private ImageView iv_empty_back;
	private ImageView iv_error_back;
	private ImageView iv_load_back;

	/**
	 * Keeps showPage() from rebuilding the success view on later successful loads; once true, only
	 * the existing view's visibility changes.
	 */
	private boolean initSuccessView;// 成功界面是否已创建

	/**
	 * Result type of onLoad(); each member carries the matching STATE_* code, e.g. STATE_EMPTY
	 * carries 3, which showPage() compares against STATE_LOAD_EMPTY.
	 */
	public enum ResultState {
		STATE_UNLOAD(0), STATE_ERROR(2), STATE_EMPTY(3), STATE_SUCCESSED(4);

		private int state;

		private ResultState(int state) {
			this.state = state;
		}

		public int getState() {
			return this.state;
		}
	}

	/**
	 * 加载中页面是否显示加载提示
	 */
	public abstract boolean getLoadVisible();

	/*
	 * 加载数据
	 */
	public abstract ResultState onLoad();

	/*
	 * 创建成功界面
	 */
	public abstract View onCreateSuccessedView();

	/*
	 * 设置空界面显示文本
	 */
	public abstract String setEmptyHintText();

	/*
	 * 设置空界面显示图片
	 */
	public abstract int setEmtptyHintImage();

	/*
	 * 空界面点击
	 */
	public abstract void onEmptyClick();

	/*
	 * 获取空界面
	 */
	private View onCreateEmptyView() {
		View initemptyview = View.inflate(getContext(), R.layout.layout_empty,
				null);

		return initemptyview;
	}

	/*
	 * 获取错误界面
	 */
	private View onCreateErrorView() {
		View initerrorview = View.inflate(getContext(), R.layout.layout_error,
				null);
		return initerrorview;
	}

	/**
	 * 初始化加载中界面
	 */
	private View onCreateLodingView() {
		View initloadingview = View.inflate(getContext(), R.layout.layout_loading,
				null);
		//加载页面是否要显示加载的图片
		boolean flag = getLoadVisible();
		// The subclass's getLoadVisible() is queried each time a loading view is built, including
		// on retry, and decides whether rl_pro is shown or removed from layout.
		initloadingview.findViewById(R.id.rl_pro).setVisibility(flag ? View.VISIBLE : View.GONE);

		return initloadingview;
	}

	public LoadingPage(Context context) {
		super(context);
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		initSuccessView = false;
		// initView() calls the abstract getLoadVisible() while this constructor runs, before any
		// subclass field initialisers, so an override must not depend on subclass fields.
		initView();
	}

	/**
	 * 添加布局：1加载中布局  2错误布局 3空布局
	 */
	private void initView() {
	
		loadingView = onCreateLodingView();
		rl_load_head = (RelativeLayout) loadingView.findViewById(R.id.rl_load_head);
		iv_load_back = (ImageView) loadingView.findViewById(R.id.iv_load_back);
		// The views are added in the order loading, error, empty so they stack in this
		// FrameLayout; showPage() later hides all but the one matching the state.
		addView(loadingView);

		errorView = onCreateErrorView();
		rl_error_head = (RelativeLayout)errorView.findViewById(R.id.rl_error_head);
		iv_error_back = (ImageView) errorView.findViewById(R.id.iv_error_back);
		// The error page's back button hands control to the subclass's finish().
		iv_error_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				LogUtil.e("LoadingPage","imageview点击了");
				finish();
			}
		});
		ImageView click_again = (ImageView) errorView.findViewById(R.id.click_load_again);
		// Retry hides the error view, inflates a fresh loading view, applies the header and
		// back-button flags from Constants to it, adds it and calls show(), which moves the state
		// from error to loading and starts another load.
		click_again.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				errorView.setVisibility(View.GONE);
				loadingView = onCreateLodingView();
				if (!Constants.ISHASHEAD) {
					rl_load_head = (RelativeLayout) loadingView.findViewById(R.id.rl_load_head);
					rl_load_head.setVisibility(View.GONE);
				}else {
					rl_load_head = (RelativeLayout) loadingView.findViewById(R.id.rl_load_head);
					rl_load_head.setVisibility(View.VISIBLE);
					if (!Constants.ISHASHEADBACK) {
						iv_load_back = (ImageView) loadingView.findViewById(R.id.iv_load_back);
						iv_load_back.setVisibility(View.GONE);
					}else {
						iv_load_back = (ImageView) loadingView.findViewById(R.id.iv_load_back);
						iv_load_back.setVisibility(View.VISIBLE);
						// The back button gets a listener only when both ISHASHEAD and
						// ISHASHEADBACK are true; otherwise it is hidden.
						iv_load_back.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								finish();
							}
						});
					}

				}
				addView(loadingView);
                show();
			}
		});
		addView(errorView);

		emptyView = onCreateEmptyView();
		iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
		hintTV = (TextView) emptyView.findViewById(R.id.loading_empty_tv);
		rl_empty_head = (RelativeLayout)emptyView.findViewById(R.id.rl_empty_head);
		iv_empty_back = (ImageView) emptyView.findViewById(R.id.iv_empty_back);
		iv_empty_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Tapping the empty-state image delegates to the subclass's onEmptyClick().
		iv_empty.setOnClickListener(new OnClickListener() {// 点击时调用

					@Override
					public void onClick(View v) {
						onEmptyClick();
					}
				});
		addView(emptyView);
	}

	public abstract void finish();

	/**
	 * 按状态显示布局 0,1,2,3,4
	 */
	private void showPage() {
		// Visibility follows state: loading view for 1, error for 2, empty for 3, success view for
		// 4, with every other view set to GONE. Must run on the UI thread, which the posted result
		// runnable provides.
		if (loadingView != null) {
			if (state == STATE_LOADING) {
				loadingView.setVisibility(View.VISIBLE);
			} else {
				loadingView.setVisibility(View.GONE);
			}
		}

		if (errorView != null) {
			errorView.setVisibility(state == STATE_LOAD_ERROR ? View.VISIBLE : View.GONE);
		}
		if (emptyView != null) {
			emptyView
					.setVisibility(state == STATE_LOAD_EMPTY ? View.VISIBLE : View.GONE);
			if (emptyView != null) {
				LogUtil.e(Tag, "走为空了");
				emptyView
						.setVisibility(state == STATE_LOAD_EMPTY ? View.VISIBLE : View.GONE);
				// The empty text and image are re-read from the subclass on every showPage() call,
				// whatever the state.
				hintTV.setText(setEmptyHintText());
				iv_empty.setBackgroundResource(setEmtptyHintImage());

			}
			// Built only on the first successful state: any previous success view is removed, a
			// null from onCreateSuccessedView() adds nothing, and onSuccessed() runs once for the
			// build.
			if (state == STATE_SUCCESSED && !initSuccessView) {
				LogUtil.e(Tag, "走成功了");
				this.removeView(successedView);
				successedView = onCreateSuccessedView();
				if (successedView != null) {
					addView(successedView);
				}
				initSuccessView = true;
				onSuccessed();
			}
			if (successedView != null) {
				LogUtil.e(Tag, "走成功了222222");
				// Runs on every call, so a later empty or error result hides the success view
				// without discarding it.
				successedView.setVisibility(state == STATE_SUCCESSED ? View.VISIBLE : View.GONE);
			}

		}
	}
	public int getResultState(){
		return state;
	}
	

	/**
	 * 切换到加载中状态并在后台加载数据
	 */
	public void show() {
		// Any settled state (unload, error, empty, success) switches to loading and redraws; if
		// already loading, the state is left as it is.
		if (state == STATE_UNLOAD || state == STATE_LOAD_ERROR || state == STATE_LOAD_EMPTY || state == STATE_SUCCESSED) {
			state = STATE_LOADING;
			showPage();// 更新ui状态
		}
		// True for a new load and also when show() is called while a load is in progress, so
		// repeated calls each submit another RunnableTask.
		if (state == STATE_LOADING) {// 该方法可能会多次调用
			ThreadManager.ThreadProxyPool threadProxyPool = ThreadManager.getThreadProxyPool();
			threadProxyPool.execute(new RunnableTask());
		}
	}

	/**
	 * 后台加载数据，完成后在主线程更新界面
	 */
	class RunnableTask implements Runnable {

		@Override
		public void run() {
			// onLoad() runs on the pool thread, so it may block but must not touch views.
			final ResultState onLoad = onLoad();
			Utils.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A null result changes nothing and the page stays on the loading view.
					if (onLoad != null) {
						state = onLoad.getState();
						showPage();
					}
				}
			});
		}

	}

	/*
	 * 请求成功后
	 */
	public void onSuccessed() {
	}

	/**
	 * 隐藏标题
	 */
	public void hideHead(){
		// Each head layout is null-checked because findViewById returns null when a layout lacks
		// the id.
		if (rl_load_head !=null) {
			rl_load_head.setVisibility(View.GONE);
		}
		if (rl_error_head !=null) {
			rl_error_head.setVisibility(View.GONE);
		}
		if (rl_empty_head !=null) {
			rl_empty_head.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示标题
	 */
	public void showHead(){
		if (rl_load_head !=null) {
			rl_load_head.setVisibility(View.VISIBLE);
		}
		if (rl_error_head !=null) {
			rl_error_head.setVisibility(View.VISIBLE);
		}
		if (rl_empty_head !=null) {
			rl_empty_head.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏返回键
	 */
	public void hideHeadBack(){
		if (iv_load_back !=null) {
			iv_load_back.setVisibility(View.GONE);
		}
		if (iv_error_back !=null) {
			iv_error_back.setVisibility(View.GONE);
		}
		if (iv_empty_back !=null) {
			iv_empty_back.setVisibility(View.GONE);
		}
	}
		
	/**
	 * 显示返回键
	 */
	public void showHeadBack(){
		if (iv_load_back !=null) {
			iv_load_back.setVisibility(View.VISIBLE);
		}
		if (iv_error_back !=null) {
			iv_error_back.setVisibility(View.VISIBLE);
		}
		if (iv_empty_back !=null) {
			iv_empty_back.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 改变状态和显示布局
	 */
	public void changeStatePage(ResultState resultState) {
		// Sets a result without loading; ResultState has no loading member, so this cannot show
		// the loading view.
		state = resultState.getState();
		showPage();
	}

}
