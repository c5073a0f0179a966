/*
 * Shows a "my tasks" screen with two tappable rows, one opening the assigned-task list and one
 * opening the tasks the user published, each labelled with a count fetched from the server.
 * onCreate binds the views, starts the count request, then attaches click handlers. The request
 * needs a logged-in session, and its callback parses the JSON reply and writes both counts into
 * their text views. The progress dialog is shared between the request start, the not-logged-in
 * exit and the callback's finish step. A nested FragmentPagerAdapter pages over a supplied
 * fragment list with optional titles.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyTaskActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	/**
	 * Alias for this activity, used as the Context inside the anonymous callback, where a bare
	 * this would mean the callback.
	 */
	private MyTaskActivity activity = MyTaskActivity.this;
	
	private TextView titleText;
	private TextView backButton;
	private TextView myTaskNumText;//我发布的任务量
	private TextView assignTaskNumText;//分配任务量
	/**分配任务*/
	private LinearLayout assignTaskLayout;
	/**我发布的任务*/
	private LinearLayout myTaskLayout;
	private ProgressDialog progressDialog;
	private String tag = "MyTaskActivity";
	
	/**
	 * Both counts start at 0 and are overwritten only by a response whose code is 200.
	 */
	private int myTaskCount = 0;//我发布的任务数
	private int assignTaskCount = 0;//分配任务数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_my_task);
		initViews();
		// Must follow initViews, because the callback writes into the count text views bound
		// there.
		loadTaskCounts();
		setListeners();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.my_top_title);
		titleText.setText("我的任务");
		backButton = (TextView) findViewById(R.id.my_top_back);
		backButton.setTypeface(IconfontUtils.getTypeface(activity));
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		assignTaskLayout = (LinearLayout) findViewById(R.id.ll_assigntsk);
		myTaskLayout = (LinearLayout) findViewById(R.id.ll_mytask);
		myTaskNumText = (TextView) findViewById(R.id.tv_mytask_num);
		assignTaskNumText = (TextView) findViewById(R.id.tv_assigntask_num);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		myTaskLayout.setOnClickListener(this);
		assignTaskLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; clicks from any other view do nothing.
		int id = v.getId();
		if (id == R.id.my_top_back) {
			finish();
		} else if (id == R.id.ll_assigntsk) {//分配任务
			startActivity(new Intent(activity,AssignTaskActivity.class));
		} else if (id == R.id.ll_mytask) {//我发布的任务
			startActivity(new Intent(activity,MymakeTaskActivity.class));
		}
	}
	
	/*********我的任务数量查询*******/
	private void loadTaskCounts() {
		// The dialog is created before the login check, so the not-logged-in branch has to dismiss
		// it itself, since no request is sent and onFinished never runs.
		progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "加载中...", false);
		final RequestParams params = new RequestParams(Constants.URL_TASK_NUM);
		// Connect timeout in milliseconds, i.e. 10 seconds.
		params.setConnectTimeout(10000);
		if (LoginUtils.isLogin(activity)) {
			String mSession = LoginUtils.getUserSession(activity);
			LoginUtils.getUserToken(activity);
			params.addBodyParameter("sessionid", mSession);
		}else{
			ToastUtils.displayToast(activity,"您尚未登录");
			dismissProgressDialog();
			return;
		}
		CommonUtils.getRequestParameters(params,tag+"活动列表");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				parseTaskCounts(result);
			}

			private void parseTaskCounts(String result) {
				LogUtils.i(tag,"请求地址:"+Constants.URL_TASK_NUM+"\n请求结果:"+result.toString());
				try {
					JSONObject obj = new JSONObject(result.toString());
					String message = obj.getString("message");
					// optInt yields 0 when code is absent, which takes the toast branch; a missing
					// message instead throws at getString above and skips both branches.
					int codeInt = obj.optInt("code");
					if (codeInt==200) {
						JSONObject jsonObj = obj.getJSONObject("result");
						// number2 feeds the published-task count and number1 the assigned count,
						// e.g. {"number1":3,"number2":5} shows "(5)" on my tasks and "(3)" on
						// assigned tasks.
						myTaskCount = jsonObj.getInt("number2");
						assignTaskCount = jsonObj.getInt("number1");
						myTaskNumText.setText("("+myTaskCount+")");
						assignTaskNumText.setText("("+assignTaskCount+")");
					}else {
						ToastUtils.displayToast(activity,message);
					}
					
				} catch (JSONException e) {
					// On a malformed reply the count labels keep whatever text they had.
					e.printStackTrace();
				}
			}


			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.e("任务数据量", ex.toString());
				ToastUtils.displayToast(activity,"网络连接不可用，请稍后重试");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {}

			@Override
			public void onFinished() {
				// Runs after success, error or cancellation, so the dialog is closed on every
				// request outcome.
				dismissProgressDialog();
			}
			
		});	
		
	}
	
	private void dismissProgressDialog() {
		// Guards against the dialog never having been created or already being closed.
		if (progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	public class TaskPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments = null;
		private int index = 0;
		
		private String[] titles = null;
		public TaskPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
			super(fm);
			this.fragments = fragments;
			this.titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are used only when the array is non-null and non-empty, and then it must hold
			// an entry for every page position.
			return (titles != null && titles.length > 0) ? titles[position] : super.getPageTitle(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the fragment's view from the container and does not call super.
			container.removeView(fragments.get(position).getView());
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Positions past the list end fall back to the first fragment, and an empty list
			// throws here.
			return position < fragments.size() ? fragments.get(position) : fragments.get(0);
		}
		
	}

}
