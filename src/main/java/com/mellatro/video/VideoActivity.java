/*
 * Full-screen activity that plays the video URL given in the "url" extra in a VideoView with
 * standard controls. It finishes at once if the extra is missing.
 */
package com.mellatro.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 全屏播放网页中的视频（extra：url）
 */
public class VideoActivity extends Activity {

	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window requests run before setContentView, because the title feature cannot be
		// changed once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mVideoView = new VideoView(this);
		setContentView(mVideoView);
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			finish();
			return;
		}
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoURI(Uri.parse(url));
		mVideoView.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback and releases the player when the activity is destroyed.
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}
}
