package tide.juyun.com.indicator;

import android.view.View;

import java.util.List;

/**
 * 标题下方的指示器，跟随翻页进度移动
 */
public interface IPagerIndicator {
    /**
     * @param titleViews     标题项（与指示器同一坐标系）
     * @param position       当前页
     * @param positionOffset 向下一页滑动的进度 0~1
     */
    void onPageScrolled(List<View> titleViews, int position, float positionOffset);
}
