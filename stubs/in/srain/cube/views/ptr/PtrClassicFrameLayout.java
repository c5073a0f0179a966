/*
 * Stand-in for the ultra-pull-to-refresh fork with load-more (in.srain.cube.views.ptr.PtrClassicFrameLayout):
 * a PtrFrameLayout whose header also says when the screen (setLastUpdateTimeRelateObject) was
 * last refreshed; the time is kept in SharedPreferences per screen.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The header here is one TextView whose text gets the last update time appended, unlike the
 * library's classic header, which is its own view with a rotating arrow and a progress bar.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private String mLastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        mLastUpdateTimeKey = object.getClass().getName();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("cube_ptr_classic_last_update", Context.MODE_PRIVATE);
    }

    @Override
    protected void showHeaderText(String text) {
        long last = mLastUpdateTimeKey == null ? 0 : prefs().getLong(mLastUpdateTimeKey, 0);
        if (last > 0) {
            text += "\n上次更新: " + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(last));
        }
        super.showHeaderText(text);
    }

    @Override
    public void refreshComplete() {
        if (isRefreshing() && mLastUpdateTimeKey != null) {
            prefs().edit().putLong(mLastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
        super.refreshComplete();
    }
}
