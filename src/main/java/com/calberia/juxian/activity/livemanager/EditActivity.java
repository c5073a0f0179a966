/*
 * Edits an existing live event. readIntentData copies the event's fields from the launching Intent
 * into instance fields and into the PreCreateLiveUtil store, so the separate setting screens
 * (seat, watch permission, interaction, video display, booking, column) can read and change them.
 * On every onResume, refreshSettingsText reads the store back, rewrites the labels and recomputes
 * the numeric ids that submitEdit posts. Saving posts at once when the cover is a remote URL or
 * empty; otherwise it chains CompressCoverTask, uploadPhoto and then submitEdit through their
 * callbacks. Back, the top back icon and a successful save each clear the store.
 */
package com.calberia.juxian.activity.livemanager;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.live.ResolutionActivity;
import com.calberia.juxian.activity.livemsg.InteractActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.camera.RectCameraActivity;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.photoalbum.PhotoClipActivity;
import com.calberia.juxian.photoalbum.util.BitmapUtils;
import com.calberia.juxian.photoalbum.util.PhotoUtil;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DateTimePickDialogUtil;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.PreCreateLiveUtil;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 编辑页
 */
public class EditActivity extends BaseFragmentActivity implements View.OnClickListener, DialogDismissListener {

	/**
	 * Used as the log tag and as the label prefix passed with the edit request.
	 */
	private static String TAG = "EditActivity";
	EditActivity self = this;

	// 构建Toolbar界面
	private TextView topBackView;
	private TextView titleView;
	/**
	 * Toggled by the rl_high row, and true collapses ll_high_open. It starts false while
	 * readIntentData shows the section expanded, so the first tap collapses it.
	 */
	boolean highOpen = false;
	// 标题
	private EditText titleInput;
	private EditText introInput;
	private ImageView liveLogoView;
	private LinearLayout openTimeLayout;
	private LinearLayout machineCheckLayout;
	private LinearLayout whoCanSeeLayout;
	private LinearLayout interactLayout;
	private LinearLayout shortVideoLayout;
	private LinearLayout bookingLayout;
	private LinearLayout columnLayout;
	private TextView bookingText;
	private TextView openTimeText;
	private TextView columnText;
	private TextView interactText;
	private TextView machineText;
	private TextView videoText;
	private TextView watchText;
	private TextView sureButton;
	private TextView editButton;
	private LinearLayout highOpenLayout;
	private LinearLayout resolutionLayout;
	private TextView resolutionText;
	private ImageView highCheckBox;
	private RelativeLayout highLayout;
	private ProgressDialog progressDialog = null;

	// 基本信息字符串
	private String activityTitle, activitySummary, startTimeText, startTime, seatName, columnName, interactionName, watchType;
	// 基本信息
	int liveId, watchId, interactionId, seatId, columnId, money, quality;
	/**
	 * Value passed to and returned from ResolutionActivity. It keeps the raw "quality" extra even
	 * when that is 0, while quality itself is moved to 3.
	 */
	private int resolutionId;
	// 展示方式
	int displayMode;
	// 预约
	int subscribe;

	/**
	 * Same pattern that readIntentData formats with and toUnixSeconds parses, so a label in this
	 * form can be turned back into a timestamp.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	Date now = new Date(System.currentTimeMillis());
	String defaultStartText = dateFormat.format(now);
	private View resolutionDivider;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	/**
	 * Seed time for the date picker: the moment this activity object was built, not the event's
	 * stored start.
	 */
	private String defaultStartTime=defaultStartText;
	private Context context = EditActivity.this;
	/**
	 * Written into the store before the permission screen opens, refreshed from the store in
	 * refreshSettingsText, and sent unchanged as "password" and "money".
	 */
	String password = "", payMoney = "";
	private ImageView setLogoView;
	/**
	 * photoUrl holds either the remote cover URL from the Intent or a local path after clipping or
	 * the camera; the save branch in onClick chooses the route from its "http" prefix.
	 */
	private String photoUrl = "", photoPath;

	/**
	 * onActivityResult also checks the literal codes 0 (album pick) and 2 (clip), besides these
	 * named codes.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_RESOLUTION = 3;
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before setListeners and readIntentData, which both use the found
		// views. readIntentData fills the store before the first onResume, so refreshSettingsText
		// reads intent values.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_edit);
		// 键盘输入框保持上升
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initViews();
		setListeners();
		readIntentData();
	}

	private void dismissProgressDialog() {
		// The null check covers a save that never reached submitEdit's dialog creation.
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	// ---------- 返回页面时刷新设置项
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and after each return from a settings screen, so labels set directly
		// in readIntentData are replaced by what the store holds.
		refreshSettingsText();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Default 540P before readIntentData reads the "quality" extra.
		quality=3;
		// Used by onActivityResult to turn the album pick result into a file path.
		photoUtil = new PhotoUtil(self);
		highCheckBox = (ImageView) findViewById(R.id.high_cb);
		liveLogoView = (ImageView) findViewById(R.id.iv_live_show_logo);
		highLayout = (RelativeLayout) findViewById(R.id.rl_high);
		highOpenLayout = (LinearLayout) findViewById(R.id.ll_high_open);
		setLogoView = (ImageView) findViewById(R.id.iv_set_logo);
		topBackView = (TextView) findViewById(R.id.my_top_back);
		topBackView.setTypeface(IconfontUtils.getTypeface(self));// 设置返回的图标
		titleView = (TextView) findViewById(R.id.my_top_title);
		titleView.setText("编辑");
		titleInput = (EditText) findViewById(R.id.create_living_input_title_tv);
		introInput = (EditText) findViewById(R.id.one_living_introduced_cb);
		openTimeLayout = (LinearLayout) findViewById(R.id.live_open_time);
		machineCheckLayout = (LinearLayout) findViewById(R.id.live_mach_check);
		whoCanSeeLayout = (LinearLayout) findViewById(R.id.live_who_can_see);
		interactLayout = (LinearLayout) findViewById(R.id.live_interact);
		shortVideoLayout = (LinearLayout) findViewById(R.id.live_short_video);
		bookingLayout = (LinearLayout) findViewById(R.id.live_boking);
		columnLayout = (LinearLayout) findViewById(R.id.live_column);
		bookingText = (TextView) findViewById(R.id.tv_boking);
		openTimeText = (TextView) findViewById(R.id.tv_opentime);
		columnText = (TextView) findViewById(R.id.tv_column);
		interactText = (TextView) findViewById(R.id.tv_interact);
		machineText = (TextView) findViewById(R.id.tv_mach);
		videoText = (TextView) findViewById(R.id.tv_video);
		watchText = (TextView) findViewById(R.id.tv_whowatch);
		sureButton = (TextView) findViewById(R.id.live_set_sure);
		editButton = (TextView) findViewById(R.id.live_set_edit);
		resolutionLayout = (LinearLayout) findViewById(R.id.live_resolution);
		resolutionText = (TextView) findViewById(R.id.tv_resolution);
		resolutionDivider = (View) findViewById(R.id.id_view);
	}

	/**
	 * 设置监听事件
	 */
	private void setListeners() {
		highLayout.setOnClickListener(this);
		setLogoView.setOnClickListener(this);
		topBackView.setOnClickListener(this);
		openTimeLayout.setOnClickListener(this);
		machineCheckLayout.setOnClickListener(this);
		whoCanSeeLayout.setOnClickListener(this);
		interactLayout.setOnClickListener(this);
		shortVideoLayout.setOnClickListener(this);
		bookingLayout.setOnClickListener(this);
		columnLayout.setOnClickListener(this);
		editButton.setOnClickListener(this);
		resolutionLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.my_top_back) {
			// 完成返回
			PreCreateLiveUtil.clear(self);
			finish();
		} else if (id == R.id.rl_high) {
			// 高级设置
			highOpen = !highOpen;
			if (highOpen) {
				highOpenLayout.setVisibility(View.GONE);
				highCheckBox.setImageResource(R.mipmap.juxian_high_below);
			} else {
				highOpenLayout.setVisibility(View.VISIBLE);
				highCheckBox.setImageResource(R.mipmap.juxian_high);
			}
		} else if (id == R.id.iv_set_logo) {
			// 封面照片
			showPhotoPickDialog();
		} else if (id == R.id.live_set_edit) {
			// 保存
			if(photoUrl.startsWith("http")){
				uploadedPhotoUrl=photoUrl;
				submitEdit();
				
			}else{
				if(CommonUtils.isNull(photoUrl)){
					submitEdit();
				}else{
					// A local file goes through compression, then upload, and the upload's success
					// callback finally calls submitEdit.
					new CompressCoverTask().execute(new String[0]);
				}
			}
		} else if (id == R.id.live_open_time) {
			// 时间-弹出时间选择器
			showDateTimePicker();
		} else if (id == R.id.live_mach_check) {
			// 机位-跳转至机位界面
			JumpManager.jumpToMachine(self);
		} else if (id == R.id.live_who_can_see) {
			// 权限-跳转至权限界面
			PreCreateLiveUtil.setString(self, "commandcodenum", password);
			PreCreateLiveUtil.setString(self, "moneynum", payMoney);
			JumpManager.jumpToLiveWatch(self);
		} else if (id == R.id.live_interact) {
			// 互动-跳转至互动界面
			Intent intent = new Intent(self, InteractActivity.class);
			intent.putExtra("inter", 2);
			startActivity(intent);
		} else if (id == R.id.live_short_video) {
			// 视频展示-跳转至视频展示设置
			JumpManager.jumpToShowVideo(self);
		} else if (id == R.id.live_boking) {
			// 预约-跳转至预约设置
			JumpManager.jumpToAppoint(self);
		} else if (id == R.id.live_column) {
			// 栏目-跳转至栏目
			JumpManager.jumpToColumn(self);
		} else if (id == R.id.live_resolution) {
			Intent intent = new Intent(self, ResolutionActivity.class);
			// Passes the current resolutionId; the choice comes back under REQUEST_RESOLUTION in
			// onActivityResult.
			intent.putExtra("resid", resolutionId);
			startActivityForResult(intent, REQUEST_RESOLUTION);
		}
	}

	@Override
	public void onBackPressed() {
		// Same store clearing as the top back icon, so every exit without saving discards the edit
		// state.
		PreCreateLiveUtil.clear(self);
		super.onBackPressed();
	}

	/**
	 * 时间选择器
	 */
	private void showDateTimePicker() {
		// The picker writes the chosen time into openTimeText as text; validateInput reads that
		// label back before submitting.
		DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(self, defaultStartTime);
		dateTimePickDialog.dateTimePicKDialog(openTimeText);
	}

	/**
	 * 将选定时间转化为时间戳
	 */
	public String toUnixSeconds(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
		String s = null;
		try {
			// Parses the label and keeps the first 10 digits of the millisecond value, which turns
			// milliseconds into seconds for 13-digit values. Example: 1700000000000 ms becomes
			// "1700000000". Any parse or substring failure leaves s null.
			s = String.valueOf(sdf.parse(time).getTime()).substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 将选定时间转化为时间戳
	 */
	public String toUnixMillisShort(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		String s = null;
		try {
			// Parses "MM-dd HH:mm" text with no year and returns the first 13 characters of the
			// millisecond value. Any exception, including a shorter digit string, leaves s null.
			s = String.valueOf(sdf.parse(time).getTime()).substring(0, 13);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	private void refreshSettingsText() {
		// 机位
		seatId = PreCreateLiveUtil.getInt(self, "machine", 1);
		switch (seatId) {
		case 1:
			machineText.setText("1机位");
			break;
		case 2:
			machineText.setText("2机位");
			break;
		case 3:
			machineText.setText("3机位");
			break;
		case 4:
			machineText.setText("4机位");
			break;
		case 5:
			machineText.setText("5机位");
			break;
		case 6:
			machineText.setText("6机位");
			break;
		case 7:
			machineText.setText("7机位");
			break;
		case 8:
			machineText.setText("8机位");
			break;
		default:
			machineText.setText("1机位");
			break;
		}

		// The resolution row appears only for seats other than 1, matching submitEdit, which sends
		// quality 0 for seat 1.
		if (seatId != 1) {
			resolutionLayout.setVisibility(View.VISIBLE);
			resolutionDivider.setVisibility(View.VISIBLE);
			switch (quality) {
			case 1:
				resolutionText.setText("360P");
				break;
			case 2:
				resolutionText.setText("480P");
				break;
			case 3:
				resolutionText.setText("540P");
				break;
			case 4:
				resolutionText.setText("720P");
				break;
			default:
				resolutionText.setText("540P");
				break;
			}
		} else {
			resolutionLayout.setVisibility(View.GONE);
			resolutionDivider.setVisibility(View.GONE);
		}

		// 权限
		switch (PreCreateLiveUtil.getString(self, "watch", "")) {
		case "":// 未选择的
			watchId = 0;// 初始值
			watchText.setText("公开");
			break;
		case "公开":
			watchId = 0;
			watchText.setText("公开");
			break;
		case "付费":
			watchId = 1;
			// readIntentData seeded "pay" with the integer money as text, so money 50 arrives here
			// as "50".
			String isPayment = PreCreateLiveUtil.getString(self, "pay", "");
			watchText.setText("付费");
			// 将金额数字存入
			if (isPayment != "" || isPayment != null) {
				payMoney = isPayment;
			} else {
				payMoney = "";
			}
			break;
		case "口令":
			watchId = 2;
			watchText.setText("口令");
			// Comes from the "command" key that readIntentData filled from the Intent's password
			// extra.
			password = PreCreateLiveUtil.getString(self, "command", "");
			break;
		default:
			watchId = 0;
			watchText.setText("公开");
			break;
		}

		// 互动
		boolean chat = PreCreateLiveUtil.getBoolean(self, "chat", false);
		boolean dynamic = PreCreateLiveUtil.getBoolean(self, "dynamic", false);
		boolean reward = PreCreateLiveUtil.getBoolean(self, "reward", false);
		// The three flags form a bit mask: chat 1, dynamic 2, reward 4. interactionId is their
		// sum, so chat plus reward gives 5. readIntentData decodes the same mapping.
		if (chat & !dynamic & !reward) {
			interactText.setText("聊天");
			interactionId = 1;
		} else if (chat & dynamic & !reward) {
			interactText.setText("聊天/动态");
			interactionId = 3;
		} else if (chat & dynamic & reward) {
			interactionId = 7;
			interactText.setText("聊天/动态/打赏");
		} else if (chat & !dynamic & reward) {
			interactionId = 5;
			interactText.setText("聊天/打赏");
		} else if (!chat & dynamic & reward) {
			interactionId = 6;
			interactText.setText("动态/打赏");
		} else if (!chat & dynamic & !reward) {
			interactionId = 2;
			interactText.setText("动态");
		} else if (!chat & !dynamic & reward) {
			interactionId = 4;
			interactText.setText("打赏");
		} else if (!chat & !dynamic & !reward) {
			// With all flags off, a nonzero id from the Intent is kept and shown by its intent
			// name; only an id of 0 falls back to chat (1).
			if (interactionId != 0) {
				interactText.setText(interactionName);
			} else {
				interactionId = 1;
				interactText.setText("聊天");
			}
		}

		// 视频
		String isVideo = PreCreateLiveUtil.getString(self, "isvideo", "");
		// Only the on label gives displayMode 1. An empty store shows the off label, and any other
		// text is shown as-is with mode 0.
		if (isVideo.equals("")) {
			videoText.setText("关闭");
			displayMode = 0;
		} else {
			videoText.setText(isVideo);
			if (isVideo.equals("开启")) {
				displayMode = 1;
			} else {
				displayMode = 0;
			}
		}

		// 预约
		String isOpen = PreCreateLiveUtil.getString(self, "isopen", "");
		// Same rule as the video setting: only the on label sets subscribe to 1.
		if (isOpen.equals("")) {
			bookingText.setText("关闭");
			subscribe = 0;
		} else {
			if (isOpen.equals("开启")) {
				subscribe = 1;
			} else {
				subscribe = 0;
			}
			bookingText.setText(isOpen);
		}

		// 公共栏目
		columnId = PreCreateLiveUtil.getInt(self, "columnid", 0);
		// An empty column name resets columnId to 0 and shows the public column label, even if a
		// nonzero id is stored.
		String columnID = PreCreateLiveUtil.getString(self, "columnname", "");
		if (columnID.equals("")) {
			columnText.setText("公共栏目");
			columnId = 0;
		} else {
			columnText.setText(columnID);
		}
	}

	// 加载展示已有信息
	private void readIntentData() {
		titleView.setText("编辑");
		// The edit screen opens with the advanced section expanded, consistent with highOpen
		// starting false.
		highOpenLayout.setVisibility(View.VISIBLE);
		highCheckBox.setImageResource(R.mipmap.juxian_high);
		Intent intent = getIntent();
		// 获取id
		liveId = intent.getIntExtra("id", 0);

		// 获取观看权限
		watchId = intent.getIntExtra("watchid", 0);
		watchType = intent.getStringExtra("type");
		// Seeds the store so refreshSettingsText derives watchId and the label from this type.
		PreCreateLiveUtil.setString(self, "watch", watchType);
		password = intent.getStringExtra("password");

		// 获取标题title
		activityTitle = intent.getStringExtra("title");

		// 获取简介
		activitySummary = intent.getStringExtra("summary");

		// 获取头图图片photo(string http)
		photoUrl = intent.getStringExtra("photo");

		// 获取开始时间
		startTime = intent.getStringExtra("start");

		// 获取互动
		interactionName = intent.getStringExtra("Interaction");

		// 获取机位
		seatName = intent.getStringExtra("seat");
		seatId = intent.getIntExtra("seatid", 0);
		// Stored so the seat screen and refreshSettingsText start from the event's seat.
		PreCreateLiveUtil.setInt(self, "machine", seatId);

		// 获取互动
		interactionId = intent.getIntExtra("Interactionid", 0);
		// Decodes the interaction bit mask into the three store flags. Ids outside 1 to 7 leave
		// the flags unchanged and show the intent's name directly.
		switch (interactionId) {
		case 1:
			PreCreateLiveUtil.setBoolean(self, "chat", true);
			PreCreateLiveUtil.setBoolean(self, "dynamic", false);
			PreCreateLiveUtil.setBoolean(self, "reward", false);
			break;
		case 2:
			PreCreateLiveUtil.setBoolean(self, "chat", false);
			PreCreateLiveUtil.setBoolean(self, "dynamic", true);
			PreCreateLiveUtil.setBoolean(self, "reward", false);
			break;
		case 3:
			PreCreateLiveUtil.setBoolean(self, "chat", true);
			PreCreateLiveUtil.setBoolean(self, "dynamic", true);
			PreCreateLiveUtil.setBoolean(self, "reward", false);
			break;
		case 4:
			PreCreateLiveUtil.setBoolean(self, "chat", false);
			PreCreateLiveUtil.setBoolean(self, "dynamic", false);
			PreCreateLiveUtil.setBoolean(self, "reward", true);
			break;
		case 5:
			PreCreateLiveUtil.setBoolean(self, "chat", true);
			PreCreateLiveUtil.setBoolean(self, "dynamic", false);
			PreCreateLiveUtil.setBoolean(self, "reward", true);
			break;
		case 6:
			PreCreateLiveUtil.setBoolean(self, "chat", false);
			PreCreateLiveUtil.setBoolean(self, "dynamic", true);
			PreCreateLiveUtil.setBoolean(self, "reward", true);
			break;
		case 7:
			PreCreateLiveUtil.setBoolean(self, "chat", true);
			PreCreateLiveUtil.setBoolean(self, "dynamic", true);
			PreCreateLiveUtil.setBoolean(self, "reward", true);
			break;
		default:
			interactText.setText(interactionName);
			break;
		}

		// 获取预约
		subscribe = intent.getIntExtra("subscribe", 0);

		// 设置标题
		titleInput.setText(activityTitle);

		// 设置简介
		introInput.setText(activitySummary);

		// 设置LOGO
		imageLoader.displayImage(photoUrl, liveLogoView, displayOptions);

		// 设置开始时间
		long startLong = intent.getLongExtra("date", 1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String startDate = sdf.format(new Date(startLong * 1000L));
		startTimeText = startDate;
		openTimeText.setText(startTimeText);

		// 设置机位
		machineText.setText(seatName);

		// 设置展示
		displayMode = intent.getIntExtra("display", 0);
		// Writes the on/off labels that refreshSettingsText maps back to displayMode and
		// subscribe; values other than 0 and 1 write nothing.
		switch (displayMode) {
		case 0:
			PreCreateLiveUtil.setString(self, "isvideo", "关闭");
			break;
		case 1:
			PreCreateLiveUtil.setString(self, "isvideo", "开启");
			break;
		}

		// 设置预约
		switch (subscribe) {
		case 0:
			PreCreateLiveUtil.setString(self, "isopen", "关闭");
			break;
		case 1:
			PreCreateLiveUtil.setString(self, "isopen", "开启");
			break;
		}

		// 设置栏目
		columnId = intent.getIntExtra("lid", 0);
		PreCreateLiveUtil.setInt(self, "columnid", columnId);
		columnName = intent.getStringExtra("lid_desc");
		PreCreateLiveUtil.setString(self, "columnname", columnName);

		// 设置金额
		money = intent.getIntExtra("money", 0);
		// Amount and password go into the store under "pay" and "command", the keys
		// refreshSettingsText reads for paid and password access.
		PreCreateLiveUtil.setString(self, "pay", money + "");
		PreCreateLiveUtil.setString(self, "command", password);

		// 获取清晰度(不是预设直播间，分辨率默认540p)
		quality = intent.getIntExtra("quality", 3);
		resolutionId=quality;
		if(quality==0){
			quality = 3;
		}

	}

	// ---------------------------------------修改上传图片
	String photoPath4ServiceUrl;
	/**
	 * Output path of the compression step, read by uploadPhoto.
	 */
	private String compressedPhotoPath = "";
	/**
	 * Cover URL sent as "photo": either the existing remote URL or the one returned by the upload.
	 */
	String uploadedPhotoUrl = "";

	/**
	 * Started with an empty argument array. doInBackground runs off the UI thread, and
	 * onPostExecute runs back on the UI thread, where uploadPhoto starts the network call.
	 */
	private class CompressCoverTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return compressCoverImage((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onCompressFinished((Boolean) result);
		}

		protected Boolean compressCoverImage(String... args) {
			DisplayMetrics localDisplayMetrics = getScreenMetrics(self);
			int screenWidth = localDisplayMetrics.widthPixels;
			// Target size is screen width at 16:9. Width 1080 gives 1080 * 9 / 16 = 607 after
			// integer division.
			int screenHeight = screenWidth * 9 / 16;
			// 封面上传图压缩完成保存路径及压缩结果
			String filePath = CommonUtils.onCompressImage(photoUrl, screenWidth, screenHeight, 280);
			compressedPhotoPath = filePath;
			// Returns true regardless of what onCompressImage returned, so the upload always
			// follows.
			return true;
		}

		protected void onCompressFinished(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				uploadPhoto();
			}
		}
	}

	private int pendingWidth = 0;
	private int pendingHeight = 0;
	private int pendingOffset = 0;
	private int pendingIndex = 0;
	private int pendingCount = 0;
	private int pendingFlags = 0;

	private String draftTitle = "";
	private String draftSummary = "";
	private String draftPhoto = "";
	private String draftStart = "";
	private String draftPassword = "";
	private String draftPay = "";

	/* 上传封面照片 */
	private void uploadPhoto() {
		// With a compressed path, the request becomes a multipart form carrying the file under the
		// "file" field.
		RequestParams params = new RequestParams(Constants.URL_FILE_UPLOAD);
		if (compressedPhotoPath != "") {
			params.setMultipart(true);// 有上传文件时使用multipart表单
			params.addBodyParameter("file", new File(compressedPhotoPath), null);
		}

		x.http().post(params, new CommonCallback<String>() {
			private int status = -1;
			private String message;

			@Override
			public void onSuccess(String result) {
				String arg0 = (String) result;
				JSONObject json = null;
				if (arg0 == null) {
					ToastUtils.displayToast(self, "提交失败，请重试");
				} else {
					LogUtils.e(TAG, "请求地址:" + Constants.URL_FILE_UPLOAD + "\n请求结果:" + arg0.toString());
					try {
						json = new JSONObject(arg0);
						message = json.getString("message");
						status = json.getInt("status");
						// The upload reply signals success with "status" 200, unlike the edit
						// reply, which uses "code". Only then is the returned URL stored and the
						// edit posted.
						if (status == 200) {
							JSONObject tryjson = json.getJSONObject("result");
							uploadedPhotoUrl = tryjson.getString("url");
							
							submitEdit();
						} else {
							// Other statuses show the server message. A malformed reply is only
							// printed, so the user sees no toast.
							ToastUtils.displayCenterToast(self, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// Network failure only shows a toast; the compressed file stays and nothing
				// retries.
				Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				Toast.makeText(x.app(), "取消网络请求", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}
		});
	}

	//---------------------功能按钮-------------------
	/**
	 * 编辑
	 */
	private void submitEdit() {
		// 表单校验
		if (validateInput()) {
			// Shown only after validation passes; onFinished dismisses it whatever the outcome.
			progressDialog = ProgressDialogUtils.creatProgressDialog(self, "正在修改...", true);
			// validateInput has just refreshed title, summary and start text from the views, so
			// the fields below carry the user's latest input.
			RequestParams params = new RequestParams(Constants.URL_ACT_EDIT);
			String userSession = LoginUtils.getUserSession(self);
			params.addBodyParameter("sessionid", userSession);
			params.addBodyParameter("title", activityTitle);
			params.addBodyParameter("summary", activitySummary);
			params.addBodyParameter("id", "" + liveId);
			// 转换时间戳
			String mes = toUnixSeconds(startTimeText);
			// Sends the start as Unix seconds derived from the label text, using toUnixSeconds.
			params.addBodyParameter("start", "" + mes);
			params.addBodyParameter("photo", uploadedPhotoUrl);
			params.addBodyParameter("password", "" + password);
			params.addBodyParameter("money", "" + payMoney);
			params.addBodyParameter("seat", "" + seatId);
			// 机位为1默认给0
			if(seatId!=1){
				params.addBodyParameter("quality", "" + quality);
			}else{
				params.addBodyParameter("quality", "0");
			}
			params.addBodyParameter("type", "" + watchId);
			params.addBodyParameter("interaction", "" + interactionId);
			params.addBodyParameter("display", "" + displayMode);
			params.addBodyParameter("subscribe", "" + subscribe);
			params.addBodyParameter("lid", "" + columnId);
			CommonUtils.getRequestParameters(params, TAG + "编辑");
			x.http().post(params, new CommonCallback<String>() {
				private int editCode = -1;
				private String editMessage;

				@Override
				public void onSuccess(String arg0) {
					String result = (String) arg0;
					JSONObject json = null;
					if (result == null) {
						ToastUtils.displayToast(self, "提交失败，请重试");
					} else {
						LogUtils.e(TAG, "请求地址:" + Constants.URL_ACT_EDIT + "\n请求结果:" + result.toString());
						try {
							json = new JSONObject(result);
							editMessage = json.getString("message");
							editCode = json.getInt("code");
							// Success is "code" 200. The store is cleared before finishing, so a
							// later edit starts fresh.
							if (editCode == 200) {
								ToastUtils.displayToast(self, "修改成功");
								PreCreateLiveUtil.clear(self);
								self.finish();
							} else {
								// A non-200 code keeps the screen open with the server message, so
								// the user can retry.
								ToastUtils.displayCenterToast(self, editMessage);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onCancelled(CancelledException cex) {
					Toast.makeText(x.app(), "取消网络请求", Toast.LENGTH_LONG).show();

				}

				@Override
				public void onFinished() {
					dismissProgressDialog();
				}

			});
		}
	}

	/**
	 * 表单校验
	 */
	private boolean validateInput() {
		// Title is checked before summary. The first empty one gets a toast and focus, and the
		// request is not sent.
		boolean flag = false;
		activityTitle = titleInput.getText().toString();
		activitySummary = introInput.getText().toString();
		startTimeText = openTimeText.getText().toString().trim();
		// 标题为空
		if (CommonUtils.isNull(activityTitle)) {
			ToastUtils.displayToast(self, "请您输入活动名称");
			titleInput.requestFocus();
		} else if (CommonUtils.isNull(activitySummary)) {
			ToastUtils.displayToast(self, "请您输入活动介绍");
			introInput.requestFocus();
		} else {
			// Sets result RESULT_CANCELED with extra edit=1 as soon as validation passes, before
			// the server answers.
			Intent intent = new Intent();
			intent.putExtra("edit", 1);
			setResult(RESULT_CANCELED, intent);
			flag = true;
		}
		return flag;
	}
	// -------------------------------修改头图点击选择提交-----------------------
	private PhotoUtil photoUtil;

	/**
	 * 功能更新-选择提交方式
	 * 
	 * @param option
	 */
	private void onPhotoSourceChosen(int option) {
		// Option 1 picks from the album, option 2 opens the camera; any other option does nothing.
		switch (option) {
		case 1:
			pickFromAlbum();
			break;
		case 2:
			takePhotoWithCamera();
			break;
		}
	}

	/**
	 * 相册拾取图片
	 */
	private void pickFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 0 is handled by the first branch of onActivityResult, which sends the path
		// to clipping.
		startActivityForResult(intent, 0);
	}

	/**
	 * 相机拍摄图片
	 */
	private void takePhotoWithCamera() {
		Intent intent = new Intent(self, RectCameraActivity.class);
		// The camera result comes back under REQUEST_CAMERA with the file path in the "path"
		// extra.
		intent.putExtra("type", 1);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void startPhotoClip(String path) {
		Intent intent = new Intent(EditActivity.this, PhotoClipActivity.class);
		// The clip screen gets a 16:9 ratio; its result returns under request code 2 with the
		// clipped file's "path".
		intent.putExtra("width", 16);
		intent.putExtra("height", 9);
		intent.putExtra("path", path);
		startActivityForResult(intent, 2);
	}

	/***
	 * crop
	 * 
	 * @param uri
	 */
	private void cropImage(Uri uri) {

		// Builds the system crop Intent at 16:9 with a 360 by 200 output and writes the result
		// back to the source uri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 200);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		System.out.println("22================");
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code routes to its step: album pick to clipping, camera to
		// handleCameraResult, clip result to the preview, and a resolution choice to quality.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// photoUtil resolves the picked image's file path from the result Intent.
				String imagePath = photoUtil.getCameraPath(data);
				com.calberia.juxian.photoalbum.util.LogUtils.d("相相册选中路径  = " + imagePath);
				startPhotoClip(imagePath);
			}
		} else if (REQUEST_CAMERA == requestCode) {
			handleCameraResult(data);
		} else if (2 == requestCode) {
			if (resultCode == RESULT_OK) {
				com.calberia.juxian.photoalbum.util.LogUtils.d("裁剪返回  = ");
				String picType = data.getStringExtra("path");
				// The cover becomes a local path, so the next save compresses and uploads it.
				photoUrl=picType;
				BitmapUtils b = new BitmapUtils(getApplicationContext());
				// 返回路径显示图片
				Bitmap bitmap = b.decodeFile(picType);
				liveLogoView.setImageBitmap(bitmap);
			}
		}else if(REQUEST_RESOLUTION==requestCode && data!=null){
			// A missing extra counts as 3. Each case sets the label and quality together so they
			// stay in step.
			resolutionId=data.getIntExtra("resid", 3);
			switch (resolutionId) {
			case 1:
				resolutionText.setText("360P");
				quality=1;
				break;
			case 2:
				resolutionText.setText("480P");
				quality=2;
				break;
			case 3:
				resolutionText.setText("540P");
				quality=3;
				break;
			case 4:
				resolutionText.setText("720P");
				quality=4;
				break;
			default:
				resolutionText.setText("540P");
				quality=3;
				break;
			}
		}
	}

	/******************************** 点击修改封面照片 ********************************/
	
	public void showPhotoPickDialog() {
		// Opens the cover source dialog with id 1; the chosen option comes back through
		// onDialogEvents.
		DialogUtils.showSinglePictureDialog(EditActivity.this, this, 1);
	}
	
	@Override
	public void onDialogEvents(int dialogId, int option) {
		// Only dialog id 1 is handled; its option goes to onPhotoSourceChosen.
		switch (dialogId) {
		case 1:
			onPhotoSourceChosen(option);
			break;
		}
	}

	/**
	 * 解析图库返回的图片路径并启动裁剪
	 * 
	 * @param data
	 */
	private void handleGalleryResult(Intent data) {
		// Queries the DATA column for the picked uri to get its file path, then starts the crop.
		// Any exception ends in a toast asking for a local photo.
		try {
			photoUri = data.getData();
			String[] pro = { MediaStore.Images.Media.DATA };

			// 直接获得内容解析者对象
			ContentResolver resover = context.getContentResolver();
			// 根据Uri从数据库中找
			Cursor cursor = resover.query(photoUri, pro, null, null, null);
			try {
				cursor.moveToFirst();
				// 获得图片路径
				photoPath = cursor.getString(cursor.getColumnIndex(pro[0]));
			} finally {
				// Closed in finally so the cursor is released even when reading the path throws.
				cursor.close();
			}
			cropImage(photoUri);
		} catch (Exception e) {
			ToastUtils.displayToast(context, "请选择本地照片");
		}
	}

	/**
	 * 处理相机拍照结果，将图片显示到ImageView上
	 * 
	 * @param data
	 */
	private void handleCameraResult(Intent data) {
		if (data != null) {
			// A null path shows the no-image toast. A present path becomes the cover source and
			// preview, the same as a clipped album image.
			photoPath = data.getStringExtra("path");
			if (photoPath != null) {
				photoUrl=photoPath;
				Bitmap bitmap = (Bitmap) BitmapFactory.decodeFile(photoPath);
				liveLogoView.setImageBitmap(bitmap);
				File file = new File(photoPath);
				Uri uri = Uri.fromFile(file);
				// 其他程序不能实时监测到这个图片，所以需要发送系统广播，让图像得到及时呈现
				Intent mediaScanIntent = new Intent();
				mediaScanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(uri);
				context.sendBroadcast(mediaScanIntent);
			} else {
				ToastUtils.displayToast(self, "未选择图片");
			}
		}
	}

	/**
	 * Reads the default display's metrics. CompressCoverTask uses the width to size the compressed
	 * cover.
	 */
	public static DisplayMetrics getScreenMetrics(Context localContext) {
		WindowManager localWindowManager = (WindowManager) localContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
		return localDisplayMetrics;
	}
}
