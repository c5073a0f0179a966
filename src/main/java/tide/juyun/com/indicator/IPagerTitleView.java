package tide.juyun.com.indicator;

/**
 * 指示器的标题项，由 CommonNavigator 按翻页进度通知
 */
public interface IPagerTitleView {
    /**
     * @param fraction    选中程度：0 未选中，1 完全选中
     * @param bandOnRight 滑动中选中区域在本项的右侧（本项是相邻两项中左边的一项）
     */
    void onSelectFraction(float fraction, boolean bandOnRight);
}
