/*
 * Binds FindPasswordFragment's five view fields to the views in the source layout and routes
 * clicks on code_tv and submit_btn to its onClick through debouncing listeners; unbind clears the
 * fields and both listeners and can run only once.
 */
package tide.juyun.com.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellatro.R;

public class FindPasswordFragment_ViewBinding<T extends FindPasswordFragment> implements Unbinder {
  protected T target;

  private View view2131624424;

  private View view2131624490;

  /**
   * Each lookup throws with the quoted field or method name if the id is missing or the view has
   * the wrong type. code_tv is both a field and a click target, while submit_btn is only a click
   * target and is not stored on the fragment, so its view is held only in view2131624490 for
   * unbind.
   */
  @UiThread
  public FindPasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phone_edit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phone_edit'", EditText.class);
    target.code_edit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'code_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_tv, "field 'code_tv' and method 'onClick'");
    target.code_tv = Utils.castView(view, R.id.code_tv, "field 'code_tv'", TextView.class);
    view2131624424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.password_edit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'password_edit'", EditText.class);
    target.repassword_edit = Utils.findRequiredViewAsType(source, R.id.repassword_edit, "field 'repassword_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    view2131624490 = view;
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
    // target becomes null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phone_edit = null;
    target.code_edit = null;
    target.code_tv = null;
    target.password_edit = null;
    target.repassword_edit = null;

    // Detaching both listeners stops later clicks from reaching a fragment whose view fields are
    // now null.
    view2131624424.setOnClickListener(null);
    view2131624424 = null;
    view2131624490.setOnClickListener(null);
    view2131624490 = null;

    this.target = null;
  }
}
