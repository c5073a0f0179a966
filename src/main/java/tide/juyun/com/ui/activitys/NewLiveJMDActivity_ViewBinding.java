/*
 * Wires a NewLiveJMDActivity's view fields and click handling to a layout through ButterKnife, and
 * later tears that wiring down. The constructor looks up each view in the source hierarchy by
 * resource id and stores it, cast to its expected type, in the target's matching field. For
 * clickable views it installs a listener that forwards to the target's single onClick method. The
 * views that carry listeners are also kept in private fields, so unbind can detach those listeners
 * after nulling the target's fields. unbind works once per instance, and a second call throws.
 */
package tide.juyun.com.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mellatro.R;

import tide.juyun.com.JiecaoVideoPlayerLib.WLJCVideoPlayer;
import tide.juyun.com.ui.HSlidableListView;
import tide.juyun.com.ui.view.MyRelativeLayout;

public class NewLiveJMDActivity_ViewBinding<T extends NewLiveJMDActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is set in the constructor and cleared to null at the
   * end of unbind, which is how a repeated unbind call is detected.
   */
  protected T target;

  /**
   * Each of these nine private fields holds one view that received a click listener. Four of them
   * (share, video share, back, search) have no field on the target, so without these fields unbind
   * could not reach them.
   */
  private View rLMessageCounntView;

  private View ivCollectView;

  private View ivVideoZanView;

  private View rivCompanyFocusView;

  private View tvCompanyFocusView;

  private View ivShareView;

  private View tvVideoShareView;

  private View backView;

  private View rlSearchView;

  /**
   * Each lookup uses the required variants of the ButterKnife Utils helpers, so an id missing from
   * source fails binding at once with the quoted description, rather than leaving a null field
   * behind.
   */
  @UiThread
  public NewLiveJMDActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    // The view is found once and then cast, instead of using findRequiredViewAsType, because the
    // same reference is needed both for the target field and for the listener. The description
    // names both uses so an error reports either.
    view = Utils.findRequiredView(source, R.id.rL_message_counnt, "field 'rL_message_counnt' and method 'onClick'");
    target.rL_message_counnt = Utils.castView(view, R.id.rL_message_counnt, "field 'rL_message_counnt'", RelativeLayout.class);
    rLMessageCounntView = view;
    // The debouncing listener ignores taps that arrive in quick succession after one is accepted,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same target.onClick with the clicked view, so the activity
        // has to tell the sources apart, for example by view id.
        target.onClick(p0);
      }
    });
    target.tv_message_count = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'tv_message_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'iv_collect' and method 'onClick'");
    target.iv_collect = Utils.castView(view, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    ivCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_video_playcount = Utils.findRequiredViewAsType(source, R.id.tv_video_playcount, "field 'tv_video_playcount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_zan, "field 'iv_video_zan' and method 'onClick'");
    target.iv_video_zan = Utils.castView(view, R.id.iv_video_zan, "field 'iv_video_zan'", ImageView.class);
    ivVideoZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_video_zan = Utils.findRequiredViewAsType(source, R.id.tv_video_zan, "field 'tv_video_zan'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.tv_video_title = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tv_video_title'", TextView.class);
    target.tv_video_summary = Utils.findRequiredViewAsType(source, R.id.tv_video_summary, "field 'tv_video_summary'", TextView.class);
    target.rl_company_focus = Utils.findRequiredViewAsType(source, R.id.rl_company_focus, "field 'rl_company_focus'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.riv_company_focus, "field 'riv_company_focus' and method 'onClick'");
    target.riv_company_focus = Utils.castView(view, R.id.riv_company_focus, "field 'riv_company_focus'", RoundedImageView.class);
    rivCompanyFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_company_focus_title = Utils.findRequiredViewAsType(source, R.id.tv_company_focus_title, "field 'tv_company_focus_title'", TextView.class);
    target.tv_company_focus_count = Utils.findRequiredViewAsType(source, R.id.tv_company_focus_count, "field 'tv_company_focus_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_company_focus, "field 'tv_company_focus' and method 'onClick'");
    target.tv_company_focus = Utils.castView(view, R.id.tv_company_focus, "field 'tv_company_focus'", TextView.class);
    tvCompanyFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'mVideoPlayer'", WLJCVideoPlayer.class);
    target.myrelativelayout = Utils.findRequiredViewAsType(source, R.id.myrelativelayout, "field 'myrelativelayout'", MyRelativeLayout.class);
    target.msg_list = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'msg_list'", HSlidableListView.class);
    // These four views are bound only for the click. The target has no field for them, so the
    // reference lives only in this class.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_share, "method 'onClick'");
    tvVideoShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onClick'");
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. This check makes a second call fail clearly instead
    // of hitting the nulled listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields drops its references into the view tree, so the views can be
    // collected once the layout is discarded.
    target.recyclerview = null;
    target.et_comment = null;
    target.rL_message_counnt = null;
    target.tv_message_count = null;
    target.iv_collect = null;
    target.tv_video_playcount = null;
    target.iv_video_zan = null;
    target.tv_video_zan = null;
    target.iv_arrow = null;
    target.tv_video_title = null;
    target.tv_video_summary = null;
    target.rl_company_focus = null;
    target.riv_company_focus = null;
    target.tv_company_focus_title = null;
    target.tv_company_focus_count = null;
    target.tv_company_focus = null;
    target.viewpager = null;
    target.mVideoPlayer = null;
    target.myrelativelayout = null;
    target.msg_list = null;

    // Each listener is an anonymous class holding the target, so removing it stops the views from
    // keeping the activity reachable. The listener is cleared before the field is nulled because
    // the field is the only handle on the view.
    rLMessageCounntView.setOnClickListener(null);
    rLMessageCounntView = null;
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
    ivVideoZanView.setOnClickListener(null);
    ivVideoZanView = null;
    rivCompanyFocusView.setOnClickListener(null);
    rivCompanyFocusView = null;
    tvCompanyFocusView.setOnClickListener(null);
    tvCompanyFocusView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    tvVideoShareView.setOnClickListener(null);
    tvVideoShareView = null;
    backView.setOnClickListener(null);
    backView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;

    // Cleared last, so the guard at the top of unbind rejects any later call.
    this.target = null;
  }
}
