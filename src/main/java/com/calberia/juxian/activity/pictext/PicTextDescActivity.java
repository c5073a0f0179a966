/*
 * Shows the detail screen for one picture-text item whose numeric id comes from the launching
 * intent. onCreate sets up a ListView with a header of metadata rows and a footer of action
 * buttons, and then requestDetail fetches the item over HTTP. parseDetail turns the JSON into an
 * ImageTextBean with its PhotoBean list, and bindDetail copies it into fields and header views and
 * installs a filled PhotoAdapter. The footer buttons read the shared imageTextBean field: preview,
 * share through the host callback, edit with reload on return, and delete after confirmation.
 * PhotoAdapter draws each entry as a sized picture row or a plain text row, and a tapped picture
 * opens ImagePreviewActivity.
 */
package com.calberia.juxian.activity.pictext;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calberia.juxian.JxEntryManager;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.dynamic.ImagePreviewActivity;
import com.calberia.juxian.activity.livemanager.PreviewActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.ImageTextBean;
import com.calberia.juxian.bean.PhotoBean;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.listener.OnJXShareClickCallBack;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DateUtil;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ShareUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;
import com.calberia.juxian.view.ManagerExitDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click listener, so one onClick dispatches by view id for the back button and the
 * four footer buttons.
 */
public class PicTextDescActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Reference to this activity, so anonymous listeners and the inner adapter can pass it as a
	 * Context without qualifying this.
	 */
	private PicTextDescActivity activity = PicTextDescActivity.this;
	/**
	 * Shared by the share and delete flows; each flow replaces it with a new dialog, and
	 * dismissProgressDialog closes whichever one is current.
	 */
	private ProgressDialog progressDialog = null;
	private String logTag = "PicTextDescActivity-->";

	private TextView titleView;
	private TextView watchText;
	private TextView columnText;
	private TextView sizeText;
	private TextView backView;
	private TextView stateText;
	private TextView locationText;
	private TextView contentText;
	private TextView dateText;
	private TextView shareButton;
	private TextView previewButton;
	private TextView editButton;
	private TextView deleteButton;
	private TextView durationText;
	private TextView headerTitle;

	private ManagerExitDialog exitDialog;
	private ListView listView;
	private PhotoAdapter photoAdapter;

	private LoadingView loadingView;

	// 头和脚布局
	private View headerView;
	private View footerView;

	// 数据列表
	private List<PhotoBean> photos;
	/**
	 * Last parsed detail. It is null until a load succeeds and is reassigned by every detail
	 * response, and the preview, share, edit, delete and copy paths all read it.
	 */
	private ImageTextBean imageTextBean;
	/**
	 * Copies of the loaded detail filled by bindDetail and forwarded by openEdit; publish also
	 * gates the preview button and stays 0 until a detail has been bound.
	 */
	private int state, publish, id, columnId, extraH, videoFlag, extraF;
	private long date;
	private String title, summary, position, columnName, extraC, extraD, extraE, extraX, extraV;
	private String tag, url, path = "", urls = "";
	/**
	 * interactionDesc holds the interaction_desc2 text, and interactionSum holds the total of the
	 * comma-separated interaction values; both are passed to the edit screen.
	 */
	private String interactionDesc;
	private int interactionSum;
	/**
	 * Host-supplied share hook read once in initViews; when it is null the share button is hidden,
	 * and onDestroy notifies it that the screen is closing.
	 */
	private OnJXShareClickCallBack shareCallback;

	/**
	 * Order matters: initViews must find the views and read the id extra before bindListeners
	 * attaches to those views and requestDetail sends that id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_pic_text_list_desc);

		initViews();
		bindListeners();
		requestDetail();
	}

	private void initViews() {

		shareCallback = JxEntryManager.mJxShare;
		Intent intent = getIntent();
		// A missing "id" extra becomes 0 and is still sent to the server as "0".
		id = intent.getIntExtra("id", 0);
		videoFlag = intent.getIntExtra("video", 0);
		path = intent.getStringExtra("path");

		backView = (TextView) findViewById(R.id.my_top_back);
		backView.setTypeface(IconfontUtils.getTypeface(activity));
		titleView = (TextView) findViewById(R.id.my_top_title);

		loadingView = (LoadingView) findViewById(R.id.video_desc_loading_view);
		// The loading state stays up until the response handler switches it to success or failure.
		loadingView.loading();

		// Both are inflated without a parent and become list rows, so the metadata and the buttons
		// scroll together with the photos.
		headerView = LayoutInflater.from(activity).inflate(R.layout.juxian_layout_desc_head, null);
		footerView = LayoutInflater.from(activity).inflate(R.layout.juxian_layout_desc_foot, null);

		headerTitle = (TextView) headerView.findViewById(R.id.tv_actdes_title);
		stateText = (TextView) headerView.findViewById(R.id.tv_videodesc_state);
		dateText = (TextView) headerView.findViewById(R.id.tv_actdes_date);
		watchText = (TextView) headerView.findViewById(R.id.tv_videodes_watch);
		durationText = (TextView) headerView.findViewById(R.id.tv__video_time_long);
		sizeText = (TextView) headerView.findViewById(R.id.tv_videosize);
		columnText = (TextView) headerView.findViewById(R.id.tv_videodes_column);
		locationText = (TextView) headerView.findViewById(R.id.tv_videodes_location);
		contentText = (TextView) headerView.findViewById(R.id.tv_videodesc_content);

		shareButton = (TextView) footerView.findViewById(R.id.tv_video_cover_share);
		if (shareCallback != null) {
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.GONE);
		}

		previewButton = (TextView) footerView.findViewById(R.id.tv_video_cover_pre);
		editButton = (TextView) footerView.findViewById(R.id.tv_video_cover_edit);
		deleteButton = (TextView) footerView.findViewById(R.id.tv_video_cover_delete);

		listView = (ListView) findViewById(R.id.list_desc);
		// Header and footer are added before setAdapter; ListView on earlier platform releases
		// accepts headers only before an adapter is set.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		// A null list gives an empty adapter, so only the header and footer appear until
		// bindDetail installs a filled one.
		photoAdapter = new PhotoAdapter(null, activity);
		listView.setAdapter(photoAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		previewButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.my_top_back) {
			finish();
		} else if (id == R.id.tv_video_cover_pre) {

			// publish stays 0 until bindDetail first runs, so a freshly opened screen cannot open
			// the preview before the data has arrived.
			if (publish == 0) {
				ToastUtils.displayToast(activity, "该视频未发布，无法预览");
			} else {
				previewButton.setBackgroundResource(R.drawable.juxian_bottom_actinfo_round);
				PreviewActivity.start(activity, imageTextBean.getTitle(), imageTextBean.getUrl(), imageTextBean.getSummary(), imageTextBean.getPhoto());
			}

		} else if (id == R.id.tv_video_cover_share) {// 分享
			// Needs both the host hook and a loaded detail; otherwise the tap is ignored without
			// feedback.
			if (shareCallback != null && imageTextBean != null) {
				shareCallback.onShareOpen(activity, imageTextBean.getUrl(), imageTextBean.getTitle(), imageTextBean.getSummary(),
						imageTextBean.getPhoto());
			}

		} else if (id == R.id.tv_video_cover_edit) {// 编辑
			openEdit();
		} else if (id == R.id.tv_video_cover_delete) {// 删除
			// Deleting is offered only for a loaded item; the request itself starts from the
			// dialog's confirm button.
			if (imageTextBean != null) {
				buildDeleteDialog().show();
			} else {
				ToastUtils.displayToast(activity, "该视频不存在");
			}
		}
	}

	/**
	 * Builds a confirmation dialog whose confirm button runs deleteContent and whose cancel and
	 * exit buttons only close it.
	 */
	private ManagerExitDialog buildDeleteDialog() {
		ManagerExitDialog.Builder builder = new ManagerExitDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.juxian_manager_image_delete));
		// The dialog is dismissed before the request starts, so the request's own progress dialog
		// is not shown behind it.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteContent();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setExitButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The instance is also stored in exitDialog, and the caller shows the returned object.
		exitDialog = builder.create(false);
		return exitDialog;
	}

	/**
	 * Opens the share menu; only event type 1 is handled, and it passes the chosen option index to
	 * handleShareAction.
	 */
	private void showShareDialog() {
		DialogUtils.showShareNavigation(activity, new DialogDismissListener() {

			@Override
			public void onDialogEvents(int methodType, int which) {
				switch (methodType) {
				case 1:
					handleShareAction(which);
					break;
				default:
					break;
				}
			}
		}, 1);
	}

	/**
	 * Copies the bean into fields and views, replaces the adapter, and sets the result that the
	 * caller will receive.
	 */
	private void bindDetail(ImageTextBean imageTextBean2) {
		title = imageTextBean2.getTitle();
		state = imageTextBean2.getState();
		date = imageTextBean2.getDate();
		// The server date is in seconds and DateUtil takes a millisecond string: 1500000000
		// becomes "1500000000000".
		String mill = date * 1000 + "";
		String strTime = DateUtil.getStrTime(mill);
		dateText.setText(strTime);
		summary = imageTextBean2.getSummary();
		publish = imageTextBean2.getIs_publish();
		position = imageTextBean2.getPosition();
		columnId = imageTextBean2.getColumn_id();
		columnName = imageTextBean2.getColumn_name();
		url = imageTextBean2.getUrl();
		tag = imageTextBean2.getTag();
		urls = imageTextBean2.getUrls();
		photos = imageTextBean2.getPhotos();
		titleView.setText(title);
		// An unpublished item gets the normal button background; a published one gets the active
		// style.
		if (publish == 0) {
			previewButton.setBackgroundResource(R.drawable.juxian_bottom_actinfo_normal_round);
		} else {
			previewButton.setBackgroundResource(R.drawable.juxian_bottom_actinfo_round);
		}
		headerTitle.setText(title);
		// State 0 and 1 get their own label and colour; every other value, negative ones included,
		// is shown as the third state.
		if (state == 0) {
			stateText.setText("正在回传");
			stateText.setTextColor(getResources().getColor(R.color.juxian_manager_live_yes));
		} else if (state == 1) {
			stateText.setText("回传成功");
			stateText.setTextColor(getResources().getColor(R.color.juxian_manager_live_no));
		} else {
			stateText.setText("回传失败");
			stateText.setTextColor(getResources().getColor(R.color.juxian_manager_live_end));
		}

		watchText.setText("谁可以看 :" + "公开" + " | ");

		if (publish == 1) {
			sizeText.setText("发布");
		} else {
			sizeText.setText("不发布");
		}

		columnText.setText("所属栏目 ：" + columnName);
		locationText.setText("地        点 : " + position);
		contentText.setText(summary);
		interactionDesc = imageTextBean2.getInteraction_desc2();
		String interaction = imageTextBean2.getInteraction();
		// For interaction "1,2,4", the parts parse to [1,2,4] and interactionSum becomes 7; when
		// the string is null by CommonUtils.isNull, the previous sum is kept.
		if (!CommonUtils.isNull(interaction)) {
			int[] toIntArray = toIntArray(interaction.split(","));
			int sum = 0;
			for (int i = 0; i < toIntArray.length; i++) {
				sum += toIntArray[i];
			}
			interactionSum = sum;
		}

		// A new adapter is built, not updated, so its picture list and screen width are recomputed
		// for each load.
		photoAdapter = new PhotoAdapter(photos, activity);
		listView.setAdapter(photoAdapter);
		// Result code 0 carries the column id and name under "lid" and "lidname"; each successful
		// load overwrites it.
		Intent intent = new Intent();
		intent.putExtra("lid", columnId);
		intent.putExtra("lidname", columnName);
		activity.setResult(0, intent);
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Fetches the detail for the current id and reports the outcome through loadingView; it is
	 * also called again for retry, after editing and when upload progress reaches 100.
	 */
	private void requestDetail() {
		RequestParams params = new RequestParams(Constants.URL_PIC_IMAGE_DESC);
		// Connect timeout in milliseconds, so ten seconds.
		params.setConnectTimeout(10000);
		// When not logged in, only a toast is shown and no request is sent.
		if (!LoginUtils.isLogin(activity)) {
			ToastUtils.displayToast(activity, "您尚未登录");
		} else {
			String userName = LoginUtils.getUserSession(activity);
			LoginUtils.getUserToken(activity);
			params.addBodyParameter("sessionid", userName);
			params.addBodyParameter("id", id + "");
			CommonUtils.getRequestParameters(params, logTag + "活动列表");
			x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					handleResponse(result);
				}

				public void handleResponse(String result) {
					LogUtils.e(logTag, "请求地址:" + Constants.URL_PIC_IMAGE_DESC + "\n请求结果:" + result.toString());
					// parseDetail returns null for a non-200 code or malformed JSON; that case
					// shows the failed state, which offers retry.
					imageTextBean = parseDetail(result);
					if (imageTextBean == null) {
						loadingView.loadFailed();
						return;
					}
					bindDetail(imageTextBean);
					loadingView.loadSuccess();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtils.e(logTag, "onError:" + ex.toString());
					loadingView.loadFailed();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});

			// Tapping the failed state issues the same request again; the listener is set anew on
			// each logged-in call.
			loadingView.setOnFailedClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestDetail();
				}

			});
		}
	}

	/**
	 * Returns the bean only for code 200 with every required key present; any other case yields
	 * null.
	 */
	private ImageTextBean parseDetail(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			// message is read with getString before the code is checked, so a response without it
			// throws and is treated as a parse failure even for code 200.
			String message = jsonObject.getString("message");
			// optInt gives 0 when code is missing or not numeric, which falls into the error
			// branch.
			int code = jsonObject.optInt("code");
			if (code == 200) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("result");
				String title = jsonObject2.getString("title");
				int state = jsonObject2.getInt("state");
				long date = jsonObject2.getLong("date");
				String summary = jsonObject2.getString("summary");
				String position = jsonObject2.getString("position");
				int columnId = jsonObject2.getInt("column_id");
				String columnName = jsonObject2.getString("column_name");
				String tag = jsonObject2.getString("tag");
				String url = jsonObject2.getString("url");
				int is_publish = jsonObject2.getInt("is_publish");
				String photo = jsonObject2.getString("photo");
				String interaction = jsonObject2.getString("interaction");
				String interaction_desc1 = jsonObject2.getString("interaction_desc1");
				String interaction_desc2 = jsonObject2.getString("interaction_desc2");

				// The photos array must exist; an empty array gives an empty list, and one entry
				// missing any key rejects the whole response.
				JSONArray jsonArray = jsonObject2.getJSONArray("photos");
				List<PhotoBean> photos = new ArrayList<PhotoBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject3 = jsonArray.getJSONObject(i);
					int id = jsonObject3.getInt("id");
					String source = jsonObject3.getString("source");
					String content = jsonObject3.getString("content");
					String text = jsonObject3.getString("title");
					int width = jsonObject3.getInt("width");
					int height = jsonObject3.getInt("height");
					PhotoBean photoBean = new PhotoBean();
					photoBean.setId(id);
					photoBean.setContent(content);
					photoBean.setSource(source);
					photoBean.setTitle(text);
					photoBean.setWidth(width);
					photoBean.setHeight(height);
					photos.add(photoBean);
				}

				ImageTextBean imageTextBean2 = new ImageTextBean();
				imageTextBean2.setTitle(title);
				imageTextBean2.setState(state);
				imageTextBean2.setDate(date);
				imageTextBean2.setSummary(summary);
				imageTextBean2.setPosition(position);
				imageTextBean2.setColumn_id(columnId);
				imageTextBean2.setColumn_name(columnName);
				imageTextBean2.setTag(tag);
				imageTextBean2.setUrl(url);
				imageTextBean2.setPhoto(photo);
				imageTextBean2.setIs_publish(is_publish);
				imageTextBean2.setInteraction_desc1(interaction_desc1);
				imageTextBean2.setInteraction(interaction);
				imageTextBean2.setInteraction_desc2(interaction_desc2);
				imageTextBean2.setPhotos(photos);
				LogUtils.e("详情内容：————》", title + "  " + state + " " + date + "   " + summary + "         " + position);
				return imageTextBean2;
			} else {
				// Shows the server's message and falls through to return null.
				ToastUtils.displayToast(activity, message);
			}
		} catch (JSONException e) {
			// Missing keys or wrong types end up here, and the method returns null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 分享
	 */
	public void handleShareAction(int which) {
		// Options 1, 2 and 3 map to friend share, moments share and link copy; any other value
		// does nothing.
		if (which == 1) { // 发送好友
			shareToWeChatFriend();
		} else if (which == 2) { // 朋友圈
			shareToWeChatMoments();
		} else if (which == 3) { // 复制链接
			copyLink();
		}
	}

	/**
	 * 微信好友
	 */
	private void shareToWeChatFriend() {
		// The progress dialog stays open until one of the loader callbacks below dismisses it.
		progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在跳转...", true);
		// Each outcome shares the same page: completion passes the loaded bitmap, while failure
		// and cancellation pass null; start does nothing.
		ImageLoader.getInstance().loadImage("", new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				dismissProgressDialog();
				// Channel 0 is the value this friend path passes to ShareUtils; the moments path
				// passes 1.
				ShareUtils.shareWebPage(0, activity, null, imageTextBean.getUrl(), imageTextBean.getTitle(), imageTextBean.getSummary());
				LogUtils.i(logTag + "微信分享", "地址--->" + imageTextBean.getUrls() + ",标题--->" + imageTextBean.getTitle() + ",内容--->"
						+ imageTextBean.getSummary());
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				dismissProgressDialog();
				ShareUtils.shareWebPage(0, activity, loadedImage, imageTextBean.getUrl(), imageTextBean.getTitle(), imageTextBean.getSummary());
				LogUtils.i(logTag + "微信分享", "地址--->" + imageTextBean.getUrls() + ",标题--->" + imageTextBean.getTitle() + ",内容--->"
						+ imageTextBean.getSummary());
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				dismissProgressDialog();
				ShareUtils.shareWebPage(0, activity, null, imageTextBean.getUrl(), imageTextBean.getTitle(), imageTextBean.getSummary());
				LogUtils.i(logTag + "微信分享", "地址--->" + imageTextBean.getUrls() + ",标题--->" + imageTextBean.getTitle() + ",内容--->"
						+ imageTextBean.getSummary());
			}
		});

	}

	/**
	 * 微信朋友圈
	 */
	private void shareToWeChatMoments() {
		// Same flow as shareToWeChatFriend, but it passes channel 1 to ShareUtils.
		progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在跳转...", true);
		ImageLoader.getInstance().loadImage("", new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				dismissProgressDialog();
				ShareUtils.shareWebPage(1, activity, null, imageTextBean.getUrl(), imageTextBean.getTitle(), imageTextBean.getSummary());
				LogUtils.i(logTag + "微信分享", "地址--->" + imageTextBean.getUrls() + ",标题--->" + imageTextBean.getTitle() + ",内容--->"
						+ imageTextBean.getSummary());
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				dismissProgressDialog();
				ShareUtils.shareWebPage(1, activity, loadedImage, imageTextBean.getUrl(), imageTextBean.getTitle(), imageTextBean.getSummary());
				LogUtils.i(logTag + "微信分享", "地址--->" + imageTextBean.getUrl() + ",标题--->" + imageTextBean.getTitle() + ",内容--->"
						+ imageTextBean.getSummary());

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				dismissProgressDialog();
				ShareUtils.shareWebPage(1, activity, null, imageTextBean.getUrl(), imageTextBean.getTitle(), imageTextBean.getSummary());
				LogUtils.i(logTag + "微信分享", "地址--->" + imageTextBean.getUrl() + ",标题--->" + imageTextBean.getTitle() + ",内容--->"
						+ imageTextBean.getSummary());
			}
		});
	}

	/**
	 * 复制链接
	 */
	private void copyLink() {
		LogUtils.i(logTag, "点击了onCopyLink");
		// Puts the item URL on the clipboard as plain text; imageTextBean must be loaded first.
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData myClip = ClipData.newPlainText("ju xian", imageTextBean.getUrl());
		cm.setPrimaryClip(myClip);
		ToastUtils.displayCenterToast(activity, "您已成功复制到粘贴板!");
	}

	private void deleteContent() {
		// Created before the login check and dismissed in onFinished once a request has run.
		progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "请稍后...", false);
		RequestParams params = new RequestParams(Constants.URL_PIC_IMAGE_DELETE_LIST);
		if (!LoginUtils.isLogin(activity)) {
			ToastUtils.displayToast(activity, "您尚未登录");
		} else {
			String userName = LoginUtils.getUserSession(activity);
			LoginUtils.getUserToken(activity);
			params.addBodyParameter("sessionid", userName);
			params.addBodyParameter("id", id + "");
			// The column id comes from the loaded bean, while the item id comes from the intent.
			params.addBodyParameter("column_id", imageTextBean.getColumn_id() + "");
			CommonUtils.getRequestParameters(params, logTag + "活动列表");
			x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					handleResponse(result);
				}

				public void handleResponse(String result) {
					LogUtils.i(logTag, "请求地址:" + Constants.URL_DELETE_VIDEO_UPLOAD_DESC + "\n请求结果:" + result.toString());
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String message = jsonObject.getString("message");

						int code = jsonObject.optInt("code");
						// On success the screen closes, so no reload follows the delete.
						if (code == 200) {
							ToastUtils.displayToast(activity, "删除成功");
							activity.finish();
						} else {
							ToastUtils.displayToast(activity, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtils.i(logTag, "onError:" + ex.toString());
					// Uses the application context, so the toast still shows if the activity is
					// gone; duration 1 is Toast.LENGTH_LONG.
					Toast.makeText(x.app(), "网络连接不可用，请稍后重试", 1).show();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
					// Runs after success or error, so the progress dialog closes in both cases.
					dismissProgressDialog();
				}
			});
		}
	}

	/**
	 * Opens the edit screen with the current field values and the photo list; it refuses when no
	 * detail has been loaded.
	 */
	private void openEdit() {
		if (imageTextBean == null) {
			ToastUtils.displayToast(activity, "该视频不存在");
			return;
		}
		Intent intent = new Intent(activity, PicTextEditActivity.class);
		List<PhotoBean> photos = imageTextBean.getPhotos();
		intent.putExtra("state", state);
		intent.putExtra("title", title);
		intent.putExtra("date", date);
		intent.putExtra("publish", publish);
		intent.putExtra("column", columnName);
		intent.putExtra("columnid", columnId);
		intent.putExtra("location", position);
		intent.putExtra("tag", tag);
		intent.putExtra("summary", summary);
		intent.putExtra("id", id);
		intent.putExtra("Interaction", interactionDesc);
		intent.putExtra("Interactionid", interactionSum);
		// The cast needs a Serializable list; parseDetail builds an ArrayList of PhotoBean.
		intent.putExtra("photos", (Serializable) photos);
		LogUtils.e("图文的列表", photos.toString());
		// Request code 2 is the one that onActivityResult checks to trigger a reload.
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload needs a result intent; returning without data leaves the shown detail
		// unchanged.
		if (requestCode == 2) {
			if (data != null) {
				loadingView.loading();
				requestDetail();
			}
		}
	}

	/**
	 * String[]转换为int[]
	 */
	public int[] toIntArray(String[] values) {
		// Converts each part with Integer.parseInt: "3,5" split gives [3,5]. A blank, spaced or
		// non-numeric part throws NumberFormatException.
		int[] ints = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			ints[i] = Integer.parseInt(values[i]);
		}
		return ints;
	}

	/**
	 * Draws each PhotoBean as a picture row when it has a source and as a text row otherwise,
	 * keeping the picture-only list for the full-screen viewer.
	 */
	class PhotoAdapter extends BaseAdapter {

		private List<PhotoBean> items;
		/**
		 * Subset of items that have a source, in list order; passed to ImagePreviewActivity as the
		 * gallery.
		 */
		private List<PhotoBean> pictureItems;
		private PicTextDescActivity context;
		private int screenWidth;
		private int selectedIndex = 0;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private DisplayImageOptions displayOptions;
		private BitmapFactory.Options decodeOptions;

		public PhotoAdapter(List<PhotoBean> items, PicTextDescActivity context) {
			// A null list becomes an empty one, so later calls on items need no null check.
			if (items != null) {
				this.items = items;
			} else {
				this.items = new ArrayList<PhotoBean>();
			}
			this.context = context;
			pictureItems = new ArrayList<PhotoBean>();
			for (int i = 0; i < this.items.size(); i++) {
				if (this.items.get(i).getSource() != null && !CommonUtils.isNull(this.items.get(i).getSource())) {
					pictureItems.add(this.items.get(i));
				}
			}
			// Read from the outer activity's resources; this is the width that caps picture rows
			// in loadPicture.
			screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.outWidth = screenWidth;

			// One placeholder covers loading, empty URI and failure. Images are cached in memory
			// and on disk and decoded as RGB_565.
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.juxian_nor_pic)
					.showImageForEmptyUri(R.mipmap.juxian_nor_pic).showImageOnFail(R.mipmap.juxian_nor_pic).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getPhoto(position);
		}

		public PhotoBean getPhoto(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A null or empty source makes a text row; any other source makes a picture row.
		 */
		@Override
		public int getItemViewType(int position) {
			String source = items.get(position).getSource();
			if (source != null && !source.equals("")) {
				return ViewType.PICTURE;
			} else {
				return ViewType.TEXT;
			}
		}

		@Override
		public int getViewTypeCount() {
			// ListView needs every type id below this count; the ids 1 and 2 both qualify.
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ListView recycles a view only into rows of the same type, so each create method
			// receives its own kind of holder.
			int type = getItemViewType(position);
			switch (type) {
			case ViewType.PICTURE:
				convertView = createPictureView(position, convertView, parent);
				break;
			case ViewType.TEXT:
				convertView = createTextView(position, convertView, parent);
				break;
			}
			return convertView;
		}

		/**
		 * Reuses the recycled view's ImageHolder from its tag, or inflates a new row and attaches
		 * a new holder.
		 */
		public View createPictureView(final int position, View view, ViewGroup parent) {
			ImageHolder holder = null;
			if (view == null) {
				holder = new ImageHolder();
				view = LayoutInflater.from(context).inflate(R.layout.juxian_layout_item_pic_desc, null);
				holder.image = (ImageView) view.findViewById(R.id.iv_desc_pic);
				holder.content = (TextView) view.findViewById(R.id.tv_pic_content);
				view.setTag(holder);
			} else {
				holder = (ImageHolder) view.getTag();
			}

			PhotoBean image = items.get(position);
			loadPicture(position, holder.image);
			holder.content.setText(image.getContent());

			// A new listener is set on every bind so that it captures this row's position, not the
			// position the recycled view last showed.
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Finds this picture's index in the gallery by source; with duplicate sources
					// the last match wins.
					for (int i = 0; i < pictureItems.size(); i++) {
						if (items.get(position).getSource().equals(pictureItems.get(i).getSource())) {
							selectedIndex = i;
						}
					}
					Intent intent = new Intent(activity, ImagePreviewActivity.class);
					intent.putExtra("selected_path_extra", (Serializable) pictureItems);
					intent.putExtra("id", items.get(position).getId());
					intent.putExtra("position_extra", selectedIndex);
					startActivity(intent);

				}
			});

			return view;
		}

		/**
		 * Sets the image view's size from the photo's width and height doubled, capped at the
		 * screen width with the aspect ratio kept, and then loads the source.
		 */
		private void loadPicture(int position, ImageView photoView) {
			ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
			LogUtils.e(logTag, "layout height0: " + layoutParams.height);
			LogUtils.e(logTag, "layout width0: " + layoutParams.width);
			int width = items.get(position).getWidth() * 2;
			int height = items.get(position).getHeight() * 2;
			// Example: a 600x400 photo doubles to 1200x800 and a is 0.667; on a 1080-pixel screen
			// it becomes 1080x720. A 300x200 photo stays at 600x400.
			float a = (float) height / width;

			// 超出屏幕宽度时按比例缩放到屏幕宽度
			if (width > screenWidth) {
				// A width of 0 does not exceed the screen, so the ratio is never used for it and
				// the view is sized 0x0.
				layoutParams.width = screenWidth;
				layoutParams.height = (int) (screenWidth * a);
			} else {
				layoutParams.width = width;
				layoutParams.height = height;
			}

			photoView.setLayoutParams(layoutParams);
			// Center crop fills the computed box, trimming edges if the decoded image's ratio
			// differs.
			photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			imageLoader.displayImage(items.get(position).getSource(), photoView, displayOptions);

		}

		/**
		 * 创建文本视图
		 */
		public View createTextView(int position, View view, ViewGroup parent) {

			// Reuses a TextHolder from the recycled view or inflates a text row; only the content
			// text is bound.
			TextHolder holder = null;
			if (view == null) {
				holder = new TextHolder();
				view = LayoutInflater.from(context).inflate(R.layout.juxian_layout_item_text, null);
				holder.content = (TextView) view.findViewById(R.id.tv_pic_content);
				view.setTag(holder);
			} else {
				holder = (TextHolder) view.getTag();
			}

			PhotoBean photoBean = items.get(position);
			holder.content.setText(photoBean.getContent());
			return view;
		}

		class ImageHolder {
			private TextView content;
			private ImageView image;
		}

		class TextHolder {
			private TextView content;
		}

		private class ViewType {

			/**
			 * Type ids returned by getItemViewType; both must stay below getViewTypeCount.
			 */
			public static final int TEXT = 1;
			public static final int PICTURE = 2;

		}
	}

	/**
	 * Reloads the detail when progress reaches 100; all other values are only logged.
	 */
	public void onUploadProgress(int progress) {
		if (progress == 100) {
			requestDetail();
			LogUtils.e("progress == 100---->", "回传成功了");
		}
		LogUtils.e("我的视频详情进度条", progress + "");
	}

	/**
	 * Adds no handling of its own; handleMessage only calls the base Handler.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	}

	/**
	 * 观察者实现类
	 */
	class ProgressObserver implements Observer {
		public ProgressObserver() {

		}

		// 观察者观察的主体有任何额变化，都会通知观察者，调用update方法
		@Override
		public void update(Observable observable, Object arg) {
			// The argument must be an Integer; any other type throws ClassCastException when cast.
			onUploadProgress((Integer) arg);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Notifies the host share hook that this screen is going away, when one was set.
		if (shareCallback != null) {
			shareCallback.onShareEnd();
		}
	}
}
