/*
 * Stand-in for the ultra-pull-to-refresh fork with load-more (in.srain.cube.views.ptr.PtrDefaultHandler):
 * a refresh may start when the content is scrolled to its top.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
