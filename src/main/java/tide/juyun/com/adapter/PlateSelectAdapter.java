/*
 * Shows topic categories with the item_plate_select layout, loading each category's photo through
 * Utils.loadingImage and its title into the name text. The binding is the same as the plain plate
 * list; only the layout differs.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.utils.Utils;

public class PlateSelectAdapter extends BaseQuickAdapter<TopicCategoryBean.TopicCategoryItemBean> {


    private Context mContext;

    public PlateSelectAdapter(
            Context context,
            List<TopicCategoryBean.TopicCategoryItemBean> list) {
        super(R.layout.item_plate_select,list);
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, TopicCategoryBean.TopicCategoryItemBean item) {
        // The image and title are rebound on each call, so recycled cells show the current
        // category.
        ImageView image_view=helper.getView(R.id.iv_photo);
        Utils.loadingImage(image_view,item.getPhoto());
        helper.setText(R.id.tv_name,item.getTitle());
    }
}
