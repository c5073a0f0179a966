/*
 * Plays a video or radio stream from a URL passed in the launching intent, using the platform
 * VideoView with a stock MediaController for the playback controls. The intent extras are read
 * into fields first, then the title and cover are set from them, and playback starts only when the
 * URL is non-empty. A radio stream that has a cover URL shows the cover image in place of a
 * picture, and every other case hides it. Playback is paused when the screen leaves the
 * foreground, and the player is released when the activity is destroyed.
 */
package tide.juyun.com.ui.activitys;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.mellatro.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import tide.juyun.com.base.BaseActivity;

/**
 * 功能:播放视频/电台（extras：video 地址，photo 封面，name 标题，isRadio 是否电台）
 */
public class AdvancedPlayActivity extends BaseActivity {
    private VideoView video_view;
    private ImageView iv_photo;
    private String mVideoUrl;
    private String mPhoto;
    private String mName;
    private boolean mRadio;

    @Override
    public int setLayoutId() {
        return R.layout.activity_advanced_play;
    }

    @Override
    public void init() {
        mVideoUrl = getIntent().getStringExtra("video");
        mPhoto = getIntent().getStringExtra("photo");
        mName = getIntent().getStringExtra("name");
        // A missing isRadio extra defaults to false, so the item is then treated as a video and no
        // cover is shown.
        mRadio = getIntent().getBooleanExtra("isRadio", false);
    }

    @Override
    public void initView() {
        video_view = findView(R.id.video_view);
        iv_photo = findView(R.id.iv_photo);
        TextView title_name = findView(R.id.title_name);
        // This needs init to have run first, because mName and mRadio come from it; mName is null
        // when the extra is absent.
        title_name.setText(mName);
        //电台只有声音，显示封面
        if (mRadio && !TextUtils.isEmpty(mPhoto)) {
            iv_photo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mPhoto, iv_photo);
        } else {
            iv_photo.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(mVideoUrl)) {
            showToast("播放地址为空");
            return;
        }
        // Without a MediaController the user would have no play, pause or seek controls on the
        // VideoView.
        video_view.setMediaController(new MediaController(this));
        video_view.setVideoURI(Uri.parse(mVideoUrl));
        video_view.start();
    }

    @Override
    public void initListener() {
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("播放失败");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and only this toast appears.
                return true;
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this pause, sound would go on playing while another screen is in front; this
        // method does not resume playback.
        video_view.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the underlying MediaPlayer when the screen is gone.
        video_view.stopPlayback();
    }
}
