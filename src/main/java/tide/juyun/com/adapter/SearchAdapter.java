/*
 * Binds NewsBean search results into item_favor rows through BaseQuickAdapter, which calls convert
 * once for each row it shows, passing that row's view holder.
 */
package tide.juyun.com.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.utils.ImageUtils;

/**
 * 搜索结果适配器
 */

public class SearchAdapter extends BaseQuickAdapter<NewsBean> {

    public SearchAdapter(List<NewsBean> data) {
        super(R.layout.item_favor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        int position = helper.getLayoutPosition();
        ImageView downImageView = (ImageView) helper.getView(R.id
                .downImageView);
        TextView tv_title = (TextView) helper.getView(R.id.downTextViewTitle);
        TextView tv_date = (TextView) helper.getView(R.id.baoliao_time_tv);
        // An empty or null title or date sets an empty string instead of being skipped, so a
        // recycled row never keeps the previous item's text.
        if (!TextUtils.isEmpty(item.getTitle())) {
            tv_title.setText(item.getTitle());
        } else {
            tv_title.setText("");
        }
        if (!TextUtils.isEmpty(item.getDate())) {
            // Only a non-empty date gets the fixed publish-time prefix; otherwise the field stays
            // blank rather than showing a bare label.
            tv_date.setText("发布时间："+item.getDate());
        } else {
            tv_date.setText("");
        }
        ImageUtils.GildeWithNoCache(mContext,item.getPhoto(),downImageView);
    }
}
