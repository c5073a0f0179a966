/*
 * Butter Knife binding for BigPhotoFragment: it finds the four required views in the inflated
 * layout and assigns them to the fragment's package-private fields. A missing id or wrong type
 * throws at bind time. unbind nulls the same fields.
 */
package tide.juyun.com.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellatro.R;

public class BigPhotoFragment_ViewBinding<T extends BigPhotoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BigPhotoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPhotoImg = Utils.findRequiredViewAsType(source, R.id.photo_img, "field 'mPhotoImg'", ImageView.class);
    target.rl_progress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.rl_bigphoto = Utils.findRequiredViewAsType(source, R.id.rl_bigphoto, "field 'rl_bigphoto'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotoImg = null;
    target.rl_progress = null;
    target.tv_progress = null;
    target.rl_bigphoto = null;

    this.target = null;
  }
}
