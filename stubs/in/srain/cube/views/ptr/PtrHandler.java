/*
 * Stand-in for the ultra-pull-to-refresh fork with load-more (in.srain.cube.views.ptr.PtrHandler):
 * whether the content may be pulled down now, and what to do when the refresh starts.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
