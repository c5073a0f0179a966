/*
 * Shows a list of PhotoBean images in item_community_item cells, loading each photo through the
 * no-cache image helper.
 */
package tide.juyun.com.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.PhotoBean;
import tide.juyun.com.utils.Utils;

public class CommunityItemAdapter extends BaseQuickAdapter<PhotoBean> {
    private String picType = "1";
    private OnItemClickListener listener;

    /**
     * picType becomes "1" when more than one photo is given and "0" for one, none or a null list.
     */
    public CommunityItemAdapter(List<PhotoBean> data) {
        super(R.layout.item_community_item, data);
        if (data != null && data.size() > 1) {
            picType = "1";
        } else {
            picType = "0";
        }
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, PhotoBean item) {
        viewHolder.getAdapterPosition();
        ImageView iv_icon = viewHolder.getView(R.id.iv_item_community);
        Utils.loadingImageNoCache(iv_icon, item.getPhoto());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Listener shape stored by setOnItemClickListener, receiving the adapter and a position.
     */
    public interface OnItemClickListener {
        void itemClickListener(BaseQuickAdapter adapter, int position);
    }
}
