/*
 * Binds nine views of a RecyMoreHeadNoSwipeFrag from a source view by id and clears those fields
 * again on unbind.
 */
package tide.juyun.com.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellatro.R;

public class RecyMoreHeadNoSwipeFrag_ViewBinding<T extends RecyMoreHeadNoSwipeFrag> implements Unbinder {
  /**
   * It is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public RecyMoreHeadNoSwipeFrag_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted field name is used in that error message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", RelativeLayout.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
    target.btn_comment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btn_comment'", ImageView.class);
    target.btn_favor = Utils.findRequiredViewAsType(source, R.id.btn_favor, "field 'btn_favor'", ImageView.class);
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", ImageView.class);
    target.mReportImg = Utils.findRequiredViewAsType(source, R.id.report_img, "field 'mReportImg'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.mBottomBar = null;
    target.comment = null;
    target.btn_comment = null;
    target.btn_favor = null;
    target.btn_share = null;
    target.mReportImg = null;
    target.mWebView = null;
    target.loadingView = null;

    // Drops the reference to the fragment so this binding does not keep it alive.
    this.target = null;
  }
}
