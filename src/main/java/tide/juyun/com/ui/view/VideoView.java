/*
 * Platform VideoView subclass that tracks the video's pixel size and lets callers resize the view
 * through its layout params. The tracking is installed only through setOnPreparedListener. Its
 * wrapper records the size on prepare, then installs its own size-change listener on the
 * MediaPlayer, before the caller's prepared callback runs. That listener updates the size, resizes
 * the surface, requests layout and calls the optional MySizeChangeLinstener.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 可指定显示大小的 VideoView，并能取得视频的原始宽高
 */
public class VideoView extends android.widget.VideoView {
    private int mVideoWidth;
    private int mVideoHeight;
    private MySizeChangeLinstener mMySizeChangeLinstener;

    /**
     * 视频画面大小变化的监听
     */
    public interface MySizeChangeLinstener {
        void doMyThings();
    }

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMySizeChangeLinstener(MySizeChangeLinstener linstener) {
        mMySizeChangeLinstener = linstener;
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mVideoWidth = width;
                        mVideoHeight = height;
                        // 替换了 VideoView 自己的监听，这里照做它的事
                        getHolder().setFixedSize(width, height);
                        requestLayout();
                        if (mMySizeChangeLinstener != null) {
                            mMySizeChangeLinstener.doMyThings();
                        }
                    }
                });
                // A null listener is allowed, and the size tracking above is installed either way.
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    /**
     * 0 until the player has been prepared through the wrapper in setOnPreparedListener.
     */
    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * 设置显示大小
     */
    public void setVideoScale(int width, int height) {
        // Needs existing layout params, so the view must already be in a parent or have params
        // set. Values are in pixels, and MATCH_PARENT or WRAP_CONTENT are accepted as usual.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }
}
