/*
 * Binds ZanInformItemBean entries as rows with an avatar, user name, an optional level tag, a
 * date, message text and a gender icon.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.ZanInformBean;
import tide.juyun.com.utils.Utils;

public class ZanInformAdapter extends BaseQuickAdapter<ZanInformBean.ZanInformItemBean> {

    public ZanInformAdapter(Context context, List<ZanInformBean.ZanInformItemBean> data) {
        super(R.layout.item_zaninform, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZanInformBean.ZanInformItemBean item) {
        RoundedImageView riv_usericon = (RoundedImageView) helper.getView(R.id.riv_usericon);
        //名字
        TextView tv_focus_name = (TextView) helper.getView(R.id.tv_focus_name);

        TextView tv_sign_tab = (TextView) helper.getView(R.id.tv_sign_tab);
        TextView tv_focus = (TextView) helper.getView(R.id.tv_focus);
        ImageView iv_takephoto = (ImageView) helper.getView(R.id.iv_takephoto);
        Utils.loadingImage(riv_usericon, item.avatar);
        // Routes taps on tv_focus, which here holds the date, to the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.tv_focus);
        // A null or empty username becomes an empty string, so recycled rows are cleared.
        tv_focus_name.setText(!TextUtils.isEmpty(item.username) ? item.username : "");
        // The level tag is shown only when level has text; otherwise it is set to GONE and takes
        // no space.
        if (!TextUtils.isEmpty(item.level)) {
            tv_sign_tab.setVisibility(View.VISIBLE);
            tv_sign_tab.setText(item.level);
        } else {
            tv_sign_tab.setVisibility(View.GONE);
        }
        tv_focus.setText(item.date);

        helper.setText(R.id.tv_summary,item.msg);

        // Gender 0 hides the icon, and 1 and 2 show the male and female marks. Any other value
        // leaves visibility and image untouched, so the view keeps whatever the recycled row last
        // had.
        if (item.gender == 0) {
            iv_takephoto.setVisibility(View.GONE);
        } else if (item.gender == 1) {
            iv_takephoto.setVisibility(View.VISIBLE);
            iv_takephoto.setImageResource(R.mipmap.ic_sign_man);
        } else if (item.gender == 2) {
            iv_takephoto.setVisibility(View.VISIBLE);
            iv_takephoto.setImageResource(R.mipmap.ic_sign_female);
        }
    }
}
