/*
 * Collects the push-stream settings for a live broadcast before the stream starts. Extras from the
 * calling screen are read into fields, a quality code picks the starting resolution and bitrate,
 * and two picker screens can change them. ResolutionActivity and SeatSetActivity are started for a
 * result, and onActivityResult writes their picks back into the same fields and labels. Tapping
 * next passes the seat list, chosen address, resolution, bitrate and share data on to
 * MyLivingActivity.
 */
package com.calberia.juxian.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.SeatBean;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 直播时配置参数
 */
public class LiveParameterActivity extends BaseFragmentActivity implements View.OnClickListener {
	/** 选择清晰度请求 */
    private static final int REQUEST_RESOLUTION = 1;
    /** 选择机位请求 */
	private static final int REQUEST_SEAT = 2;
    /** 当前界面上下文 */
	private LiveParameterActivity activity = this;
	/** 清晰度标签 */
	private TextView resolutionText;
	/** 机位文字显示 */
	private TextView seatText;
	/** 返回按钮 */
	private TextView backButton;
	/** 标题 */
	private TextView titleView;
	/** 下一步 */
	private TextView nextButton;
	/** 选择清晰度布局 */
	private LinearLayout resolutionLayout;
	/** 选择机位布局 */
	private LinearLayout seatLayout;
	/** 选择的清晰度编号 */
	private int resolutionId;
	/** 选择的机位编号 */
	private int seatId;
	/** Intent extras页面跳转传递的机位列表 */
	private List<SeatBean> seatList;
	/** 选择直播机位 */
	private LinearLayout seatContainer;
	/** 机位地址 */
	private String streamAddress;
	/** 直播标题 */
	private String liveTitle;
	/** 视频分辨率 */
	private int videoResolution;
	/** 视频码率 */
	private int videoBitrate;
	/** 详细 */
	private String detailName;
	/** 直播间ID */
	private int liveId;
	/** 全屏状态 */
	private int screenState;
	/** 分享URL */
	private String shareUrl;
	/** 分享简述 */
	private String shareSummary;
	/** 分享图片路径 */
	private String sharePhoto;
	/** 配置的清晰度 */
	private int quality;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_live_parameter);
		// readExtras must come before initViews, because the quality switch there reads the
		// quality value loaded here.
		readExtras();
		initViews();
		setListeners();
	}
	
	/**
	 * 得到传递的参数
	 */
	@SuppressWarnings("unchecked")
	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			seatList = (List<SeatBean>) bundle.getSerializable("list");
			streamAddress = bundle.getString("address");
			liveTitle = bundle.getString("live_title");
			detailName = bundle.getString("detail_name");
			liveId = bundle.getInt("live_id", 0);
			screenState = bundle.getInt("screen_state", 0);
			// These defaults match the quality-3 540P tier, but the quality switch in initViews
			// overwrites videoResolution and videoBitrate in every case.
			videoResolution = bundle.getInt("video_resolution", 2);
			videoBitrate = bundle.getInt("video_bitrate", 1000);
			shareUrl = bundle.getString("share_url");
			shareSummary = bundle.getString("share_summary");
			sharePhoto = bundle.getString("share_photo");
			// A missing quality extra means 3, the 540P tier.
			quality = bundle.getInt("quality", 3);
		}
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		seatContainer = (LinearLayout) findViewById(R.id.ll_live_seat);
		findViewById(R.id.view);
		resolutionText = (TextView) findViewById(R.id.tv_live_parameter);
		resolutionLayout = (LinearLayout) findViewById(R.id.ll_live_parameter);
		seatLayout = (LinearLayout) findViewById(R.id.ll_live_seat);
		seatText = (TextView) findViewById(R.id.tv_live_seat);
		backButton = (TextView) findViewById(R.id.my_top_back);
		titleView = (TextView) findViewById(R.id.my_top_title);
		nextButton = (TextView) findViewById(R.id.live_next_tv);
		titleView.setText("推流设置");
		backButton.setTypeface(IconfontUtils.getTypeface(activity));
		// Maps the quality code to encoder settings. For example, quality 4 gives resolution 3,
		// bitrate 1200 and the label 720P, and any code outside 1 to 4 falls through to the 540P
		// values of case 3.
		switch(quality) {
		case 1:
			videoResolution = 0;
			videoBitrate = 500;
			resolutionText.setText("360P");
			break;
		case 2:
			videoResolution = 1;
			videoBitrate = 800;
			resolutionText.setText("480P");
			break;
		case 3: default:
			videoResolution = 2;
			videoBitrate = 1000;
			resolutionText.setText("540P");
			break;
		case 4:
			videoResolution = 3;
			videoBitrate = 1200;
			resolutionText.setText("720P");
			break;
		}
	}
	
	/**
	 * 添加监听
	 */
	private void setListeners(){
		resolutionLayout.setOnClickListener(this);
		seatLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ll_live_parameter) {
			/**清晰度布局*/
			if(seatList.size() > 1){
				ToastUtils.displayToast(activity, "多机位已选择分辨率");
			}else{
				openResolutionPicker();
			}
		} else if (viewId == R.id.ll_live_seat) {
			/**多机位布局*/
			openSeatPicker();
		} else if (viewId == R.id.my_top_back) {
			finish();
		} else if (viewId == R.id.live_next_tv) {
			// The result code 1 with an empty intent is only delivered to whatever started this
			// screen once this screen finishes. MyLivingActivity is opened on top of it.
			setResult(1, new Intent());
			/**跳转到MyLivingActivity*/
			startLiveActivity();
		}
	}
	
	/**
	 * 开启直播界面
	 */
	private void startLiveActivity() {
		Intent intent = new Intent(activity, MyLivingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) seatList);
		bundle.putString("address", streamAddress);
		bundle.putInt("live_id", liveId);
		bundle.putString("live_title", liveTitle);
		// The detail_name key carries the first seat's seat_id as an int, not the detailName
		// string read from the extras, so seatList needs at least one entry here.
		bundle.putInt("detail_name", seatList.get(0).getSeat_id());
		bundle.putInt("screen_state", screenState);
		bundle.putInt("video_resolution", videoResolution);
		bundle.putInt("video_bitrate", videoBitrate);
		bundle.putString("share_url", shareUrl);
		bundle.putString("share_summary", shareSummary);
		bundle.putString("share_photo", sharePhoto);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 显示直播分辨率选择
	 */
	private void openResolutionPicker() {
		Intent intent = new Intent(activity, ResolutionActivity.class);
		// resolutionId stays 0 until a pick comes back, and ResolutionActivity treats 0 like 3, so
		// the first time the picker opens it pre-checks 540P.
		intent.putExtra("resid", resolutionId);
		startActivityForResult(intent, REQUEST_RESOLUTION);
	}

	/**
	 * 多机位选择
	 */
	private void openSeatPicker() {
		Intent intent = new Intent(activity, SeatSetActivity.class);
		intent.putExtra("seatnum", seatList.size());
		intent.putExtra("seatid",seatId);
		// The whole seat list goes to the seat picker under the address key, next to the seat
		// count and the current seat id.
		intent.putExtra("address", (Serializable) seatList);
		startActivityForResult(intent, REQUEST_SEAT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored, and data is used as the signal instead. ResolutionActivity
		// returns data with code 4 only on save, so a back press there gives null data and leaves
		// all fields unchanged.
		switch (requestCode) {
		case REQUEST_RESOLUTION:
			if (null != data) {
				resolutionId = data.getIntExtra("resid", 3);
				videoResolution = data.getIntExtra("video_resolution", 2);
				videoBitrate = data.getIntExtra("video_bitrate", 1000);
				// There is no default branch, so a resid outside 1 to 4 keeps the old label even
				// though resolution and bitrate were already updated above.
				switch (resolutionId) {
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
				}
			}
			break;
		case REQUEST_SEAT:
			/**机位选择页面*/
			if (data != null) {
				// A missing extra counts as seat 1.
				seatId = data.getIntExtra("seaturlid", 1);
				// Seat N selects list index N minus 1, so seat 3 takes seatList.get(2). The list
				// must be at least that long, and any id outside 1 to 8 falls back to seat 1.
				switch (seatId) {
				case 1:
					seatText.setText("机位1");
					streamAddress = seatList.get(0).getSeat_url();
					break;
				case 2:
					seatText.setText("机位2");
					streamAddress = seatList.get(1).getSeat_url();
					break;
				case 3:
					seatText.setText("机位3");
					streamAddress = seatList.get(2).getSeat_url();
					break;
				case 4:
					seatText.setText("机位4");
					streamAddress = seatList.get(3).getSeat_url();
					break;
				case 5:
					seatText.setText("机位5");
					streamAddress = seatList.get(4).getSeat_url();
					break;
				case 6:
					seatText.setText("机位6");
					streamAddress = seatList.get(5).getSeat_url();
					break;
				case 7:
					seatText.setText("机位7");
					streamAddress = seatList.get(6).getSeat_url();
					break;
				case 8:
					seatText.setText("机位8");
					streamAddress = seatList.get(7).getSeat_url();
					break;
				default:
					seatText.setText("机位1");
					streamAddress = seatList.get(0).getSeat_url();
					break;
				}
			}
			break;
		}
	}
}
