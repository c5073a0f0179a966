/*
 * Carries the tick index given to onSeeking; only this package can create one.
 */
package tide.juyun.com.indicatorseekbar;

/**
 * 滑动回调的参数
 */
public class SeekParams {
    /**
     * 滑块所在刻度的序号（从 0 开始）
     */
    public int thumbPosition;

    SeekParams(int thumbPosition) {
        this.thumbPosition = thumbPosition;
    }
}
