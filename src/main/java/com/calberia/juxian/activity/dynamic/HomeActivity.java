/*
 * Hosts the app's main screen: a top bar above a four-tab bottom bar, where each tab maps to a
 * fragment kept in an array and swapped by hide and show inside one transaction. onCreate may
 * first open a callback web page when the launch intent carries info 2, then builds the views
 * (which selects tab 0) and wires the click listeners. onNewIntent returns to tab 0 and sets
 * refreshFlag when the xiaomi extra is 2. The center button opens a navigation dialog whose choice
 * starts a creation, upload or help screen, and the share button opens an animated popup of
 * creation and invite actions. Other methods send login or token requests through xUtils and save
 * the results with LoginUtils, and the exit dialog saves progress before ending the process.
 */
package com.calberia.juxian.activity.dynamic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calberia.juxian.JxEntryManager;
import com.calberia.juxian.Manager.AppManager;
import com.calberia.juxian.R;
import com.calberia.juxian.fragment.DynamicFragment;
import com.calberia.juxian.fragment.LocationFragment;
import com.calberia.juxian.fragment.ManagerFragment;
import com.calberia.juxian.fragment.MeFragment;
import com.calberia.juxian.fragment.WorkGroupFragment;
import com.calberia.juxian.activity.mycenter.CreatBaoTiActivity;
import com.calberia.juxian.activity.mycenter.CreatTaskActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.activity.other.CommonWebActivity;
import com.calberia.juxian.bean.UserBean;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.listener.OnJXShareClickCallBack;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.service.MyLocationService;
import com.calberia.juxian.util.ActivitiesManager;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ShareUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.util.Util;
import com.calberia.juxian.view.DragPointView;
import com.calberia.juxian.view.ExitDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener, DragPointView.OnDragListencer {

	/**
	 * Printed in full on every resume; the copy-on-write list lets printLogs iterate over a
	 * snapshot even if lines are appended during the loop.
	 */
	public static List<String> logLines = new CopyOnWriteArrayList<>();

	private View sharePopupView;
	private PopupWindow sharePopup;
	SharedPreferences prefs;
	private ProgressDialog progressDialog;
	private AppManager progressManager;

	private boolean pendingFlag;
	private String phoneNumber;
	private double latitude;
	private double longitude;
	/**
	 * 分享
	 */
	private ImageView shareButton;
	private ExitDialog exitDialog;
	private String avatarName;
	private String nickName;
	private String logTag = "HomeActivity-->";
	/**
	 * Used as the Context inside anonymous listeners, where a bare this would refer to the
	 * listener object.
	 */
	private HomeActivity activity = this;
	/**
	 * 顶部标题
	 */
	private TextView titleView;
	/**
	 * 顶部返回
	 */
	private TextView backView;
	/**
	 * 顶部用户头像
	 */
	private ImageView userAvatarView;
	private ImageView topIconView;
	/**
	 * 底部中间导航按钮
	 */
	private TextView centerTab;
	/**
	 * 底部导航各个按钮
	 */
	private View[] tabViews;
	/**
	 * 4个导航对应的碎片容器
	 */
	private Fragment[] tabFragments = new Fragment[4];
	DynamicFragment dynamicFragment;
	/**
	 * 当前选中的导航选项
	 */
	private int currentTab = -1;
	ManagerFragment managerFragment;
	LocationFragment locationFragment;
	/**
	 * 我的
	 */
	MeFragment meFragment;
	/**
	 * 导航栏各项按钮
	 */
	TextView newTabIcon, locationTabIcon, managerTabIcon, personalTabIcon;
	String userId;
	String userName;
	String avatarUrl;
	String sessionId;
	private OnJXShareClickCallBack shareCallback;
	String rongToken = "";
	private DragPointView dragPointView;
	private String shareUrl;
	private String shareSummary;
	private String shareLogo;
	private String shareTitle;
	/**
	 * Set to 1 by onNewIntent and read through getRefreshFlag; nothing in this class sets it back
	 * to 0.
	 */
	int refreshFlag = 0;
	private String company;
	String sessionKey = "jA6pSMEj2R5+Zau1kDftYU866WySma2uvt2BKOH84wt+7n6ZFHkRsDPGPFkxJe/8GjAoz3EN+frN1GVLOc+HOg==";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.e("oncreate","重新开始");
		setContentView(R.layout.juxian_activity_home);
		// Translucent pixel format for the window surface.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		boolean getcallbackshow = LoginUtils.getcallbackshow(activity);
		String callbackName = LoginUtils.getCallbackName(activity);
		//获取Intent
		Intent intent = this.getIntent();
		if (intent!=null){
			// A missing extra reads as 0, so only an explicit 2 can trigger the callback page.
			int jump = intent.getIntExtra("info", 0);
			// The callback page opens only if the saved show flag is on and the callback name is
			// non-empty; it is started before this screen builds its own views.
			if (jump == 2&&getcallbackshow&&!CommonUtils.isNull(callbackName)) {
					CommonWebActivity.start(activity, "", callbackName);
			}
		}
		// initViews must run before bindListeners, which loops over tabViews and uses shareButton;
		// initViews also shows tab 0.
		initViews();
		initData();
		bindListeners();
	}

	/**
	 * Requests a messaging token with a GET carrying session id, user id, name and avatar, and
	 * falls back to a default avatar URL when none is saved.
	 */
	private void requestRongToken() {
		shareCallback = JxEntryManager.mJxShare;
		if (CommonUtils.isNull(avatarUrl)) {
			avatarUrl ="http://testimg.app.example/user/user.png";
		}
		RequestParams params = new RequestParams(Constants.GET_TOKEN);
		params.addBodyParameter("sessionid", sessionId);
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("username", userName);
		params.addBodyParameter("avatar", avatarUrl);
		CommonUtils.getRequestParameters(params, logTag + "自动登录接口参数:");
		x.http().get(params, new CommonCallback<String>() {
			private String message;
			private int code = -1;

			@Override
			public void onSuccess(String response) {
				handleResponse(response);
			}

			public void handleResponse(String response) {

				LogUtils.i(logTag, "请求地址:" + Constants.URL_AUTO_LOGIN);
				if (response == null) {
					LogUtils.i(logTag, "登录失败");
				} else {
					try {
						JSONObject obj = new JSONObject(response);
						message = obj.getString("message");
						code = obj.optInt("code");
						// "result" is read before the code is checked, so a reply without it
						// throws JSONException and is only printed, with no toast even for a
						// non-200 code.
						JSONObject resultObj = obj.getJSONObject("result");
						if (code == 200) {
							// On code 200 the token is kept in the field, saved to preferences and
							// then passed on to handleToken.
							rongToken = resultObj.getString("token");
							LoginUtils.setUserRongToken(activity, rongToken);
							handleToken(rongToken);
						} else {
							ToastUtils.displayToast(activity, "通讯令牌获取失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			// Error, cancel and finish do nothing, so a failed request leaves rongToken at its
			// previous value.
			@Override
			public void onError(Throwable arg0, boolean arg1) {

			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	private void handleToken(String rongToken) {
		if (!TextUtils.isEmpty(rongToken)) {
		}
	}

	public void reset(){

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dumps every line collected so far each time the activity comes to the front.
		printLogs();
	}

	public int getRefreshFlag() {
		return refreshFlag;
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// Acts only while ActivitiesManager still has activities on its stack.
		if (intent != null && ActivitiesManager.getInstance().stackSize() != 0) {
			int xiaomi = intent.getIntExtra("xiaomi", 0);
			if (xiaomi == 2) {
				Bundle bun1 = new Bundle();
				bun1.putInt("shuaxin", 1);
				LogUtils.e("新的home启动", "<========================onNewIntent================>");
				// If tab 0 is already current, selectTab returns at once, so setting the flag is
				// the only effect.
				refreshFlag = 1;
				selectTab(0);
			}
		}

	}

	private void initViews() {
		// Decides whether the invite entry shows in the share popup and whether onDestroy sends
		// onShareEnd.
		shareCallback = JxEntryManager.mJxShare;
		titleView = (TextView) findViewById(R.id.my_top_title);//顶部标题
		company = LoginUtils.getUserCompany(activity);
		// The title is filled only when a company name is saved; otherwise the layout text stays.
		if (!CommonUtils.isNull(company)){
			titleView.setText("" + company);//顶部标题
		}
		backView = (TextView) findViewById(R.id.my_top_back);
		backView.setTypeface(IconfontUtils.getTypeface(activity));
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			// 点击事件

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		userAvatarView = (ImageView) findViewById(R.id.my_top_user);//顶部头像

		newTabIcon = (TextView) findViewById(R.id.home_rb_new_ic_tv);
		newTabIcon.setTypeface(IconfontUtils.getTypefaceHome(activity));
		locationTabIcon = (TextView) findViewById(R.id.home_rb_location_ic_tv);
		locationTabIcon.setTypeface(IconfontUtils.getTypefaceHome(activity));
		managerTabIcon = (TextView) findViewById(R.id.home_rb_manager_tv);
		managerTabIcon.setTypeface(IconfontUtils.getTypefaceHome(activity));
		personalTabIcon = (TextView) findViewById(R.id.home_rb_personal_ic_tv);
		personalTabIcon.setTypeface(IconfontUtils.getTypefaceHome(activity));

		shareButton = (ImageView) findViewById(R.id.home_share);//分享
		findViewById(R.id.view_top).setVisibility(View.GONE);
		// 底部导航栏
		centerTab = (TextView) findViewById(R.id.home_center_rb);
		centerTab.setTypeface(IconfontUtils.getTypeface(activity));
		// The order here fixes the tab indices 0 to 3 used by selectTab, switchFragment and
		// createFragment.
		tabViews = new View[]{findViewById(R.id.home_new_rb), findViewById(R.id.home_manager_rb),
				findViewById(R.id.home_location_rb) ,findViewById(R.id.home_personal_rb), };
		dragPointView = (DragPointView) findViewById(R.id.dragPointView);
		dragPointView.setOnClickListener(this);
		dragPointView.setDragListencer(this);

		// With currentTab still -1, this creates and adds the first fragment.
		selectTab(0);
	}

	private void bindListeners() {
		// All tabs share this activity's onClick, which finds the tab index by matching view ids.
		for (View tabView : tabViews) {
			tabView.setOnClickListener(this);
		}
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 分享弹出菜单
				showSharePopup();

			}
		});
		centerTab.setOnClickListener(this);
	}

	private void initData() {

	}

	@SuppressWarnings("deprecation")
	public void showSharePopup() {
		// A fresh view and popup are built on every call, and the share fields are read again from
		// preferences so the invite action uses the latest saved values.
		sharePopupView = Util.inflate(activity, R.layout.juxian_home_sahre);

		shareUrl = LoginUtils.getUserurl(activity);
		shareSummary = LoginUtils.getUserSummary(activity);
		shareLogo = LoginUtils.getUserLogo(activity);
		shareTitle = LoginUtils.getUserTitle(activity);
		// Without a share callback the invite entry is hidden, so its click handler cannot run.
		if (shareCallback == null) {
			sharePopupView.findViewById(R.id.tv_invite).setVisibility(View.GONE);
		} else {
			sharePopupView.findViewById(R.id.tv_invite).setVisibility(View.VISIBLE);
		}

		sharePopupView.findViewById(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareCallback != null) {
					shareCallback.onShareOpen(activity, shareUrl, shareTitle, shareSummary, shareLogo);
				}

			}

		});
		sharePopupView.findViewById(R.id.tv_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		sharePopupView.findViewById(R.id.tv_task).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(HomeActivity.this,  CreatTaskActivity.class);
				HomeActivity.this.startActivity(intent);



			}
		});//创建任务

		sharePopupView.findViewById(R.id.tv_xuanti).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, CreatBaoTiActivity.class);
				HomeActivity.this.startActivity(intent);
			}
		});


		// 新建弹出视图菜单
		sharePopup = new PopupWindow(sharePopupView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, outside-touchable and a non-null (transparent) background together let a tap
		// outside close the popup.
		sharePopup.setFocusable(true);
		sharePopup.setOutsideTouchable(true);
		sharePopup.setTouchable(true);
		sharePopup.setBackgroundDrawable(new ColorDrawable(0));
		int pos[] = {0, 0};
		// Example: with the button at (1000, 50) in the window and 3x density, dip2px gives 180
		// and 135, so the popup's top-left corner is placed at (820, 185).
		shareButton.getLocationInWindow(pos);
		int x = pos[0];
		int y = pos[1];

		sharePopup.showAtLocation(shareButton, Gravity.LEFT | Gravity.TOP, x - CommonUtils.dip2px(this, 60),
				y + CommonUtils.dip2px(this, 45));
		// Both axes scale from 0 to 1 relative to the view itself, pivoting at 90% of its width
		// and its top edge, so the menu grows from near its top-right corner while fading in over
		// 500 ms.
		ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0F, 0.0f, 1.0F, 1, 0.9F, 1, 0.0F);
		scaleAnim.setDuration(500);
		AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnim);
		set.addAnimation(alphaAnim);
		sharePopupView.startAnimation(set);

		// 添加pop窗口关闭事件
		sharePopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside touches close the popup through dismissSharePopup and are consumed;
				// other touches pass through.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismissSharePopup();
					return true;
				}
				return false;
			}
		});

		sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * 关闭分享弹框
	 */
	private void dismissSharePopup() {
		// Clearing the field after dismissing makes a second call a no-op.
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
			sharePopup = null;
		}
	}

	@Override
	public void onClick(View v) {
		// The first matching tab wins and returns, so the center-button check runs only for
		// non-tab views.
		for (int i = 0; i < tabViews.length; i++) {
			View tabView = tabViews[i];
			if (tabView.getId() == v.getId()) {
				// 点击底部某项导航
				selectTab(i);
				return;
			}
		}
		if (v.getId() == R.id.home_center_rb) {
			// 点击中间按钮
			showNavigationDialog();

		}
	}


	/**
	 * 选择某个导航选项
	 *
	 * @param tabIndex 要选择的导航选项索引index
	 */
	private void selectTab(int tabIndex) {
		// Choosing the tab that is already current does nothing. tabIndex must be 0 to 3, because
		// switchFragment indexes the fragment array with it.
		if (tabIndex != currentTab) {
			// 改变底部导航选项按钮
			for (int i = 0; i < tabViews.length; i++) {
				// The selected state drives each tab's state-dependent look.
				tabViews[i].setSelected(tabIndex == i);
			}
			// Every icon is reset to its normal glyph first; the switch below then swaps only the
			// chosen tab to its pressed glyph.
			newTabIcon.setText(getResources().getString(R.string.juxian_home_dynamic));
			managerTabIcon.setText(getResources().getString(R.string.juxian_home_new_manager));
			locationTabIcon.setText(getResources().getString(R.string.juxian_home_workgroup));
			personalTabIcon.setText(getResources().getString(R.string.juxian_home_me));

			// 改变导航选项按钮上方的标题
			switch (tabIndex) {
				case 0:
					shareButton.setVisibility(View.GONE);
					// company may be null here, in which case the title shows empty.
					titleView.setText(company);
					userAvatarView.setVisibility(View.INVISIBLE);
					newTabIcon.setText(getResources().getString(R.string.juxian_home_dynamic_press));
					newTabIcon.setTypeface(IconfontUtils.getTypefaceHome(activity));
					break;
				case 1:
					shareButton.setVisibility(View.GONE);
					userAvatarView.setVisibility(View.INVISIBLE);
					titleView.setText("管理");
					managerTabIcon.setText(getResources().getString(R.string.juxian_home_new_manager_press));
					newTabIcon.setTypeface(IconfontUtils.getTypefaceHome(activity));
					break;
				case 2:
					// Tab 2 is the only tab that shows the share button; it also removes the
					// avatar from layout with GONE instead of INVISIBLE.
					shareButton.setVisibility(View.VISIBLE);
					userAvatarView.setVisibility(View.GONE);
					titleView.setText("工作群");
					locationTabIcon.setText(getResources().getString(R.string.juxian_home_workgroup_press));
					newTabIcon.setTypeface(IconfontUtils.getTypefaceHome(activity));
					break;
				case 3:
					shareButton.setVisibility(View.GONE);
					titleView.setText("个人中心");
					userAvatarView.setVisibility(View.INVISIBLE);
					personalTabIcon.setText(getResources().getString(R.string.juxian_home_me_press));
					newTabIcon.setTypeface(IconfontUtils.getTypefaceHome(activity));
					break;

			}
			// 切换Fragment
			switchFragment(tabIndex);
		}
	}

	/**
	 * 切换到某个导航选择对应的Fragment
	 *
	 * @param tabIndex 要选择的导航选项索引
	 */
	private void switchFragment(int tabIndex) {
		// currentTab changes only at the end of this method, so it matches the value selectTab
		// just checked.
		if (tabIndex != currentTab) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// 隐藏当前Fragment
			if (currentTab != -1) {
				// Hides the fragment that was showing before this switch.
				transaction.hide(tabFragments[currentTab]);
			}
			// 取回重建后已恢复的Fragment，并隐藏非选中项
			for (int i = 0; i < tabFragments.length; i++) {
				if (tabFragments[i] == null) {
					tabFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
					if (tabFragments[i] != null && i != tabIndex) {
						transaction.hide(tabFragments[i]);
					}
				}
			}
			// A fragment that already exists is only shown, which keeps its state between tab
			// switches.
			if (tabFragments[tabIndex] != null) {
				transaction.show(tabFragments[tabIndex]);
			} else {
				// 如果要选择的Fragment还未创建，则创建并显示之
				createFragment(tabIndex);
				// The tag must be "tab" + index to match the lookup above.
				transaction.add(R.id.home_content_fl, tabFragments[tabIndex], "tab" + tabIndex).attach(tabFragments[tabIndex]);
			}
			// commitAllowingStateLoss does not throw when the state is already saved, for example
			// when called from onNewIntent, but the change can be lost if that state is restored
			// later.
			transaction.commitAllowingStateLoss();
			currentTab = tabIndex;
		}
	}

	/**
	 * 创建某个导航选择对应的Fragment
	 *
	 * @param tabIndex 要选择的导航选项索引
	 */
	private void createFragment(int tabIndex) {
		// 根据不同导航选项对应不同Fragment
		switch (tabIndex) {
			// Any index outside 0 to 3 leaves the slot null.
			case 0:
				tabFragments[tabIndex] = DynamicFragment.newInstance();
				break;
			case 1:
				tabFragments[tabIndex] = ManagerFragment.newInstance();
				break;
			case 2:
				tabFragments[tabIndex] = WorkGroupFragment.newInstance();
				break;
			case 3:
				tabFragments[tabIndex] = MeFragment.newInstance();
				break;

		}
	}

	/**
	 * 显示底部中间按钮的导航对话框
	 */
	private void showNavigationDialog() {
		DialogUtils.showNavigation(activity, new DialogDismissListener() {
			@Override
			public void onDialogEvents(int type, int choice) {
				// Only type 1 events are forwarded; the choice picks the next screen.
				switch (type) {
					case 1:
						handleNavigation(choice);
						break;
				}
			}
		}, 1);
	}

	public void handleNavigation(int choice) {
		// 1 opens live setup, 2 picture upload with jump 2, 3 video upload with jump 1, 4 the help
		// page; any other value is ignored.
		switch (choice) {
			case 1:
				JumpManager.jumpToCreatLiveSet(this);
				break;
			case 2:
				Intent intent0 = new Intent(activity, PictureLoadActivity.class);
				intent0.putExtra("jump",2);
				activity.startActivity(intent0);
				break;

			case 3:
				Intent intent1 = new Intent(activity, VideoLoadActivity.class);
				intent1.putExtra("jump",1);
				activity.startActivity(intent1);
				break;
			case 4:
				CommonWebActivity.start(activity, "使用帮助", "http://www.app.example/h5/using_help.html");
				break;

		}
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// Posts the saved session id and phone to the auto-login endpoint.
		String userSession = LoginUtils.getUserSession(activity);
		String userPhone = LoginUtils.getUserPhone(activity);
		RequestParams params = new RequestParams(Constants.URL_AUTO_LOGIN);
		params.addBodyParameter("sessionid", userSession);
		params.addBodyParameter("phone", userPhone);
		CommonUtils.getRequestParameters(params, logTag + "自动登录接口参数:");
		x.http().post(params, new CommonCallback<String>() {
			private String message;
			private int status = -1;

			@Override
			public void onSuccess(String response) {
				handleResponse(response);
			}

			public void handleResponse(String response) {

				LogUtils.i(logTag, "请求地址:" + Constants.URL_AUTO_LOGIN);
				if (response == null) {
					LogUtils.i(logTag, "登录失败");
				} else {
					try {
						JSONObject obj = new JSONObject(response);
						message = obj.getString("message");
						// This reply carries its result in "status", unlike the token request,
						// which reads "code".
						status = obj.optInt("status");
						if (status == 200) {
							JSONObject resultObj = obj.getJSONObject("result");
							UserBean userModel = UserBean.objectFromData(resultObj.toString());
							String userid = userModel.getUserid();
							String nickname = userModel.getNickname();
							String sessionid = userModel.getSessionid();
							String phone = userModel.getPhone();
							String token = userModel.getToken();
							String avatar = userModel.getAvatar();
							String company= userModel.getCompany();
							int companyid= userModel.getCompanyid();
							// On status 200 every user field from the result is written back to
							// preferences, replacing the saved login.
							LoginUtils.setLogin(activity, true);
							LoginUtils.setUserId(activity,userid);
							LoginUtils.setUsername(activity, nickname);
							LoginUtils.setUserToken(activity, token);
							LoginUtils.setUserSession(activity, sessionid);
							LoginUtils.setUserPhone(activity, phone);
							LoginUtils.setUserAvatar(activity,avatar);
							LoginUtils.setUserCompany(activity,company);
							LoginUtils.setUserCompanyId(activity,companyid);
							LogUtils.i(logTag, "自动登录成功!");

						} else {
							// Any other status shows the server message, opens the login screen
							// and closes this one.
							ToastUtils.displayToast(activity, message);
							JumpManager.jumpToLogin(activity);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {

			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	/**
	 * 处理推送信息
	 */
	private void handlePushIntent() {
		if (getIntent() != null) {
			// Both push extras must be present before either is read.
			if (getIntent().hasExtra("PUSH_CONVERSATIONTYPE") && getIntent().hasExtra("PUSH_TARGETID")) {
				// 会话类型
				String conversationType = getIntent().getStringExtra("PUSH_CONVERSATIONTYPE");
				// 目标id
				String targetId = getIntent().getStringExtra("PUSH_TARGETID");
			}
		}
	}

	private void initUnused() {
	}

	private ExitDialog buildExitDialog() {
		com.calberia.juxian.view.ExitDialog.Builder builder = new com.calberia.juxian.view.ExitDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Progress is saved to preferences before the process ends, since nothing runs
				// after System.exit.
				progressManager = AppManager.getInstance();
				int progress = progressManager.getProgress();
				LoginUtils.setProgress(activity, progress);
				// Clears the image disk cache, stops the location service and pops every tracked
				// activity, then ends the process.
				ImageLoader.getInstance().clearDiskCache();
				MyLocationService.stop(activity);
				ActivitiesManager.getInstance().popAllActivities();
				System.exit(0);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		exitDialog = builder.create();
		return exitDialog;
	}

	private void resetAll() {
		releaseResources();
	}

	private void releaseResources() {
	}

	@Override
	public void onDragOut() {
		// Dragging the badge away hides it and confirms with a toast.
		dragPointView.setVisibility(View.GONE);
		ToastUtils.displayToast(activity, "清除成功");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells the share callback that this screen is closing.
		if (shareCallback != null) {
			shareCallback.onShareEnd();
		}
	}

	/**
	 * 分享到微信
	 */
	private void shareToWeChat(final Context context, final String title, final String url, String imgUrl, final String summary) {
		// Shows a progress dialog while the share image loads; every outcome closes it and shares
		// the page, attaching the bitmap only when loading succeeds.
		progressDialog = ProgressDialogUtils.creatProgressDialog(context, "正在跳转...", true);
		ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed load still shares, just without an image.
				dismissProgressDialog();
				ShareUtils.shareWebPage(0, context, null, url, title, summary);
				LogUtils.e(logTag + "微信分享", "地址--->" + url + ",标题--->" + title + ",内容--->" + summary);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				dismissProgressDialog();
				ShareUtils.shareWebPage(0, context, loadedImage, url, title, summary);
				LogUtils.e(logTag + "微信分享", "地址--->" + url + ",标题--->" + title + ",内容--->" + summary);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				dismissProgressDialog();
				ShareUtils.shareWebPage(0, context, null, url, title, summary);
				LogUtils.i(logTag + "微信分享", "地址--->" + url + ",标题--->" + title + ",内容--->" + summary);
			}
		});
	}

	/**
	 * 关闭进度条
	 */
	private void dismissProgressDialog() {
		// Safe to call when no dialog was ever created.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void printLogs() {
		// Each line is followed by a blank line, so ["a", "b"] logs "a\n\nb\n\n"; an empty list
		// logs an empty string.
		String log = "";
		for (String logLine : logLines) {
			log = log + logLine + "\n\n";
		}
		LogUtils.e(logTag, log);
	}
}
