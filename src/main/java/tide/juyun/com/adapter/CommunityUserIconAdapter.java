/*
 * Fills the horizontal liker row of a community post with one rounded avatar per like entry,
 * loading each FavorBean2's avatar URL into the row's image view; rows come from the list given to
 * the constructor.
 */
package tide.juyun.com.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.utils.Utils;

public class CommunityUserIconAdapter extends BaseQuickAdapter<FavorBean2> {
    private Context mContext;
    public CommunityUserIconAdapter(Context context, List<FavorBean2> data) {
        super(R.layout.item_commnutyusericons, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FavorBean2 item) {
        RoundedImageView cp = (RoundedImageView) helper.getView(R.id.cp_community_icon);
        Utils.loadingImageUserIcon(cp, item.getAvatar());
    }
}
