/*
 * Builds one row for a list of items not yet uploaded, showing a title and a thumbnail fetched
 * asynchronously through Universal Image Loader. The bean-based constructor inflates the layout,
 * looks up the child views and then fills them from the SourceVideo. The XML constructor only
 * inflates and looks up views, leaving the content empty.
 */
package com.calberia.juxian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.mycenter.MyImageTextActivity;
import com.calberia.juxian.bean.SourceVideo;
import com.calberia.juxian.util.ImageUtil;

/**
 *  未上传item
 *
 */
public class LoadItemView extends LinearLayout {

	private ImageView mImage;
	private TextView mTitle;
	private TextView mNumber;
	private CheckBox mDeleteCb;
	private TextView mState;
	private VerticalProgressBar mProgress;
	public ProgressBar mProgressBar;
	private ImageLoader imageLoader;
	private MyImageTextActivity mContext;

	public LoadItemView(final Context context, SourceVideo sourceVideo) {
		super(context);
		// The context must be a MyImageTextActivity, otherwise this cast throws
		// ClassCastException.
		mContext = (MyImageTextActivity) context;
		imageLoader = ImageLoader.getInstance();
		inflate(context, R.layout.juxian_view_load_item, this);
		initView();
		setSourceVideo(sourceVideo);
	}

	public LoadItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.juxian_view_load_item, this);
		initView();
	}

	private void initView() {
		mDeleteCb = (CheckBox) findViewById(R.id.my_image_text_cb);
		mImage = (ImageView) findViewById(R.id.view_my_image_iv);
		mTitle = (TextView) findViewById(R.id.view_my_title_tv);
		mNumber = (TextView) findViewById(R.id.view_my_number_tv);
		mState = (TextView) findViewById(R.id.view_my_state_tv);
		mProgress = (VerticalProgressBar) findViewById(R.id.civ);
	}

	private void setSourceVideo(SourceVideo sourceVideo) {
		// Appending an empty string turns a null title into the text "null" rather than passing
		// null to setText.
		mTitle.setText(sourceVideo.getTitle() + "");
		// The bitmap is set on this captured ImageView because loadImage is given no target view,
		// so the listener's view argument is not used.
		final ImageView mImg = mImage;
		imageLoader.loadImage(sourceVideo.getPhoto(), ImageUtil.getNormalImageOptions(), new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				mImg.setImageBitmap(loadedImage);
			}
		});
	}
}
