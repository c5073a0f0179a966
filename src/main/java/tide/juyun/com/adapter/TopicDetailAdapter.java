/*
 * Binds topic entries into one of two blocks inside each row, a big-picture block or a
 * small-picture block. The block is chosen once per adapter by the bigPicType flag and switched in
 * convert through visibility. The intro line shows the follower count when mIsCompany is set and
 * the participant count otherwise. Only small-picture rows set up the follow button, whose taps go
 * to the adapter's child click listener.
 */
package tide.juyun.com.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.utils.Utils;

public class TopicDetailAdapter extends BaseQuickAdapter<TopicCategoryBean.TopicCategoryItemBean.Child> {
    /**
     * Defaults to true, so the two constructors that take no isCompany flag show follower counts.
     */
    private boolean mIsCompany=true;
    private int selectPosition=0;
    private boolean mShowFocus=true;
    private boolean isBigPic=false;
    public TopicDetailAdapter(ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> data, boolean showFocus, boolean bigPicType,boolean isCompany) {
        super(R.layout.item_topicdetail, data);
        this.mShowFocus=showFocus;
        isBigPic = bigPicType;
        mIsCompany = isCompany;
    }

    /**
     * Leaves isBigPic false, so this adapter always uses the small-picture block.
     */
    public TopicDetailAdapter(List<TopicCategoryBean.TopicCategoryItemBean.Child> data, boolean showFocus) {
        super(R.layout.item_topicdetail, data);
        this.mShowFocus=showFocus;
    }

    public TopicDetailAdapter(List<TopicCategoryBean.TopicCategoryItemBean.Child> data, boolean showFocus, boolean bigPicType) {
        super(R.layout.item_topicdetail, data);
        this.mShowFocus=showFocus;
        isBigPic = bigPicType;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicCategoryBean.TopicCategoryItemBean.Child item) {
        int position = helper.getLayoutPosition();
        RelativeLayout rl_type_smallpic = (RelativeLayout) helper.getView(R.id.rl_type_smallpic);
        RelativeLayout rl_type_bigpic = (RelativeLayout) helper.getView(R.id.rl_type_bigpic);
        TextView tv_focus = (TextView) helper.getView(R.id.tv_focus);
        // Exactly one block is made visible on each bind, so a recycled row never shows both
        // layouts.
        if (isBigPic) {
            rl_type_smallpic.setVisibility(View.GONE);
            rl_type_bigpic.setVisibility(View.VISIBLE);

            Utils.loadingImage((ImageView) helper.getView(R.id.iv_big_topic), item.getPhoto());
            helper.setText(R.id.tv_bigpic_title, item.getTitle());
            if (mIsCompany){
                helper.setText(R.id.tv_intro, item.getWatchcount() + "粉丝");
            }else{
                helper.setText(R.id.tv_intro,  item.getParticipate() + "人参与");
            }
            // In big-picture mode the participant count is also written to tv_bigpic_count,
            // whatever mIsCompany is.
            helper.setText(R.id.tv_bigpic_count, item.getParticipate() + "人参与");

        }else {
            rl_type_bigpic.setVisibility(View.GONE);
            rl_type_smallpic.setVisibility(View.VISIBLE);
            Utils.loadingImage((RoundedImageView) helper.getView(R.id.iv_school), item.getPhoto());
            helper.setText(R.id.tv_school, item.getTitle());
            // Whether participate is zero or not, the text follows mIsCompany. For example, with
            // mIsCompany true and a watch count of 12, the intro reads 12粉丝.
            if (item.getParticipate()==0){
                if (mIsCompany){
                    helper.setText(R.id.tv_intro, item.getWatchcount() + "粉丝");
                }else{
                    helper.setText(R.id.tv_intro,  item.getParticipate() + "人参与");
                }
            }else{
                if (mIsCompany){
                    helper.setText(R.id.tv_intro, item.getWatchcount() + "粉丝");
                }else{
                    helper.setText(R.id.tv_intro,  item.getParticipate() + "人参与");
                }
            }

            // Registers tv_focus with BaseQuickAdapter so that taps reach the child click listener
            // set on the adapter; its visibility follows mShowFocus.
            helper.addOnClickListener(R.id.tv_focus);
            helper.setVisible(R.id.tv_focus, mShowFocus);
            // A watchstatus of 1 makes the button read 已关注 and be selected; any other value shows
            // 关注 unselected.
            tv_focus.setText(item.getWatchstatus() == 1 ? "已关注" : "关注");
            if (item.getWatchstatus() == 1) {
                tv_focus.setSelected(true);
            } else {
                tv_focus.setSelected(false);
            }
        }
    }

    public void setSelect(int select) {
        this.selectPosition=select;
    }
}
