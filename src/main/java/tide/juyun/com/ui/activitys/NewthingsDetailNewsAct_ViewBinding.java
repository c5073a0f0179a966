/*
 * Binds the views of NewthingsDetailNewsAct in ButterKnife style. The constructor looks up five
 * views in source, assigns them to the target's package-visible fields and routes clicks on the
 * back view to target.onClick. unbind reverses that by nulling the fields, detaching the listener
 * and dropping target, so it can succeed only once.
 */
package tide.juyun.com.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellatro.R;

/**
 * 爆料详情新闻页面的视图绑定类
 *
 */
public class NewthingsDetailNewsAct_ViewBinding<T extends NewthingsDetailNewsAct> implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null here to detect a second call.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View newsDetailBackView;

  @UiThread
  public NewthingsDetailNewsAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // and the description string names the field in that error.
    target.news_detail_layout = Utils.findRequiredViewAsType(source, R.id.news_detail_layout, "field 'news_detail_layout'", LinearLayout
            .class);
    target.loadingView =  Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", RelativeLayout
            .class);
    target.news_detail_title = Utils.findRequiredViewAsType(source, R.id.news_detail_title, "field 'news_detail_title'", TextView.class);
    target.news_detail_time = Utils.findRequiredViewAsType(source, R.id.news_detail_time, "field 'news_detail_time'", TextView.class);
    target.news_detail_summary = Utils.findRequiredViewAsType(source, R.id.news_detail_summary, "field 'news_detail_summary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.news_detail_back, "method 'onClick'");
    newsDetailBackView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one tap on back reaches
    // target.onClick only once.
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
    // A second unbind throws here instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.news_detail_layout = null;
    target.loadingView = null;
    target.news_detail_title = null;
    target.news_detail_time = null;
    target.news_detail_summary = null;

    // Detaching the listener drops its reference to the target, so the bound view no longer holds
    // the activity.
    newsDetailBackView.setOnClickListener(null);
    newsDetailBackView = null;

    this.target = null;
  }
}
