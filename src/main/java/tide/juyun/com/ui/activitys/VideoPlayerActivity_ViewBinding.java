/*
 * Finds each of VideoPlayerActivity's bound views in a root view by id and assigns it to the
 * matching activity field, and unbind sets those fields back to null. A binding can be cleared
 * only once.
 */
package tide.juyun.com.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellatro.R;

import tide.juyun.com.audiowaves.Visualizer;
import tide.juyun.com.ui.view.VideoView;

public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails if the id is absent from source or the view is not of the expected class;
   * the quoted field name appears in that failure message.
   */
  @UiThread
  public VideoPlayerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vv = Utils.findRequiredViewAsType(source, R.id.vv, "field 'vv'", VideoView.class);
    target.loadingLinearLayout = Utils.findRequiredViewAsType(source, R.id.loadingLinearLayout, "field 'loadingLinearLayout'", LinearLayout.class);
    target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.conver_img, "field 'mCoverImg'", ImageView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleBar'", RelativeLayout.class);
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
    target.visualizer = Utils.findRequiredViewAsType(source, R.id.visualizer, "field 'visualizer'", Visualizer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vv = null;
    target.loadingLinearLayout = null;
    target.mCoverImg = null;
    target.mTitleBar = null;
    target.mBackImg = null;
    target.visualizer = null;

    // Clearing target marks the binding as spent and drops this object's reference to the
    // activity.
    this.target = null;
  }
}
