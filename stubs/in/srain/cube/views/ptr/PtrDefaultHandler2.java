/*
 * Stand-in for the ultra-pull-to-refresh fork with load-more (in.srain.cube.views.ptr.PtrDefaultHandler2),
 * missing from the served ultra-ptr 1.0.11: adds pull-up load-more, which may start when the content
 * is scrolled to its bottom.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
