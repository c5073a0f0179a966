/*
 * Lists the pictures of a picture-text post, each row with an image, a caption EditText and a
 * delete icon. Images load from the URL when the source starts with "http" and from a local file
 * otherwise; an item with no source but a nonzero id shows a video logo. Caption edits are written
 * straight back into the matching PhotoBean by a TextWatcher. The watcher finds its row through
 * the position kept in the EditText's tag, which getView refreshes on every bind. Image taps and
 * delete taps go to PathListener, and only items with id 0 may have their image replaced.
 */
package com.calberia.juxian.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.pictext.PicTextEditActivity;
import com.calberia.juxian.bean.PhotoBean;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.ToastUtils;

import java.util.List;

public class PhotoEditTextAdapter extends BaseAdapter {
	private static final String TAG = "PhotoEditTextAdapter";
	private PicTextEditActivity mActivity;
	private int mScreenWidth;
	private BitmapFactory.Options mDecodingOptions;

	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private List<PhotoBean> mPhotoList;
	/**
	 * Position of the caption field last touched, taken from its tag when the finger lifts.
	 */
	private Integer index = -1;
	private PathListener mListener;

	public PhotoEditTextAdapter(PicTextEditActivity activity, List<PhotoBean> paths) {
		mActivity = activity;
		mPhotoList = paths;
		mScreenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
		mDecodingOptions = new BitmapFactory.Options();
		// Decoding width is a quarter of the screen width.
		mDecodingOptions.outWidth = mScreenWidth / 4;
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.juxian_video_logo)
				.showImageForEmptyUri(R.mipmap.juxian_video_logo)
				.showImageOnFail(R.mipmap.juxian_video_logo)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.decodingOptions(mDecodingOptions)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}

	@Override
	public int getCount() {
		// Unlike getItem, this does not check for null, so the list must be non-null.
		return mPhotoList.size();
	}

	@Override
	public PhotoBean getItem(int position) {
		return (mPhotoList == null) ? null : mPhotoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		ImageView photoImg, deleteImg;
		EditText editText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.juxian_layout_item_pic_new, parent, false);
			holder.photoImg = (ImageView) convertView.findViewById(R.id.image_pic_content);
			// The image is tagged with its source so the load checks below match the item now
			// bound.
			holder.photoImg.setTag(mPhotoList.get(position).getSource());
			holder.editText = (EditText) convertView.findViewById(R.id.et_pic_content);
			holder.deleteImg = (ImageView) convertView.findViewById(R.id.image_pic_delete);
			// The EditText tag holds the row position; both the touch listener and the text
			// watcher read it, and a recycled row gets it updated before any text is set.
			holder.editText.setTag(position);
			holder.editText.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						index = (Integer) v.getTag();
					}
					// Returning false leaves the event to the EditText, so focus and cursor
					// placement still work.
					return false;
				}
			});
			// One watcher per inflated row, bound to the holder rather than a fixed position.
			holder.editText.addTextChangedListener(new MyTextWatcher(holder));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The position tag must be updated before setText below, or the watcher would write
			// this row's text into the previous item's bean.
			holder.editText.setTag(position);
			holder.photoImg.setTag(mPhotoList.get(position).getSource());
		}

		// path可能为视频路径也可能为图片路径，我要展示图片，所以单个path不是一个完整的地址
		final PhotoBean uploadPath = mPhotoList.get(position);
		String contents = uploadPath.getContent();
		String source = uploadPath.getSource();
		LogUtils.e("图片的内容", position + "   " + contents);

		// PhotoBean  本地到本地    服务器到服务器的问题
		if (source != null && !CommonUtils.isNull(source) && source.startsWith("http") && uploadPath.getSource().equals(holder.photoImg.getTag())) {
			// 图片
			mImageLoader.displayImage(source,
					holder.photoImg, mOptions);
			LogUtils.e("图片的地址", position + "   " + uploadPath.getSource());
		} else if (source != null && !CommonUtils.isNull(source) && !source.startsWith("http") && uploadPath.getSource().equals(holder.photoImg.getTag()) ) {
			mImageLoader.displayImage("file://" + source,
					holder.photoImg, mOptions);
		} else if (CommonUtils.isNull(source) && mPhotoList.get(position).getId() != 0) {
			holder.photoImg.setImageResource(R.mipmap.juxian_video_logo);
		}

		// Setting the text fires the watcher, which stores the same text back into this item; an
		// empty or null content becomes "".
		if(contents != null && !CommonUtils.isNull(contents)){
			holder.editText.setText(contents);
		}else{
			holder.editText.setText("");
		}
		holder.photoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.e("资源的问题",mPhotoList.get(position).getSource());
				// Id 0 marks an item not yet uploaded; only those can change their image, others
				// show a toast.
				if (mListener != null && mPhotoList.get(position).getId() == 0) { //只对本地的图片进行修改
					mListener.onAddPath(position,uploadPath);
				}else{
					ToastUtils.displayToast(mActivity,"已上传图文只能修改文字");
				}
			}
		});
		holder.deleteImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mListener != null) {
					// Reports the position and server id; removing the item is up to the listener.
					mListener.onPathDeleted(position,uploadPath.getId());
				}
			}
		});

		return convertView;
	}


	public interface PathListener {
		void onPathDeleted(int position, int id);

		void onAddPath(int index, PhotoBean moudle);
	}

	public void setOnPathListener(PathListener listener) {
		mListener = listener;
	}

	class MyTextWatcher implements TextWatcher {
		private ViewHolder mHolder;

		public MyTextWatcher(ViewHolder holder) {
			mHolder = holder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			LogUtils.e("输入框字符", "" + s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			if (s != null) {
				// The position is read when the text changes, so after recycling the text goes to
				// the item the row now shows.
				int position = (Integer) mHolder.editText.getTag();
				mPhotoList.get(position).setContent(s.toString());
			}
		}
	}
}
