/*
 * Generic adapter base that holds a data list and leaves building each tag view to subclasses
 * through getView.
 */
package tide.juyun.com.ui.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据源：为每个数据项创建一个标签
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        // A null list counts as empty, so a layout built from it gets no tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        // Has no bounds or null check, so position must be below getCount.
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
