/*
 * Binds CoordCommunityFragment's layout views to its fields and routes four clickable views to its
 * onClick through ButterKnife's Unbinder. It uses the same lookup, cast and listener pattern as
 * the CommunitySecondFrag binding. It also binds an AppBarLayout, a MagicIndicator and the anchors
 * list and container, and leaves out the scroll view and collapsing toolbar. unbind clears every
 * field and listener once, then nulls target so a repeat call throws.
 */
package tide.juyun.com.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellatro.R;

import tide.juyun.com.indicator.MagicIndicator;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.lib.ChildViewPager;
import tide.juyun.com.ui.view.lib.CirclePageIndicator;

public class CoordCommunityFragment_ViewBinding<T extends CoordCommunityFragment> implements Unbinder {
  /**
   * Cleared last in unbind; a null here means the bindings are already gone.
   */
  protected T target;

  /**
   * Also stored in the fragment's ll_hotpost field; kept here so unbind can detach its listener.
   */
  private View llHotpostView;

  /**
   * This and the next two views have no fragment field and are bound only for clicks.
   */
  private View btnTopicPublishView;

  private View btnHotPublishView;

  private View llHottopicView;

  /**
   * Throws IllegalStateException naming the field or method if source lacks any of these ids or a
   * view has an unexpected type, so the layout and the fragment must change together.
   */
  @UiThread
  public CoordCommunityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.banner_indicator_news = Utils.findRequiredViewAsType(source, R.id.banner_indicator_news, "field 'banner_indicator_news'", CirclePageIndicator.class);
    target.banner_topTitle = Utils.findRequiredViewAsType(source, R.id.banner_topTitle, "field 'banner_topTitle'", TextView.class);
    target.banner_newsGallery = Utils.findRequiredViewAsType(source, R.id.newsGallery, "field 'banner_newsGallery'", ChildViewPager.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", FrameLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    // The id casing differs from the field: viewpager is bound from R.id.viewPager.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewpager'", ViewPager.class);

    // Typed as the MagicIndicator class from tide.juyun.com.indicator.
    target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
    target.rv_plate = Utils.findRequiredViewAsType(source, R.id.rv_plate, "field 'rv_plate'", FixedRecyclerView.class);
    target.rv_anchors = Utils.findRequiredViewAsType(source, R.id.rv_anchors, "field 'rv_anchors'", FixedRecyclerView.class);
    target.rv_hotpost = Utils.findRequiredViewAsType(source, R.id.rv_hotpost, "field 'rv_hotpost'", FixedRecyclerView.class);
    target.rv_hottopic = Utils.findRequiredViewAsType(source, R.id.rv_hottopic, "field 'rv_hottopic'", FixedRecyclerView.class);
    target.divider_hotpost = Utils.findRequiredView(source, R.id.divider_hotpost, "field 'divider_hotpost'");
    // One lookup serves both the field cast and the click listener, so the field and the listener
    // share the same view.
    View view = Utils.findRequiredView(source, R.id.ll_hotpost, "field 'll_hotpost' and method 'onClick'");
    target.ll_hotpost = Utils.castView(view, R.id.ll_hotpost, "field 'll_hotpost'", LinearLayout.class);

    llHotpostView = view;
    // Each listener forwards to the single target.onClick, which tells the views apart by their
    // id; DebouncingOnClickListener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.divider_hottopic = Utils.findRequiredView(source, R.id.divider_hottopic, "field 'divider_hottopic'");
    target.ll_anchors = Utils.findRequiredViewAsType(source, R.id.ll_anchors, "field 'll_anchors'", LinearLayout.class);
    target.scroll_swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.scroll_swipeRefreshLayout, "field 'scroll_swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The description names only the method because no field holds this view.
    view = Utils.findRequiredView(source, R.id.btn_topic_publish, "method 'onClick'");
    btnTopicPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hot_publish, "method 'onClick'");
    btnHotPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hottopic, "method 'onClick'");
    llHottopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Fields are nulled first, then each retained view's listener is removed before its reference is
   * dropped; the anonymous listeners capture target, so leaving them would keep the fragment
   * reachable from the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner_indicator_news = null;
    target.banner_topTitle = null;
    target.banner_newsGallery = null;
    target.topLayout = null;
    target.appBarLayout = null;
    target.viewpager = null;
    target.magic_indicator = null;
    target.rv_plate = null;
    target.rv_anchors = null;
    target.rv_hotpost = null;
    target.rv_hottopic = null;
    target.divider_hotpost = null;
    target.ll_hotpost = null;
    target.divider_hottopic = null;
    target.ll_anchors = null;
    target.scroll_swipeRefreshLayout = null;

    llHotpostView.setOnClickListener(null);
    llHotpostView = null;
    btnTopicPublishView.setOnClickListener(null);
    btnTopicPublishView = null;
    btnHotPublishView.setOnClickListener(null);
    btnHotPublishView = null;
    llHottopicView.setOnClickListener(null);
    llHottopicView = null;

    // Set last so the null check on entry rejects any second call.
    this.target = null;
  }
}
