/*
 * Shows a bottom-anchored dialog for taking or picking photos and videos, and reports the user's
 * choice to ItemClickListener as an index. The dialog is built the first time show is called, and
 * that build is the only place the constructor flags are read; later show calls re-display the
 * same dialog. Every option click notifies the listener, if one is set, and then dismisses the
 * dialog.
 */
package tide.juyun.com.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellatro.R;

/**
 * 从相册中选择/拍照
 *
 */
public class CameraAlbumDialog implements View.OnClickListener {

	public interface ItemClickListener {
		/**
		 * item点击事件
		 *
		 * @param position 哪一个item:0,拍照;1,选相册;2,拍视频;3,本地视频
		 */
		void OnItemClick(int position);
	}

	private ItemClickListener mListener;

	private Context mContext;
	private View mContentView;
	private TextView mCameraTv;
	private TextView mAlbumTv;
	private TextView mCancelTv;
	private TextView mCameraTv2;
	private TextView mAlbumTv2;
	private AlertDialog mDialog;
	private boolean mVideoShow = false;
	/**
	 * Defaults to false, so the two shorter constructors hide the camera row and leave the album
	 * row, plus the video rows when enabled.
	 */
	private boolean mCameraShow;

	public CameraAlbumDialog(Context context) {
		init(context);
	}

	public CameraAlbumDialog(Context context, boolean videoShow) {
		init(context);
		mVideoShow = videoShow;
	}

	public CameraAlbumDialog(Context context, boolean videoShow, boolean cameraShow) {
		init(context);
		mVideoShow = videoShow;
		mCameraShow = cameraShow;
	}

	/**
	 * 设置item点击事件
	 */
	public void setOnItemClickListener(ItemClickListener listener) {
		mListener = listener;
	}

	private void init(Context context) {
		mContext = context;
	}

	/**
	 * 显示Dialog
	 */
	public void show() {
		// The first call builds and shows in one step; later calls reuse the built dialog, so the
		// visibility choices are fixed after the first show.
		if (mDialog == null) {
			build(mContext);
		} else if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * 构建dialog
	 */
	private void build(Context context) {

		mDialog = new AlertDialog.Builder(context).create();

		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);

		mContentView = LayoutInflater.from(context).inflate(
				R.layout.camera_album_pop_layout, null);
		mCameraTv = (TextView) mContentView.findViewById(R.id.camera_tv);
		mAlbumTv = (TextView) mContentView.findViewById(R.id.album_tv);
		mCancelTv = (TextView) mContentView.findViewById(R.id.cancel_tv);

		mCameraTv2 = (TextView) mContentView.findViewById(R.id.camera_tv2);
		mAlbumTv2 = (TextView) mContentView.findViewById(R.id.album_tv2);
		// When videoShow is true, both video rows (indices 2 and 3) are shown; when false, GONE
		// hides them and takes them out of the layout.
		if (mVideoShow) {
			mCameraTv2.setVisibility(View.VISIBLE);
			mAlbumTv2.setVisibility(View.VISIBLE);
		} else {
			mCameraTv2.setVisibility(View.GONE);
			mAlbumTv2.setVisibility(View.GONE);
		}

		if(mCameraShow){
			mCameraTv.setVisibility(View.VISIBLE);
		}else{
			mCameraTv.setVisibility(View.GONE);
		}

		mCameraTv.setOnClickListener(this);
		mAlbumTv.setOnClickListener(this);
		mCameraTv2.setOnClickListener(this);
		mAlbumTv2.setOnClickListener(this);
		mCancelTv.setOnClickListener(this);
		mDialog.getWindow().setWindowAnimations(R.style.product_popwindow_anim_style);
		mDialog.show();
		// Size and content are set after show; the window spans the full width and is only as tall
		// as the inflated rows.
		mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.setContentView(mContentView);
	}

	@Override
	public void onClick(View v) {
		// camera_tv maps to 0, album_tv to 1, camera_tv2 to 2 and album_tv2 to 3, while cancel_tv
		// only closes the dialog. With no listener set, each row just closes the dialog.
		switch (v.getId()) {
			case R.id.camera_tv:
				if (mListener != null) {
					mListener.OnItemClick(0);
				}
				dismiss();
				break;
			case R.id.album_tv:
				if (mListener != null) {
					mListener.OnItemClick(1);
				}
				dismiss();
				break;
			case R.id.camera_tv2:
				if (mListener != null) {
					mListener.OnItemClick(2);
				}
				dismiss();
				break;
			case R.id.album_tv2:
				if (mListener != null) {
					mListener.OnItemClick(3);
				}
				dismiss();
				break;
			case R.id.cancel_tv:
				dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * 关闭对话框
	 */
	public void dismiss() {
		// Does nothing if show was never called or the dialog is already hidden.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
