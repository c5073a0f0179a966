/*
 * Binds user entries of a follow list into rows with an avatar, a name, a level badge, a gender
 * icon and a fan count, plus a follow button whose clicks go to the base adapter's child-click
 * listener. The position passed to the constructor picks one of two ways of mapping watchflag to
 * the button label and its selected state.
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

import java.util.ArrayList;

import tide.juyun.com.bean.FocusCountResponse;
import tide.juyun.com.utils.Utils;

public class FocusCountAdapter extends BaseQuickAdapter<FocusCountResponse.FocusCountItemBean> {

  private boolean isMineFocus = true;

  /**
   * A position of 0 selects the my-follows mapping; any other value selects the other one.
   */
  public FocusCountAdapter(Context mContext, ArrayList<FocusCountResponse.FocusCountItemBean> mList,
      int position) {
    super(R.layout.item_focuscount, mList);
    this.mContext = mContext;
    if (position == 0) {
      isMineFocus = true;
    } else {
      isMineFocus = false;
    }
  }

  private int selectPosition = 0;
  private boolean mShowFocus = true;//是否显示关注按钮
  private boolean isBigPic = false;

  @Override
  protected void convert(BaseViewHolder helper, FocusCountResponse.FocusCountItemBean item) {
    RoundedImageView riv_usericon = helper.getView(R.id.riv_usericon);
    ImageView iv_takephoto = helper.getView(R.id.iv_takephoto);
    TextView tv_focus_name = helper.getView(R.id.tv_focus_name);
    TextView tv_sign_tab = helper.getView(R.id.tv_sign_tab);
    TextView tv_intro = helper.getView(R.id.tv_intro);
    TextView tv_focus = helper.getView(R.id.tv_focus);

    Utils.loadingImage(riv_usericon, item.avatar);

    helper.addOnClickListener(R.id.tv_focus);

    tv_focus_name.setText(!TextUtils.isEmpty(item.username) ? item.username : "");

    // 说明从我的关注跳转过来的，关注显示已关注或者相互关注，取消关注显示关注
    if (isMineFocus) {
      // My-follows mapping: 0 gives "已关注" (following) and 1 gives "相互关注" (mutual), both selected;
      // any other value gives "关注" (follow), unselected.
      if (item.watchflag == 0) {
        tv_focus.setText("已关注");
        tv_focus.setSelected(true);
      } else if (item.watchflag == 1) {
        tv_focus.setText("相互关注");
        tv_focus.setSelected(true);
      } else {
        tv_focus.setText("关注");
        tv_focus.setSelected(false);
      }
    } else {
      // In the other mapping 0 gives an unselected "关注", and any non-zero value a selected "相互关注".
      tv_focus.setText(item.watchflag == 0 ? "关注" : "相互关注");
      if (item.watchflag == 0) {
        tv_focus.setSelected(false);
      } else {
        tv_focus.setSelected(true);
      }
    }

    // Accounts with a companyid get the community badge with white text, all others the yellow
    // badge; the style is set even when the badge is hidden below.
    if (!TextUtils.isEmpty(item.companyid)) {//企业用户，字体为白色
      tv_sign_tab.setBackground(mContext.getResources().getDrawable(R.drawable.shape_community_sign));
      tv_sign_tab.setTextColor(mContext.getResources().getColor(R.color.white));
    } else {
      tv_sign_tab.setBackground(mContext.getResources().getDrawable(
          R.drawable.shape_sign_yellow));//显示标签
      tv_sign_tab.setTextColor(mContext.getResources().getColor(R.color.level_sign_common));
    }
    if (!TextUtils.isEmpty(item.level)) {
      tv_sign_tab.setVisibility(View.VISIBLE);
      tv_sign_tab.setText(item.level);
    } else {
      tv_sign_tab.setVisibility(View.GONE);
    }
    //0:未知 1：男 2：女
    if (item.gender == 0) {
      iv_takephoto.setVisibility(View.GONE);

    } else if (item.gender == 1) {//男
      iv_takephoto.setVisibility(View.VISIBLE);
      iv_takephoto.setImageResource(R.mipmap.ic_sign_man);
    } else if (item.gender == 2) {//女
      iv_takephoto.setVisibility(View.VISIBLE);
      iv_takephoto.setImageResource(R.mipmap.ic_sign_female);
    }

    // A fan count of 0 shows blank text; 12 shows "粉丝：12".
    if (item.watchcount != 0) {
      tv_intro.setText("粉丝：" + item.watchcount);
    } else {
      tv_intro.setText("");
    }

  }


}
