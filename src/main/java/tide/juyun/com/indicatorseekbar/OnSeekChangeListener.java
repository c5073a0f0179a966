/*
 * onSeeking receives snapped tick positions; the other two relay drag start and end.
 */
package tide.juyun.com.indicatorseekbar;

/**
 * IndicatorSeekBar 的滑动监听
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
