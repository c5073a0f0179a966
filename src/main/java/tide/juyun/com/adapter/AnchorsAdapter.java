/*
 * Binds each child of a topic category to an item_anchors row, loading the child's photo into
 * iv_photo through the no-cache image helper and setting its name on tv_name.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.ui.view.CirclePhoto;
import tide.juyun.com.utils.ImageUtils;

public class AnchorsAdapter extends BaseQuickAdapter<TopicCategoryBean.TopicCategoryItemBean.Child> {
    private Context mContext;

    /**
     * The Context is kept only for the image helper in convert; the list and the item_anchors
     * layout are handed to BaseQuickAdapter.
     */
    public AnchorsAdapter(Context mContext, List<TopicCategoryBean.TopicCategoryItemBean.Child> data) {
        super(R.layout.item_anchors, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicCategoryBean.TopicCategoryItemBean.Child item) {
        CirclePhoto view = helper.getView(R.id.iv_photo);
        ImageUtils.GildeWithNoCache(mContext, item.getPhoto(), (ImageView) helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_name, item.getName());
    }
}
