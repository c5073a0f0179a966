/*
 * Shows one topic's details and lets the user approve it, reject it or mark it complete. onCreate
 * reads the topic id and type from the intent, sets result 0 so the list screen reloads on return,
 * fetches the details and then binds the clicks. initViews must run first because loadData uses
 * topicId and loadingView. The reply is parsed by parseDesc and rendered by fillData, whose status
 * branch decides which action rows are visible. Each action goes through a confirm dialog to
 * submitCheck, which sends the action code and, on a 200 reply, fetches the details again so the
 * new status is shown.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.bean.TopicDescBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.AlertDialog;
import com.calberia.juxian.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选题详情界面
 */
public class XuantiDescActivity extends AppCompatActivity implements View.OnClickListener{
	/**
	 * Value of the type extra that the list screen sends; with it, a pending topic always shows
	 * the review actions.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_ACCEPT = 1;
	private LinearLayout completeContainer;
	private RelativeLayout completeLayout, killLayout, accessLayout;
	private TextView nameView, columnView, contentView,timeView, publisherView, backView, titleView,bespeakView;
	private RelativeLayout checkCompleteLayout;
	private TextView checkerCompleteView,checkCompleteView,checkerCompleteTimeView;
	/**
	 * status holds the last rendered status string. topicId is the id extra, sent with both the
	 * detail request and the action request.
	 */
	private String status, topicId;
	private int type;
	private TextView checkerView;
	private LoadingView loadingView;
	private TextView checkerTimeView,checkView;
	private XuantiDescActivity activity=this;
	private static final String TAG="XuantiDescActivity";
	private LinearLayout subscribeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_xuanti_desc);
		initViews();
		loadData();
		bindListeners();
	}

	/**
	 * 获取数据
	 */
	private void loadData() {
		// The loading view is set to loading before the request and to success as soon as any
		// reply arrives, before parsing. On a network error it is set to failed, and tapping it
		// calls loadData again.
		loadingView.loading();
		RequestParams params = new RequestParams(Constants.URL_XAUNTI_ASSIGN);
		params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
		params.addBodyParameter("id", topicId);
		CommonUtils.getRequestParameters(params, TAG+"请求参数：");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				handleResponse(result);
			}

			private void handleResponse(String result) {
				LogUtils.e(TAG, "请求地址：" + Constants.URL_XAUNTI_ASSIGN + "\n请求结果：" + result.toString());
				loadingView.loadSuccess();
				// A null bean means either a non-200 code, which parseDesc has already shown as a
				// toast, or JSON that could not be parsed; the previous content then stays.
				TopicDescBean resultBean = parseDesc(result);
				if (resultBean != null) {
					fillData(resultBean);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.e("出的错误", ex.toString());
				ToastUtils.displayToast(activity,"网络连接不可用，请稍后重试");
				loadingView.loadFailed();
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
		loadingView.setOnFailedClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
	
		Intent intent = getIntent();
		topicId = intent.getStringExtra("id");
		type = intent.getIntExtra("type", 0);
		// Set up front, so however the user leaves, the list screen's onActivityResult sees 0 and
		// refreshes.
		setResult(0);
		columnView = (TextView)findViewById(R.id.tv_coloumn_name);
		publisherView = (TextView)findViewById(R.id.tv_xuantor_name);
		contentView = (TextView)findViewById(R.id.tv_xuanti_content);
		timeView = (TextView)findViewById(R.id.tv_xuanti_time);
		nameView = (TextView)findViewById(R.id.tv_xuanti_name);
		backView = (TextView)findViewById(R.id.my_top_back);
		titleView = (TextView)findViewById(R.id.my_top_title);
		accessLayout = (RelativeLayout)findViewById(R.id.rl_access);
		killLayout = (RelativeLayout)findViewById(R.id.rl_kill);
		completeLayout = (RelativeLayout)findViewById(R.id.rl_topic_complete);
		completeContainer = (LinearLayout)findViewById(R.id.ll_xuanti_complete);
		loadingView=(LoadingView)findViewById(R.id.video_desc_loading_view);
		checkView=(TextView)findViewById(R.id.tv_check);
		checkerView=(TextView)findViewById(R.id.tv_checker);
		checkerTimeView=(TextView)findViewById(R.id.tv_checker_time);
		bespeakView=(TextView)findViewById(R.id.tv_subscribe_car);
		checkerCompleteTimeView=(TextView)findViewById(R.id.tv_checker_complete_time);
		checkerCompleteView=(TextView)findViewById(R.id.tv_checker_complete);
		checkCompleteView=(TextView)findViewById(R.id.tv_check_complete);
		checkCompleteLayout = (RelativeLayout)findViewById(R.id.ll_check_complete);
		subscribeLayout = (LinearLayout)findViewById(R.id.ll_subscribe);
		titleView.setText("选题详情");
		backView.setTypeface(IconfontUtils.getTypeface(activity));
	

	}
	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		backView.setOnClickListener(this);
		completeLayout.setOnClickListener(this);
		killLayout.setOnClickListener(this);
		accessLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The numbers passed on are the action codes sent to the server as type: 1 approve, 2
		// kill, 3 complete.
		int id = v.getId();
		if (id == R.id.my_top_back) {
			finish();
		} else if (id == R.id.rl_access) {
			showConfirmDialog(1);
		} else if (id == R.id.rl_topic_complete) {
			showConfirmDialog(3);
		} else if (id == R.id.rl_kill) {
			showConfirmDialog(2);
		}
	}

	/**
	 * Picks the prompt for the action code and shows a confirm dialog. Only the positive button
	 * sends the request; the negative handler does nothing itself.
	 */
	private void showConfirmDialog(final int actionType) {
		String msg="";
		switch (actionType){

			case 1:
				msg="确定通过选题？";
				break;
			case 2:
				msg="确定毙掉选题？";
				break;
			case 3:
				msg="确定完成选题？";
				break;
		}
		final AlertDialog dialog = new AlertDialog(activity).builder();
		dialog.setMsg(msg).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitCheck(actionType);
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}

	/**
	 * 解析选题详情
	 * @param result 请求的结果
	 */
	private TopicDescBean parseDesc(String result) {
		// Returns a bean only for code 200. Any other code shows the server's message and returns
		// null. A missing message or result field makes the JSON call throw, which is printed and
		// also yields null.
		TopicDescBean resultBean = null;
		try {
			JSONObject resultObj = new JSONObject(result);
			String message = resultObj.getString("message");
			int code = resultObj.optInt("code");
			if(code==200){
				JSONObject feedObj = resultObj.getJSONObject("result");
				resultBean = TopicDescBean.objectFromData(feedObj.toString());
			}else {
				ToastUtils.displayToast(activity, message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * 填充数据
	 */
	private void fillData(TopicDescBean topic){
		columnView.setText(topic.getColumn());
		timeView.setText(topic.getPublish_date());
		// The summary is appended inside the same HTML string as the bold label, so any tags in
		// the summary are interpreted too.
		contentView.setText(Html.fromHtml("<b><tt>选题内容:</tt></b> "  + topic.getSummary()));
		publisherView.setText(topic.getPublisher());
		nameView.setText(topic.getName());
		status = topic.getStatus();
		bespeakView.setText(topic.getBespeak());


		// The bespeak row is hidden when CommonUtils.isNull reports its value as null and shown
		// otherwise.
		if(CommonUtils.isNull(topic.getBespeak())){
			subscribeLayout.setVisibility(View.GONE);
		}else {
			subscribeLayout.setVisibility(View.VISIBLE);
		}
		// Each status sets the label and its color, the reviewer rows, the action container, the
		// complete button and the completion row. Statuses other than "0" to "3" leave these views
		// as they were.
		if(status.equals("0")){/*未审核*/
			checkView.setText("等待审核");
			checkView.setTextColor(getResources().getColor(R.color.juxian_theme_color));
			checkerTimeView.setVisibility(View.GONE);
			checkerView.setVisibility(View.GONE);
			// With type 0, which the list screen sends, completeContainer is shown for any
			// jurisdiction; with another type, only jurisdiction 1 shows it.
			if(topic.getJurisdiction()==1||type==TYPE_DEFAULT){//有审核权限,审核
				completeContainer.setVisibility(View.VISIBLE);
			}else{
				completeContainer.setVisibility(View.GONE);
			}
			checkCompleteLayout.setVisibility(View.GONE);
			completeLayout.setVisibility(View.GONE);
		}else if(status.equals("1")){/*已通过*/
			checkView.setText("审核通过");
			checkView.setTextColor(getResources().getColor(R.color.juxian_green));
			checkerView.setText(topic.getReviewer());
			checkerTimeView.setVisibility(View.VISIBLE);
			checkerView.setVisibility(View.VISIBLE);
			checkerTimeView.setText(topic.getReview_date());
			completeContainer.setVisibility(View.GONE);
			// On an approved topic, only the publisher (is_publisher 1) gets the complete action.
			if(topic.getIs_publisher()==1){
				completeLayout.setVisibility(View.VISIBLE);
			}else {
				completeLayout.setVisibility(View.GONE);
			}
			checkCompleteLayout.setVisibility(View.GONE);
		}else if(status.equals("2")){/*已毙掉*/
			checkView.setText("毙稿");
			checkView.setTextColor(getResources().getColor(R.color.juxian_manager_live_yes));
			checkerView.setText(topic.getReviewer());
			checkerView.setVisibility(View.VISIBLE);
			checkerTimeView.setText(topic.getReview_date());
			checkerTimeView.setVisibility(View.VISIBLE);
			completeContainer.setVisibility(View.GONE);
			completeLayout.setVisibility(View.GONE);
			checkCompleteLayout.setVisibility(View.GONE);
		
		}else if(status.equals("3")){/*已完成*/
			// A completed topic keeps the approval row with its reviewer and review date, and adds
			// the completion row with the publisher and the finish date.
			checkView.setText("审核通过");
			checkView.setTextColor(getResources().getColor(R.color.juxian_green));
			checkerTimeView.setVisibility(View.VISIBLE);
			checkerView.setVisibility(View.VISIBLE);
			checkerView.setText(topic.getReviewer());
			checkerTimeView.setText(topic.getReview_date());
			completeContainer.setVisibility(View.GONE);
			completeLayout.setVisibility(View.GONE);
			checkCompleteLayout.setVisibility(View.VISIBLE);
			checkerCompleteView.setText(topic.getPublisher());
			checkerCompleteTimeView.setText("完成时间:"+topic.getFinish_date());
			checkCompleteView.setText("选题完成");
			checkCompleteView.setTextColor(getResources().getColor(R.color.juxian_green));
		}


	}


	/**
	 * Held so that onFinished can close the dialog that submitCheck opened.
	 */
	ProgressDialog progressDialog;
	/**
	 * 更新数据
	 */
	private void submitCheck(int type){
		progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在更新", false);
		
		RequestParams params = new RequestParams(Constants.URL_XAUNTI_CHECK);
		params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
		params.addBodyParameter("id", topicId);
		params.addBodyParameter("type", type+"");
		CommonUtils.getRequestParameters(params, TAG+"请求参数：");

		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				handleResponse(result);
			}

			private void handleResponse(String result) {
				LogUtils.e(TAG, "请求地址：" + Constants.URL_XAUNTI_ASSIGN + "\n请求结果：" + result.toString());
				try {
					// The message toast is shown for both 200 and other codes, but only 200
					// reloads the details. getInt throws when code is missing, so such a reply
					// shows nothing.
					JSONObject resultObj = new JSONObject(result);
					String message = resultObj.getString("message");
					int code = resultObj.getInt("code");
					if(code==200){
						loadData();
					}

					ToastUtils.displayCenterToast(activity, message);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.e("出的错误", ex.toString());
				ToastUtils.displayToast(activity,"网络连接不可用，请稍后重试");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				dismissProgress();
			}
		});
		loadingView.setOnFailedClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}

	private void dismissProgress() {
		// Does nothing when no dialog was made or when it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
