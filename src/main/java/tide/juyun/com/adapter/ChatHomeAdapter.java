/*
 * Adapts FavorBean2 comments into item_chathome rows showing avatar, name, date, emoji text cut to
 * 30 characters, like count and like state, plus a nested list of replies. Constructor flags
 * decide whether the reply button, the second-level replies and the divider line appear, and the
 * divider can also be changed through setViewLineVisi. Row content is filled in only while
 * mTopList holds no items. The class also carries a PagerAdapter over viewList and listens for
 * page changes, where onPageSelected copies the chosen entry's title from mTopList into topTitle
 * and records its index.
 */
package tide.juyun.com.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.utils.EmojiUtil;
import tide.juyun.com.utils.ListUtil;
import tide.juyun.com.utils.StringUtil;
import tide.juyun.com.utils.Utils;

/**
 * 我的聊吧
 */

public class ChatHomeAdapter extends BaseQuickAdapter<FavorBean2> implements ViewPager.OnPageChangeListener {

    /**
     * Index of the page last reported to onPageSelected.
     */
    private int top_position;
    /**
     * The divider shows unless a constructor argument or setViewLineVisi turns it off.
     */
    private boolean mViewLineVisi = true;
    private boolean isReplayHidden = false;
    private boolean isSecondCommenthide;
    private Activity mAtivity;
    TextView topTitle;

    private List<FavorBean2> mTopList = new ArrayList<>();
    private List<FavorBean2> mList = new ArrayList<>();
    private List<ImageView> viewList = new ArrayList<>();
    /**
     * Pages are the ImageViews in viewList: instantiateItem adds the view at that position to the
     * pager and returns the same view as its key, isViewFromObject matches by identity, and
     * destroyItem removes it; no state is saved or restored.
     */
    private PagerAdapter pageAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    };

    /**
     * Each Activity constructor hands the list to BaseQuickAdapter; the longer forms also set the
     * reply, second-level and divider flags, and flags not passed keep their defaults of false,
     * false and true.
     */
    public ChatHomeAdapter(Activity videoInfoActivity, ArrayList<FavorBean2> videocommments) {
        super(R.layout.item_chathome, videocommments);
        mAtivity = videoInfoActivity;
    }

    public ChatHomeAdapter(Activity commentDetailActivity, ArrayList<FavorBean2> videocommments, boolean Replayhide) {
        super(R.layout.item_chathome, videocommments);
        mAtivity = commentDetailActivity;
        isReplayHidden = Replayhide;
    }

    public ChatHomeAdapter(Activity commentFirDetailActivity, ArrayList<FavorBean2> videocommments, boolean Replayhide, boolean isSecondCommenthide) {
        super(R.layout.item_chathome, videocommments);
        mAtivity = commentFirDetailActivity;
        isReplayHidden = Replayhide;
        this.isSecondCommenthide = isSecondCommenthide;
    }

    public ChatHomeAdapter(Activity commentFirDetailActivity, ArrayList<FavorBean2> videocommments, boolean replayHidden, boolean isSecondCommenthide, boolean mViewLineVisi) {
        super(R.layout.item_chathome, videocommments);
        mAtivity = commentFirDetailActivity;
        isReplayHidden = replayHidden;
        this.isSecondCommenthide = isSecondCommenthide;
        this.mViewLineVisi = mViewLineVisi;
    }

    /**
     * This form keeps no Activity, so mAtivity stays null.
     */
    public ChatHomeAdapter(List<FavorBean2> data) {
        super(R.layout.item_chathome, data);
    }

    /**
     * Returns the field itself rather than a copy, so a caller's changes reach this adapter's
     * list.
     */
    public List<FavorBean2> getList() {
        return mList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FavorBean2 item) {

        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_time = helper.getView(R.id.tv_time);
        RecyclerView lv_comment_second = helper.getView(R.id.lv_comment_second);//二级评论
        TextView tv_comment = helper.getView(R.id.tv_comment);//内容
        FrameLayout topLayout = helper.getView(R.id.topLayout);
        RelativeLayout rl_comment = helper.getView(R.id.rl_comment);
        // Taps on the reply text and the like icon are routed to the adapter's child-click
        // handling rather than handled here.
        helper.addOnClickListener(R.id.tv_replay);
        helper.addOnClickListener(R.id.iv_video_zan);

        TextView tv_replay = helper.getView(R.id.tv_replay);//回复
        TextView tv_zan_count = helper.getView(R.id.tv_zan_count);
        ImageView iv_video_zan = helper.getView(R.id.iv_video_zan);

        // Everything below runs only while ListUtil does not report mTopList as non-empty;
        // otherwise topLayout and rl_comment keep their current visibility and no row views are
        // refilled.
        if (!ListUtil.isNotEmpty(mTopList)) {
            topLayout.setVisibility(View.GONE);
            rl_comment.setVisibility(View.VISIBLE);

            if (isReplayHidden) {
                tv_replay.setVisibility(View.GONE);
            } else {
                tv_replay.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isNotEmpty(item.getAvatar())) {
                iv_icon.setVisibility(View.VISIBLE);
                String url = item.getAvatar();
                // The URL is stored as the view's tag before loading; with no avatar the loader is
                // called with an empty string.
                iv_icon.setTag(url);
                Utils.loadingImage(iv_icon, url);
            } else {
                Utils.loadingImage(iv_icon, "");
            }

            tv_name.setText(item.getUsername());
            tv_time.setText(item.getDate());

            String content = item.getContent();
            // The nested adapter is cleared first so a recycled row never keeps the previous
            // comment's replies attached.
            lv_comment_second.setAdapter(null);
            // Over 30 characters only the first 30 are kept and "..." is appended, so a
            // 45-character comment shows 33 characters.
            if (content != null && content.length() > 30) {
                //展示不完整的文字
                EmojiUtil.setTextWithEmoji(mContext, tv_comment, content.subSequence(0, 30) + "...");
                tv_comment.setEllipsize(TextUtils.TruncateAt.END);

            } else {
                //展示完整的文字
                EmojiUtil.setTextWithEmoji(mContext, tv_comment, content);
                tv_comment.setEllipsize(TextUtils.TruncateAt.END);
            }

            if (item.getReply() != null && item.getReply().size() > 0) {
                lv_comment_second.setVisibility(View.VISIBLE);

                // A new layout manager and CommentSecondadapter over this comment's replies are
                // built on every bind.
                LinearLayoutManager mLinear = new LinearLayoutManager(Utils.getContext());
                CommentSecondadapter commentSecondadapter = new CommentSecondadapter(item.getReply());
                lv_comment_second.setLayoutManager(mLinear);
                lv_comment_second.setAdapter(commentSecondadapter);
            } else {
                lv_comment_second.setVisibility(View.GONE);
            }

            /**
             * 点赞
             */
            if (!TextUtils.isEmpty(item.getZancount_desc()) && item.getZancount_desc().contains("w")) {
                tv_zan_count.setText("" + item.getZancount_desc());
            } else {
                tv_zan_count.setText("" + item.getZancount());
            }
            // Any value other than 1 shows the not-yet-liked icon.
            if (item.getCanzan() == 1) {
                //已点过赞
                iv_video_zan.setImageResource(R.mipmap.ic_zan_done);
            } else {
                iv_video_zan.setImageResource(R.mipmap.ic_dianzan);
            }

            if (mViewLineVisi) {
                helper.setVisible(R.id.view_line, true);
            } else {
                helper.setVisible(R.id.view_line, false);
            }
        }
        // Applied after the branch above, so this flag hides the replies even when that block made
        // them visible.
        if (isSecondCommenthide) {
            lv_comment_second.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Needs topTitle to be set and the position to lie within mTopList.
     */
    @Override
    public void onPageSelected(int position) {
        topTitle.setText(mTopList.get(position).getTitle());
        top_position = position;
    }

    public void setViewLineVisi(boolean mViewLineVisi) {
        this.mViewLineVisi = mViewLineVisi;
    }
}
