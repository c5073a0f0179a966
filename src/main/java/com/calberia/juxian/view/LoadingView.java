/*
 * Shows one of three states for a content area: an animated loading indicator, hidden on success,
 * or a failure image and text that can be tapped to retry. setOnFailedClickListener only stores
 * the retry listener, and loadFailed is where it is attached to the view. loading and loadSuccess
 * detach it, so taps do nothing while loading or hidden.
 */
package com.calberia.juxian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberia.juxian.R;

/**
 * 加载中控件
 */
public class LoadingView extends LinearLayout {

	private ImageView mLoadingIv;
	private TextView mLoadingTv;
	private OnClickListener mOnclClickListener;

	@SuppressLint("NewApi")
	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflating with this as root adds the layout's children to this view, so the returned view is
	 * this and the lookups search its own children.
	 */
	private void init(Context context) {
		View loadingView = LayoutInflater.from(context).inflate(
				R.layout.juxian_loading_view, this);
		mLoadingIv = (ImageView) loadingView.findViewById(R.id.loading_iv);
		mLoadingTv = (TextView) loadingView.findViewById(R.id.loading_tip_tv);
	}

	public void loading() {
		setVisibility(View.VISIBLE);
		mLoadingIv.setImageResource(R.drawable.juxian_loading);
		((AnimationDrawable) mLoadingIv.getDrawable()).start();
		mLoadingTv.setText(R.string.juxian_loading_tip_loading);
		setOnClickListener(null);
	}

	public void loadSuccess() {
		setVisibility(View.GONE);
		setOnClickListener(null);
		Drawable drawable = mLoadingIv.getDrawable();
		if (null != drawable && drawable instanceof AnimationDrawable) {
			AnimationDrawable aDrawable = (AnimationDrawable) drawable;
			if (aDrawable.isRunning()) {
				aDrawable.stop();
			}
		}
	}

	public void loadFailed() {
		setVisibility(View.VISIBLE);
		// The listener is read at call time, so setOnFailedClickListener must run before this for
		// a retry tap to work.
		setOnClickListener(mOnclClickListener);
		Drawable drawable = mLoadingIv.getDrawable();
		if (null != drawable && drawable instanceof AnimationDrawable) {
			AnimationDrawable aDrawable = (AnimationDrawable) drawable;
			if (aDrawable.isRunning()) {
				aDrawable.stop();
			}
		}
		mLoadingIv.setImageResource(R.mipmap.juxian_loading_fail);
		mLoadingTv.setText(R.string.juxian_loading_tip_failed);
	}

	public void setOnFailedClickListener(OnClickListener listener) {
		mOnclClickListener = listener;
	}
}
