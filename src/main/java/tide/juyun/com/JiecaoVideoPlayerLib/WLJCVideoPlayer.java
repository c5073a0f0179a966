/*
 * Player subclass that treats a non-null mMediaPlayer as meaning a video is playing.
 */
package tide.juyun.com.JiecaoVideoPlayerLib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 直播/回看用的播放控件：可切换播放地址，可由代码触发播放
 */
public class WLJCVideoPlayer extends JCVideoPlayer {

    public WLJCVideoPlayer(Context context) {
        super(context);
    }

    public WLJCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 换成新的地址；正在播放时从新地址重新播放
     */
    public void switchUrl(String url) {
        // Playback state is captured before mUrl changes. If a player exists, play() runs again
        // with the new URL; otherwise only the stored URL changes.
        boolean playing = mMediaPlayer != null;
        mUrl = url;
        if (playing) {
            play();
        }
    }

    /**
     * 相当于点击封面：开始播放
     */
    public void preformThumbClick() {
        if (mMediaPlayer == null) {
            play();
        }
    }
}
