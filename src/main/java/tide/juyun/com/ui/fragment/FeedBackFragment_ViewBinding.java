/*
 * Connects FeedBackFragment's three view fields to views in the given layout and sends clicks on
 * the submit view to its onClick through a DebouncingOnClickListener; unbind undoes all of this.
 */
package tide.juyun.com.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellatro.R;

public class FeedBackFragment_ViewBinding<T extends FeedBackFragment> implements Unbinder {
  protected T target;

  private View view2131624543;

  /**
   * Each lookup throws with the quoted field name if the id is missing or the view has the wrong
   * type. The submit view is also kept in view2131624543 so that unbind can detach its listener.
   */
  @UiThread
  public FeedBackFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.yijian = Utils.findRequiredViewAsType(source, R.id.yijian, "field 'yijian'", EditText.class);
    target.lxfs = Utils.findRequiredViewAsType(source, R.id.lxfs, "field 'lxfs'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131624543 = view;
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
    // target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.yijian = null;
    target.lxfs = null;
    target.submit = null;

    view2131624543.setOnClickListener(null);
    view2131624543 = null;

    this.target = null;
  }
}
