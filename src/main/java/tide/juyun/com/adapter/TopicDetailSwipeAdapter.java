/*
 * Binds topic entries into swipeable rows. The stick and delete buttons, the follow button and the
 * row body each report a tap to one onSwipeListener, passing the row position. Each callback then
 * closes the row's SwipeItemLayout2, but only when a listener is set; with no listener, taps do
 * nothing and the row stays open. The follow button's text and selected state come from
 * watchstatus.
 */
package tide.juyun.com.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.ui.view.swipe.SwipeItemLayout2;
import tide.juyun.com.utils.Utils;

public class TopicDetailSwipeAdapter extends BaseQuickAdapter<TopicCategoryBean.TopicCategoryItemBean.Child> {


    private int selectPosition = 0;
    private boolean mShowFocus = true;
    private onSwipeListener mOnSwipeListener;
    private boolean isBigPic = false;

    public TopicDetailSwipeAdapter(List<TopicCategoryBean.TopicCategoryItemBean.Child> data, boolean showFocus) {
        super(R.layout.item_topicdetailswipe, data);
        this.mShowFocus = showFocus;
    }

    public TopicDetailSwipeAdapter(List<TopicCategoryBean.TopicCategoryItemBean.Child> data, boolean showFocus, boolean bigPicType) {
        super(R.layout.item_topicdetailswipe, data);
        this.mShowFocus = showFocus;
        isBigPic = bigPicType;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicCategoryBean.TopicCategoryItemBean.Child item) {
        // The layout position is captured when the row is bound, so each click listener reports
        // the position as it was at bind time. After inserts or removals, a row must be rebound
        // for its reported position to stay current.
        int position = helper.getLayoutPosition();
        TextView tv_focus = (TextView) helper.getView(R.id.tv_focus);
        SwipeItemLayout2 swipeItemLayout2 = (SwipeItemLayout2) helper.getView(R.id.swipeItemLayout2);
        Utils.loadingImage((ImageView) helper.getView(R.id.iv_school), item.getPhoto());
        helper.setText(R.id.tv_school, item.getTitle());
        helper.setText(R.id.tv_intro, item.getParticipate() + "人参与");
        Button stick = (Button) helper.getView(R.id.stick);
        Button delete = (Button) helper.getView(R.id.delete);
        RelativeLayout rl_type_smallpic = (RelativeLayout) helper.getView(R.id.rl_type_smallpic);
        // Fresh listeners replace the old ones on every bind, so a recycled view never reports the
        // previous item's position.
        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onFocus(position);
                    swipeItemLayout2.close();
                }
            }
        });
        // The stick button reports through onFocus, the same callback as the follow button, so the
        // listener cannot tell these two taps apart.
        stick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onFocus(position);
                    swipeItemLayout2.close();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(position);
                    swipeItemLayout2.close();
                }
            }
        });
        // A tap on the row body reports onToDetail with the bound position.
        rl_type_smallpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onToDetail(position);
                    swipeItemLayout2.close();
                }
            }
        });
        helper.setVisible(R.id.tv_focus, mShowFocus);
        // A watchstatus of 1 shows 已关注 in the selected state; any other value shows +关注
        // unselected.
        tv_focus.setText(item.getWatchstatus() == 1 ? "已关注" : "+关注");
        if (item.getWatchstatus() == 1) {
            tv_focus.setSelected(true);
        } else {
            tv_focus.setSelected(false);
        }
    }

    public void setSelect(int select) {
        this.selectPosition = select;
    }

    /**
     * Each callback receives the row's layout position as captured at bind time.
     */
    public interface onSwipeListener {
        void onFocus(int position);

        void onDel(int position);

        void onToDetail(int position);
    }

    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    /**
     * Despite its name, this single listener receives focus, stick, delete and body taps.
     */
    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }
}
