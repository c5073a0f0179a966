/*
 * Shows topic category titles as a single-choice list, in which the row whose layout position
 * equals the stored selection is marked selected.
 */
package tide.juyun.com.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import tide.juyun.com.bean.TopicCategoryBean;

public class TopicCategoryAdapter extends BaseQuickAdapter<TopicCategoryBean.TopicCategoryItemBean> {
    /**
     * Starts at 0, so the first row is selected until setSelect is called.
     */
    private int mSelectPosition;
    private boolean mIsCompany;
    public TopicCategoryAdapter(List<TopicCategoryBean.TopicCategoryItemBean> data) {
        super(R.layout.item_topiccategory, data);

    }

    public TopicCategoryAdapter(ArrayList<TopicCategoryBean.TopicCategoryItemBean> mSelectCategoryList, boolean isCompany) {
        super(R.layout.item_topiccategory, mSelectCategoryList);
        mIsCompany=isCompany;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicCategoryBean.TopicCategoryItemBean item) {

        int position = helper.getLayoutPosition();
        TextView tv_school_province = (TextView) helper.getView(R.id.tv_school_province);
        tv_school_province.setText(item.getTitle());

        // This is compared with the holder's layout position, not a data index, so the caller's
        // value must count rows the same way.
        if (position==mSelectPosition){
            tv_school_province.setSelected(true);
        }else{
            tv_school_province.setSelected(false);
        }
    }

    public void setSelect(int select) {
        this.mSelectPosition=select;
        // Rebinds every row, so the old selection is cleared and the new one is marked.
        notifyDataSetChanged();
    }
}
