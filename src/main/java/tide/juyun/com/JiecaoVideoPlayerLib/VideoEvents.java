/*
 * Event carrying an int type; POINT_AUTO_COMPLETE is the only type defined here.
 */
package tide.juyun.com.JiecaoVideoPlayerLib;

/**
 * 播放器通过 EventBus 发出的事件
 */
public class VideoEvents {
    /**
     * 当前视频播放完毕
     */
    public static final int POINT_AUTO_COMPLETE = 367010;

    public int type;

    public VideoEvents(int type) {
        this.type = type;
    }
}
