/*
 * Lists the picked photos one per row, each with an image, a delete icon and an editable caption,
 * and writes typed captions back into the matching UploadEntity. The binding relies on position
 * tags. Each row's EditText carries the list index it currently shows, and a TextWatcher created
 * once per inflated view reads that tag to find the entity to update. Image taps and delete taps
 * are reported to the PathListener with the row position.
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
import com.calberia.juxian.activity.dynamic.PictureLoadActivity;
import com.calberia.juxian.bean.UploadEntity;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;

import java.util.ArrayList;

public class PhotoTextAdapter extends BaseAdapter{
	private static final String TAG = "PhotoGridAdapter";
	private ImageLoader mImageLoader = ImageLoader.getInstance(); //图片异步加载工具
	private int mScreenWidth; //手机屏幕的宽度
	private PathListener mListener;
	private ArrayList<UploadEntity> mPhotoList; //上传图片的路径
	private PictureLoadActivity mActivity; //Activity对象
	private BitmapFactory.Options mDecodingOptions; //解码属性
	private LayoutInflater mInflater;
	private DisplayImageOptions mOptions;
	/**
	 * Position of the caption most recently released by touch; -1 until one has been.
	 */
	private Integer index = -1;
	
	public PhotoTextAdapter(PictureLoadActivity activity,ArrayList<UploadEntity> photoList) {
		mActivity = activity;
		mPhotoList = photoList;
		mScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		mDecodingOptions = new BitmapFactory.Options();
		mDecodingOptions.outWidth = mScreenWidth / 4;
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.juxian_pic_load)
				.showImageForEmptyUri(R.mipmap.juxian_pic_load)
				.showImageOnFail(R.mipmap.juxian_pic_load)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.decodingOptions(mDecodingOptions)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())//图片显示器
				.build();
	}

	@Override
	public int getCount() {
		// One row per entity, with no extra add slot.
		return mPhotoList.size();
	}

	@Override
	public UploadEntity getItem(int position) {
		return mPhotoList == null ? null : mPhotoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.juxian_layout_item_pic_new, parent, false);
			holder.photoImg = (ImageView) convertView.findViewById(R.id.image_pic_content);
			holder.editText = (EditText) convertView.findViewById(R.id.et_pic_content);
			holder.deleteImg = (ImageView) convertView.findViewById(R.id.image_pic_delete);
			// The tag holds the row's list index; the watcher looks it up at change time, and it
			// is reassigned whenever the view is reused.
			holder.editText.setTag(position);  
		
	       // 当EditText被点击抬起时，记录其位置
			holder.editText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returns false so the EditText still handles the touch itself and gains focus
					// and the cursor.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						index = (Integer) v.getTag();
					}
					return false;
				}
			});
			
			// Holds the holder rather than a position, so the single watcher per view follows that
			// view through recycling.
			class MyTextWatcher implements TextWatcher{
				private ViewHolder mHolder; 
				public MyTextWatcher(ViewHolder holder){
					mHolder = holder;
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if(s != null){
						// Reading the tag at change time means edits land on the entity the view
						// shows now, not the one it was inflated for.
						int index = (Integer)mHolder.editText.getTag();
						UploadEntity path = mPhotoList.get(index);
						path.setContent(s.toString());
					}
				}	
			}
			
	        // 将EditText的输入同步到数据
			holder.editText.addTextChangedListener(new MyTextWatcher(holder));
			convertView.setTag(holder); //设置标签
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Must happen before the setText calls below, because setText fires the watcher, which
			// writes into the entity at the tag's index; a stale tag would copy this row's text
			// into the previous row's entity.
			holder.editText.setTag(position);
		}
		//数据为空的情况控制
		final UploadEntity uploadPath = mPhotoList.get(position);
		final String content = uploadPath.getContent();
       	final String path = uploadPath.getPath();
        LogUtils.e("图片的地址", position+"   "+path);
        LogUtils.e("图片的内容", position+"   "+content);
		// A missing path shows the loading placeholder directly instead of asking the loader.
		if (path == null || CommonUtils.isNull(path)) {
			holder.photoImg.setImageResource(R.mipmap.juxian_pic_load);
		} else {
			mImageLoader.displayImage("file://" + path, holder.photoImg, mOptions);
		}
		// setText("") also fires the watcher, so a null content ends up stored on the entity as an
		// empty string.
		if(content == null || CommonUtils.isNull(content)){
			holder.editText.setText("");
		}else{
			holder.editText.setText(content);
		}
		
		// A photo tap reports both position and entity; a delete tap reports only the position, so
		// the listener must resolve it against the same list.
		holder.photoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener != null) {
					mListener.onAddPath(position,uploadPath);
				}
			}
		});
		holder.deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener != null) {
					mListener.onPathDeleted(position);
				}
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		ImageView photoImg;
		ImageView deleteImg;
		EditText editText;
	}

	public void setOnPathListener(PathListener listener) {
		mListener = listener;
	}

	public interface PathListener {
		void onPathDeleted(int position);
		void onAddPath(int position,UploadEntity path);
	}
	
	
	
}
