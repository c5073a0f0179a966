/*
 * Plays one video from a dynamic post inside a page with the shared top bar. onCreate reads the
 * "url" and "photo" extras and gives them to the JZ player and its cover image. onBackPressed lets
 * the player handle back first. onPause releases all playing videos.
 */
package com.calberia.juxian.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseMyTopBarActivity;
import com.calberia.juxian.util.ImageUtil;

/**
 * 播放直播动态里的视频
 */
public class DynamicVideoActivity extends BaseMyTopBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTopBar(R.layout.juxian_activity_dynamic_video, getText(R.string.juxian_video_msg));

        Intent intent = getIntent();
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) findViewById(R.id.video_player);
        // SCREEN_WINDOW_NORMAL starts the player embedded in the layout rather than full screen,
        // and the empty string means it shows no title over the video.
        player.setUp(intent.getStringExtra("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        // The "photo" extra loads into the player's thumbnail view, so a cover shows until
        // playback starts.
        ImageLoader.getInstance().displayImage(intent.getStringExtra("photo"), player.thumbImageView,
                ImageUtil.getNormalImageOptions());
    }

    @Override
    public void onBackPressed() {
        // backPress() returns true when the player used the key itself, for example to leave full
        // screen, so the page stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback and frees the player whenever the page loses the
        // foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
