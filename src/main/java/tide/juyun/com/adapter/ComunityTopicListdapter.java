/*
 * Binds comment entries into list rows, and also acts as a page-change listener for a title and an
 * image pager. Rows are filled only while mTopList is empty. Each row shows the avatar, the name
 * and the time, the text (with the reply target's name coloured in front of it, or cut down to 30
 * characters), a nested reply list and a like icon. The floor label is worked out from the count
 * passed to setTotalCount, so that count must be set before rows are bound. The isReplayHidden and
 * isSecondCommenthide flags, fixed by the constructors or by setReplayHidden, decide whether the
 * reply button and the nested replies show.
 */
package tide.juyun.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import tide.juyun.com.ui.activitys.CommentFirDetailActivity;
import tide.juyun.com.utils.EmojiUtil;
import tide.juyun.com.utils.ListUtil;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.StringUtil;
import tide.juyun.com.utils.Utils;

public class ComunityTopicListdapter extends BaseQuickAdapter<FavorBean2> implements
    ViewPager.OnPageChangeListener {

  /**
   * Set by three of the four constructors; the list-only constructor leaves it null.
   */
  private Context mAtivity;
  private boolean isSecondCommenthide;
  /**
   * Defaults to true, so the constructors that don't take this flag hide the reply button.
   */
  private boolean isReplayHidden = true;

  public ComunityTopicListdapter(Activity mAtivity, ArrayList<FavorBean2> mList,
      boolean isReplayHidden) {
    super(R.layout.item_communitytopiclist, mList);
    this.mAtivity = mAtivity;
    this.isReplayHidden = isReplayHidden;
  }

  public ComunityTopicListdapter(List<FavorBean2> data) {
    super(R.layout.item_communitytopiclist, data);
  }

  public ComunityTopicListdapter(Context ac, ArrayList<FavorBean2> mList) {
    super(R.layout.item_communitytopiclist, mList);
    this.mAtivity = ac;

  }

  /**
   * Inflates item_chathome instead of item_communitytopiclist, so that layout must hold every view
   * id that convert looks up.
   */
  public ComunityTopicListdapter(CommentFirDetailActivity commentFirDetailActivity,
      ArrayList<FavorBean2> mList, boolean isReplayHidden, boolean isSecondCommenthide) {
    super(R.layout.item_chathome, mList);
    this.mAtivity = commentFirDetailActivity;
    this.isReplayHidden = isReplayHidden;
    this.isSecondCommenthide = isSecondCommenthide;
  }

  TextView topTitle;
  private List<FavorBean2> mTopList = new ArrayList<>();
  private List<FavorBean2> mList = new ArrayList<>();
  private int top_position;
  private List<ImageView> viewList = new ArrayList<>();


  public List<FavorBean2> getList() {
    return getData();
  }

  @Override
  protected void convert(BaseViewHolder helper, FavorBean2 item) {

    // The layout position includes any header views; the floor label below relies on that.
    int position = helper.getLayoutPosition();
    ImageView iv_icon = helper.getView(R.id.iv_icon);
    TextView tv_name = helper.getView(R.id.tv_name);
    TextView tv_time = helper.getView(R.id.tv_time);
    RecyclerView lv_comment_second = helper.getView(R.id.lv_comment_second);
    TextView tv_comment = helper.getView(R.id.tv_comment);
    FrameLayout topLayout = helper.getView(R.id.topLayout);
    RelativeLayout rl_comment = helper.getView(R.id.rl_comment);

    helper.addOnClickListener(R.id.tv_replay);
    helper.addOnClickListener(R.id.iv_video_zan);

    TextView tv_replay = helper.getView(R.id.tv_replay);
    TextView tv_zan_count = helper.getView(R.id.tv_zan_count);
    TextView tv_reply_zhanwei = helper.getView(R.id.tv_reply_zhanwei);
    ImageView iv_video_zan = helper.getView(R.id.iv_video_zan);

    // Row content is bound only when mTopList is empty; otherwise topLayout, rl_comment and the
    // text views keep whatever a recycled view last held.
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
        iv_icon.setTag(url);
        Utils.loadingImage(iv_icon, url);

      } else {
        Utils.loadingImage(iv_icon, "");
      }

      tv_name.setText(item.getUsername());
      tv_time.setText(item.getDate());

      String targetUsername = item.getTargetusername();
      String content = item.getContent();

      // Detaches any nested adapter left on a recycled row before deciding below whether to attach
      // a new one.
      lv_comment_second.setAdapter(null);

      if (!TextUtils.isEmpty(targetUsername)) {
        tv_reply_zhanwei.setVisibility(View.VISIBLE);

        // Builds "target:content"; for example "Ann" and "hi" give "Ann:hi", end is 3, the name
        // (characters 0–3) gets the username colour and ":hi" (3–6) the title colour. A colon is
        // always inserted, so end is never -1, but indexOf finds the first colon, so a colon
        // inside the name moves the split earlier.
        SpannableStringBuilder builder = new SpannableStringBuilder(targetUsername + ":" + item
            .getContent());
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(
            Utils.getContext().getResources().getColor(R.color.comment_username));
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(
            Utils.getContext().getResources().getColor(R.color.main_title));
        int end = builder.toString().indexOf(":");
        int length = builder.toString().length();

        if (end != -1) {
          builder.setSpan(greenSpan, 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
          builder.setSpan(blackSpan, end, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_comment.setText(builder);
      } else {
        tv_reply_zhanwei.setVisibility(View.GONE);

        // Long text is cut by hand: a 45-character comment becomes its first 30 characters plus
        // "...", 33 characters in all.
        if (content != null && content.length() > 30) {

          EmojiUtil.setTextWithEmoji(mContext, tv_comment, content.subSequence(0, 30) + "...");
          tv_comment.setEllipsize(TextUtils.TruncateAt.END);
        } else {
          EmojiUtil.setTextWithEmoji(mContext, tv_comment, content);
          tv_comment.setEllipsize(TextUtils.TruncateAt.END);
        }

      }

      // Visibility follows the raw content and not the displayed text, so a reply whose content is
      // empty is hidden even though its name prefix was built.
      if (TextUtils.isEmpty(content)) {
        tv_comment.setVisibility(View.GONE);

      } else {
        tv_comment.setVisibility(View.VISIBLE);
      }

      // Each bind makes a fresh layout manager and CommentSecondadapter for the replies; rows
      // without replies just hide the nested list.
      if (item.getReply() != null && item.getReply().size() > 0) {
        lv_comment_second.setVisibility(View.VISIBLE);
        LinearLayoutManager mLinear = new LinearLayoutManager(Utils.getContext());
        CommentSecondadapter commentSecondadapter = new CommentSecondadapter(item.getReply());
        lv_comment_second.setLayoutManager(mLinear);
        lv_comment_second.setAdapter(commentSecondadapter);
      } else {
        lv_comment_second.setVisibility(View.GONE);
      }
      LogUtil.e(TAG, "tatol==" + total);

      // Floors count down from the top: with total 20 and one header, the row at layout position 1
      // reads "20楼" and the one at position 20 reads "1楼".
      tv_zan_count.setText((total + getHeaderLayoutCount() - position) + "楼");

      // Only canzan == 1 shows the done icon; any other value shows the plain like icon.
      if (item.getCanzan() == 1) {
        iv_video_zan.setImageResource(R.mipmap.ic_zan_done);
      } else {
        iv_video_zan.setImageResource(R.mipmap.ic_dianzan);
      }

    }

    // Applied outside the mTopList check, so this flag hides the nested replies even after they
    // were made visible above.
    if (isSecondCommenthide) {
      lv_comment_second.setVisibility(View.GONE);
    }

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Shows the title of the selected entry from mTopList and remembers its index in top_position.
   */
  @Override
  public void onPageSelected(int position) {
    topTitle.setText(mTopList.get(position).getTitle());
    top_position = position;
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * Pages over the image views in viewList: instantiateItem adds the view and returns that same
   * view as the page key, which isViewFromObject then matches by identity.
   */
  private PagerAdapter pageAdapter = new PagerAdapter() {
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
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
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    // No pager state is saved, so nothing is restored either.
    @Override
    public Parcelable saveState() {
      return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

  };

  public void setReplayHidden(boolean replayHidden) {
    isReplayHidden = replayHidden;
  }

  /**
   * Total number of comments that the floor labels count down from; it stays 0 until setTotalCount
   * is called.
   */
  private int total;

  /**
   * Only stores the value; rows already bound keep their old labels until they are bound again.
   */
  public void setTotalCount(int totalCount) {
    total = totalCount;
  }
}
