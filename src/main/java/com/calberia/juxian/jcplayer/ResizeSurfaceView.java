package com.calberia.juxian.jcplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * SurfaceView that sizes itself to the current video's aspect ratio, reading the video size from
 * JCMediaManager on every measure pass.
 */
class ResizeSurfaceView extends SurfaceView {

	public ResizeSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// make the surface transparent
		SurfaceHolder holder = this.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int videoWidth = JCMediaManager.intance().currentVideoWidth;
		int videoHeight = JCMediaManager.intance().currentVideoHeight;
		// getDefaultSize gives the spec size under AT_MOST and EXACTLY, and the video size only
		// under UNSPECIFIED.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		// If either video dimension is 0, the default size is kept. This also keeps every division
		// below from having a zero divisor.
		if (videoWidth > 0 && videoHeight > 0) {

			int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
			int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);

			int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
			int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

			if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
				// the size is fixed
				width = widthSpecSize;
				height = heightSpecSize;

				// for compatibility, we adjust size based on aspect ratio
				if (videoWidth * height < width * videoHeight) {
					// Cross-multiplying compares the video and view aspect ratios without
					// division. Equal ratios leave both sizes unchanged.
					width = height * videoWidth / videoHeight;
				} else if (videoWidth * height > width * videoHeight) {
					// Example: a 1280x720 video in an exact 1080x1080 spec gives 1280*1080 >
					// 1080*720, so height becomes 1080*720/1280 = 607 and width stays 1080.
					height = width * videoHeight / videoWidth;
				}
			} else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
				// only the width is fixed, adjust the height to match aspect ratio if possible
				width = widthSpecSize;
				// Integer division truncates: a 1920x1080 video at width 1080 gives 1080*1080/1920
				// = 607, not 607.5.
				height = width * videoHeight / videoWidth;
				// Only AT_MOST clamps, so under UNSPECIFIED the height may exceed heightSpecSize.
				// Clamping gives up the aspect ratio.
				if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
					// couldn't match aspect ratio within the constraints
					height = heightSpecSize;
				}
			} else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
				// only the height is fixed, adjust the width to match aspect ratio if possible
				height = heightSpecSize;
				width = height * videoWidth / videoHeight;
				if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
					// couldn't match aspect ratio within the constraints
					width = widthSpecSize;
				}
			} else {
				// neither the width nor the height are fixed, try to use actual video size
				width = videoWidth;
				height = videoHeight;
				// Height is clamped first, then width. Because the width check sees the already
				// scaled width, both limits hold afterwards.
				if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
					// too tall, decrease both width and height
					height = heightSpecSize;
					width = height * videoWidth / videoHeight;
				}
				// Example: a 1920x1080 video with AT_MOST 720x1280 keeps height 1080, then width
				// 1920 > 720 gives width 720 and height 720*1080/1920 = 405.
				if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
					// too wide, decrease both width and height
					width = widthSpecSize;
					height = width * videoHeight / videoWidth;
				}
			}
		}
		// This must run on every path, because View.measure throws IllegalStateException if
		// onMeasure returns without a measured size.
		setMeasuredDimension(width, height);
	}

}
