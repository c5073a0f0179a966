/*
 * Binds purse notification entries into the item_purse layout. Each entry fills the username,
 * date, message, score change and level as text, and loads its avatar into a circular image view
 * through Utils.loadingImage.
 */
package tide.juyun.com.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.bean.PurseBean;
import tide.juyun.com.ui.view.CirclePhoto;
import tide.juyun.com.utils.Utils;

public class PurseInformAdapter extends BaseQuickAdapter<PurseBean.PurseInformItemBean> {


    public PurseInformAdapter(Context mContext, ArrayList<PurseBean.PurseInformItemBean> mList) {
        super(R.layout.item_purse,mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurseBean.PurseInformItemBean item) {
        int position = helper.getPosition();
        // setText returns the helper, so the five text fields are filled in one chain straight
        // from the entry's public fields.
        helper.setText(R.id.tv_title,item.username)
                .setText(R.id.tv_time,item.date)
                .setText(R.id.tv_summary,item.msg)
                .setText(R.id.tv_purse,item.addscore)
                .setText(R.id.tv_sign_tab,item.level);

        // The avatar view is a CirclePhoto, loaded with the same helper as the other lists.
        CirclePhoto iv_img = helper.getView(R.id.iv_img);
        Utils.loadingImage(iv_img,item.avatar);

    }
}
