/*
 * Binds ZanPhotoItemBean entries into item_zanphoto rows, loading the avatar through
 * Utils.loadingImage and setting the name and date text.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.ZanPhotoBean;
import tide.juyun.com.utils.Utils;

public class ZanPhotoAdapter extends BaseQuickAdapter<ZanPhotoBean.ZanPhotoItemBean> {

    public ZanPhotoAdapter(Context context, List<ZanPhotoBean.ZanPhotoItemBean> data) {
        super(R.layout.item_zanphoto, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZanPhotoBean.ZanPhotoItemBean item) {
        Utils.loadingImage((ImageView) helper.getView(R.id.cp_zanphoto_icon),item.getAvatar());

        // setText returns the helper, so both text fields are set in one chained call.
        helper.setText(R.id.tv_name_zanphoto,item.getName())
                .setText(R.id.tv_date_zanphoto,item.getDate());
    }
}
