/*
 * Shows one task's details and lets the user move it forward or delete it. The launching Intent
 * supplies the task id and a type: "1" for a task the user published and "2" for one they handle.
 * `initViews` binds the views and reads these extras, so it must run before `loadTaskDetail`,
 * whose callback fills the views through `showTaskDetail`. `showTaskDetail` also stores
 * `taskStatus`, which `updateTask` turns into the next status it sends. A successful update
 * reloads the details, and a successful delete closes the screen.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.TaskDescBean;
import com.calberia.juxian.bean.VideoDescBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;
import com.calberia.juxian.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 任务详情
 */
public class TaskDescActivity extends BaseFragmentActivity implements OnClickListener {
	private TextView backButton;
	private TextView shareText;
	private TextView taskTitleText;// 标题
	private TextView locationText;
	private TextView durationText;// 时长
	private TextView stateText;
	private TextView columnText;
	private TextView dateText;// 创建时间
	private TextView contentText;// 内容描述
	private RoundImageView taskHeadImage;//任务执行人
	private RoundImageView publisherHeadImage;//任务发布人
	private TextView executorText;//任务执行人
	private TextView publisherText;//任务发布人
	private TextView updateButton;//更新任务转状态
	private TextView sizeText;
	private TextView watchText;
	private TextView editButton;
	private TextView placeholderText;
	private TextView endTimeText;
	/**
	 * Built in initViews: the default login image is shown for an empty URI, while loading and on
	 * failure, with a 500 ms fade-in.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * Kept so the anonymous callbacks and listeners can pass this activity as the Context.
	 */
	private TaskDescActivity activity = this;
	private String logTag = "TaskDescActivity-->";
	private ImageLoader cachedImageLoader;
	private VideoDescBean videoDesc;
	/**
	 * 0 means not handled, 1 in progress, and anything else completed. It stays 0 until
	 * showTaskDetail runs.
	 */
	private int taskStatus;//任务状态
	private String taskName;//任务名称
	private String taskDesc;//任务描述
	private String taskId;//任务ID
	/**
	 * "1" is a task this user published, "2" a task this user handles. The launcher must supply
	 * it, because initViews and onClick call equals on it.
	 */
	private String taskType;//任务类型
	private String createTime;//创建时间
	private String taskExtra;
	private LoadingView loadingView;
	private TextView titleText;// 标题 
	/**
	 * Shared by updateTask and deleteTask; each call replaces it with a new dialog, and
	 * dismissProgressDialog closes whichever was created last.
	 */
	private ProgressDialog progressDialog;

	private int taskResultCode;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_task_desc);
		initViews();
		setClickListeners();
		loadTaskDetail();// 加载任务详情
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		Intent intent = getIntent();
		// taskId + "" is used later, so a missing "id" extra is sent as the string "null" rather
		// than failing.
		taskId = intent.getStringExtra("id");
		taskType = intent.getStringExtra("type");
		// Sets result code 0 up front so the caller receives it however this screen closes;
		// deleteTask sets the same value again before finishing.
		setResult(0);
		backButton = (TextView) findViewById(R.id.my_top_back);
		backButton.setTypeface(IconfontUtils.getTypeface(activity));
		titleText = (TextView) findViewById(R.id.my_top_title);

		taskTitleText = (TextView) findViewById(R.id.tv_actdes_title);
		stateText = (TextView) findViewById(R.id.tv_videodesc_state);
		dateText = (TextView) findViewById(R.id.tv_actdes_date);
		watchText = (TextView) findViewById(R.id.tv_videodes_watch);
		durationText = (TextView) findViewById(R.id.tv__video_time_long);
		sizeText = (TextView) findViewById(R.id.tv_videosize);
		columnText = (TextView) findViewById(R.id.tv_videodes_column);
		locationText = (TextView) findViewById(R.id.tv_videodes_location);
		contentText = (TextView) findViewById(R.id.tv_videodesc_content);
		shareText = (TextView) findViewById(R.id.tv_video_cover_share);

		updateButton = (TextView) findViewById(R.id.tv_video_cover_update);
		editButton = (TextView) findViewById(R.id.tv_task_cover_edit);
		executorText = (TextView) findViewById(R.id.tv_maker);
		taskHeadImage = (RoundImageView) findViewById(R.id.task_head);
		publisherHeadImage = (RoundImageView) findViewById(R.id.task_head_publisher);
		publisherText = (TextView) findViewById(R.id.tv_publisher);
		endTimeText = (TextView) findViewById(R.id.tv_actdes_date_end);
 
		loadingView = (LoadingView) findViewById(R.id.video_desc_loading_view);
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.juxian_ic_login_default)
				.showImageOnLoading(R.mipmap.juxian_ic_login_default).showImageOnFail(R.mipmap.juxian_ic_login_default)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(500)).build();

		 // Any type other than "1" or "2" keeps the layout's default button look and visibility.
		 if (taskType.equals("2")) {// 我处理的任务
			editButton.setVisibility(View.GONE);
			updateButton.setBackgroundResource(R.drawable.juxian_bottom_actinfo_round);
			updateButton.setClickable(true);
		} else if (taskType.equals("1")) {// 我发布的任务
			updateButton.setBackgroundResource(R.drawable.juxian_bottom_actinfo_normal_round);
			// setClickListeners later calls setOnClickListener, which makes the view clickable
			// again, so onClick repeats the type check to block updates.
			updateButton.setClickable(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	 
	}

	private void setClickListeners() {
		backButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The update branch reads the status label written by showTaskDetail, so the label text
		// "已完成" is the test for a completed task.
		int id = v.getId();
		if (id == R.id.my_top_back) {// 返回按钮
			finish();
		} else if (id == R.id.tv_video_cover_update) {// 点击任务跟新按钮
			// 只有"未处理"和"处理中"的才可以点击跟新任务 状态
			if (!stateText.getText().toString().equals("已完成") && !taskType.equals("1")) {
				updateTask();
			}
		} else if (id == R.id.tv_task_cover_edit) {// 点击删除任务按钮
			// Deletes right away with no confirmation step; the server decides whether this user
			// may delete.
			deleteTask();
		}
	}

	/**
	 * Example: status 1 gives the label "处理中", an active button when type is "2", and the text
	 * "结束\n任务"; a later press then sends type "2".
	 */
	private void showTaskDetail(TaskDescBean bean) {
		taskName = bean.getName();
		taskStatus = bean.getStatus();
		createTime = bean.getCreatetime();
		dateText.setText("开始时间：" + createTime);
		taskDesc = bean.getDesc();
		titleText.setText("任务详情");
		if (taskStatus == 0) {
			stateText.setText("未处理");
			stateText.setTextColor(getResources().getColor(R.color.juxian_manager_live_no));
		} else if (taskStatus == 1) {
			stateText.setText("处理中");
			stateText.setTextColor(getResources().getColor(R.color.juxian_manager_live_yes));
		} else {
			stateText.setText("已完成");
			stateText.setTextColor(getResources().getColor(R.color.juxian_manager_live_end));
		}
		// The button is greyed whenever the task is completed or was published by this user,
		// matching the rule in onClick.
		if ((stateText.getText().toString().equals("已完成")) || (taskType.equals("1"))) {
			updateButton.setBackgroundResource(R.drawable.juxian_bottom_actinfo_normal_round);
		} else {
			updateButton.setBackgroundResource(R.drawable.juxian_bottom_actinfo_round);
		}
		// Only statuses 0, 1 and 2 set the button text; any other completed value leaves whatever
		// text the button already had.
		if (taskStatus == 0) {
			updateButton.setText("开始\n任务");
		} else if (taskStatus == 1) {
			updateButton.setText("结束\n任务");
		} else if (taskStatus == 2) {
			updateButton.setText("结束");
		}
		executorText.setText("处理者：" + bean.getExecutor());
		publisherText.setText("发布者：" + bean.getPublisher());
		taskTitleText.setText(taskName);
		contentText.setText("任务描述 :\n" + taskDesc);//任务描述
		endTimeText.setText("截止时间：" + bean.getEnd());
	}

	// 进度对话框
	private void dismissProgressDialog() {
		// Guards both the case where no dialog has been created yet and the case where it was
		// already dismissed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 依据视频任务ID，加载任务详情内容
	 */

	private void loadTaskDetail() {
		loadingView.loading();
		RequestParams params = new RequestParams(Constants.URL_MYTASK_DESC); // 获取任务描述URL
		// 10 * 1000 = 10000 ms connect timeout, the same as for the update and delete requests.
		params.setConnectTimeout(10 * 1000);
		if (!LoginUtils.isLogin(activity)) {
			ToastUtils.displayToast(activity, "您尚未登录");
		} else {
			String sessionid = LoginUtils.getUserSession(activity);
			LoginUtils.getUserToken(activity);

			// The request sends the stored session id and the task id from the Intent as
			// parameters.
			params.addBodyParameter("sessionid", sessionid);
			params.addBodyParameter("id", taskId + ""); 
			CommonUtils.getRequestParameters(params, logTag + "活动列表");// 打印参数日志

			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					handleDetailResponse(result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtils.e(logTag, "onError:" + ex.toString());
					// Switches the loading view to its failed state; tapping it then retries
					// through the listener set below.
					loadingView.loadFailed();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) { }

				@Override
				public void onFinished() { }

				public void handleDetailResponse(String result) {
					LogUtils.e(logTag, "请求地址:" + Constants.URL_MYTASK_DESC + "\n请求结果:" + result.toString());
					// parseTaskDesc returns null on a non-200 code or bad JSON, and then the views
					// keep their previous text.
					TaskDescBean bean = parseTaskDesc(result);
					// 解析失败时返回 null
					if (bean != null) {
						showTaskDetail(bean);
					}
					// Runs even when parsing failed, so the loading overlay is always cleared
					// after a reply arrives.
					loadingView.loadSuccess();
				}
			});

			// Registered again on each load that passes the login check; a tap reruns the whole
			// request.
			loadingView.setOnFailedClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadTaskDetail();// 加载任务详情
				}
			});
		}
	}

	/**
	 * 解析返回的任务详情实体
	 */
	private TaskDescBean parseTaskDesc(String result) {
		// getString throws if "message" is missing, which ends in null without a toast; optInt
		// gives 0 for a missing "code", which counts as a failure.
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			String message = jsonObject.getString("message");
			int code = jsonObject.optInt("code");
			if (code == 200) {
				JSONObject object = jsonObject.getJSONObject("result");
				// The "result" object is turned back into text because TaskDescBean.objectFromData
				// takes a String.
				return TaskDescBean.objectFromData(object.toString());
			} else {
				ToastUtils.displayToast(activity, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 跟新任务转状态
	 */
	private void updateTask() {
		// The dialog is created before the login check, so the not-logged-in branch must dismiss
		// it itself.
		progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在更新...", false);
		RequestParams params = new RequestParams(Constants.URL_UPDATE_TASK);
		params.setConnectTimeout(10 * 1000);
		if (!LoginUtils.isLogin(activity)) {
			ToastUtils.displayToast(activity, "您尚未登录");
			dismissProgressDialog();
		} else {
			String sessionid = LoginUtils.getUserSession(activity);
			LoginUtils.getUserToken(activity);

			params.addBodyParameter("sessionid", sessionid);
			params.addBodyParameter("id", taskId + "");

			// Status 0 asks for type "1" (in progress) and status 1 asks for type "2" (done). Any
			// other status sends no type, but onClick already blocks completed tasks.
			if (taskStatus == 0) {// 将任务状态转换为进行中
				params.addBodyParameter("type", "1");
			} else if (taskStatus == 1) {// 将任务状态转换为完成
				params.addBodyParameter("type", "2");
			}

			CommonUtils.getRequestParameters(params, logTag + "活动列表");// 打印参数日志

			x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					handleUpdateResponse(result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtils.e("更新任务", ex.toString());
					ToastUtils.displayToast(activity, "网络连接不可用，请稍后重试");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) { }

				@Override
				public void onFinished() {
					// Runs after both success and error, so the dialog closes whatever the
					// outcome.
					dismissProgressDialog();
				}

				public void handleUpdateResponse(String result) {
					LogUtils.e(logTag, "请求地址:" + Constants.URL_UPDATE_TASK + "\n请求结果:" + result.toString());
					try {
						JSONObject jsonObject = new JSONObject(result.toString());
						String message = jsonObject.getString("message");
						int code = jsonObject.optInt("code");
						if (code == 200) {// 跟新成功
							// Reloading fetches the new status, so the label, the button text and
							// the next type sent all move one step on.
							loadTaskDetail();
							ToastUtils.displayToast(activity, message);
						} else {
							ToastUtils.displayToast(activity, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 删除任务
	 */
	private void deleteTask() {
		// Follows the same login check, dialog handling and timeout as updateTask, but needs only
		// the session id and the task id.
		progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在删除", false);
		RequestParams params = new RequestParams(Constants.URL_DELETE_TASK);
		params.setConnectTimeout(10 * 1000);
		if (!LoginUtils.isLogin(activity)) {
			ToastUtils.displayToast(activity, "您尚未登录");
			dismissProgressDialog();
		} else {
			String sessionid = LoginUtils.getUserSession(activity);
			LoginUtils.getUserToken(activity);

			params.addBodyParameter("sessionid", sessionid);
			params.addBodyParameter("id", taskId + "");

			CommonUtils.getRequestParameters(params, logTag + "活动列表");// 打印参数日志

			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					handleDeleteResponse(result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ToastUtils.displayToast(activity, "网络连接不可用，请稍后重试");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) { }

				@Override
				public void onFinished() {
					dismissProgressDialog();
				}

				public void handleDeleteResponse(String result) {
					LogUtils.e(logTag, "请求地址:" + Constants.URL_DELETE_TASK + "\n请求结果:" + result.toString());
					try {
						JSONObject jsonObject = new JSONObject(result.toString());
						String message = jsonObject.getString("message");
						int code = jsonObject.optInt("code");

						if (code == 200) {// 删除成功
							// Result code 0 is what the caller sees after a successful delete.
							setResult(0);
							finish();
							ToastUtils.displayToast(activity, "删除成功");
						} else {
							// On a non-200 reply the server's message is shown and the screen
							// stays open.
							ToastUtils.displayToast(activity, message);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	}
}
