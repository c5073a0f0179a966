/*
 * Binds CommonWebActivity's annotated view fields and its onClick handler to views found under the
 * given root, and undoes that in unbind. The constructor looks up each id through Butter Knife's
 * Utils, which fails if a required view is missing or has the wrong type. It then routes clicks on
 * the three buttons to target.onClick through debouncing listeners. The clickable views are kept
 * in fields so that unbind can detach their listeners and drop every reference.
 */
package tide.juyun.com.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellatro.R;

public class CommonWebActivity_ViewBinding<T extends CommonWebActivity> implements Unbinder {
  protected T target;

  /**
   * The three fields below keep the clickable views so that unbind can remove their listeners.
   */
  private View view2131624167;

  private View view2131624316;

  private View view2131624315;

  @UiThread
  public CommonWebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.news_detail_webview, "field 'webview'", WebView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", RelativeLayout.class);
    target.news_detail_top_title = Utils.findRequiredViewAsType(source, R.id.news_detail_top_title, "field 'news_detail_top_title'", TextView.class);
    target.ll_webview = Utils.findRequiredViewAsType(source, R.id.ll_webview, "field 'll_webview'", LinearLayout.class);
    // Bound as a plain View, so no type check or cast is applied.
    target.error_parent = Utils.findRequiredView(source, R.id.error_parent, "field 'error_parent'");
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.news_detail_back, "method 'onClick'");
    view2131624167 = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the next
    // main-loop pass, so a double tap runs finish or the reload only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_error, "method 'onClick'");
    view2131624316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_error_back, "method 'onClick'");
    view2131624315 = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views of this layout.
    target.webview = null;
    target.loadingView = null;
    target.news_detail_top_title = null;
    target.ll_webview = null;
    target.error_parent = null;
    target.top_layout = null;

    view2131624167.setOnClickListener(null);
    view2131624167 = null;
    view2131624316.setOnClickListener(null);
    view2131624316 = null;
    view2131624315.setOnClickListener(null);
    view2131624315 = null;

    this.target = null;
  }
}
