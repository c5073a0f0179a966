/*
 * Declares the data source a navigator builds its tabs from: a title count, a title view per index
 * and one indicator, with getTitleWeight returning 1 for every index unless a subclass overrides
 * it.
 */
package tide.juyun.com.indicator;

import android.content.Context;

/**
 * CommonNavigator 的数据源：标题项和指示器
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * 平分模式下各标题所占的权重
     */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
