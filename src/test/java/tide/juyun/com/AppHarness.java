/*
 * Shared test plumbing: restarting the stub server, pumping the Robolectric main looper until a
 * condition holds, reading visible text from a view tree, simulating taps and drawing a window to
 * PNG. Nearly every wait runs through waitFor, which alternates looper idling with short sleeps so
 * that responses from OkHttp's background threads get posted and handled. texts, find and tappable
 * treat only VISIBLE views as on screen. click and touch first pass the view through tappable.
 */
package tide.juyun.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import tide.juyun.com.app.MyApplication;
import tide.juyun.com.okhttputils.OkHttpUtils;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.utils.SharePreUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试与启动命令共用：起服务端替身，让主线程跑到界面从服务端载入完，收集界面上的文字，截图。
 */
public final class AppHarness {

    private AppHarness() {
    }

    /** 重新起服务端替身（数据回到 stubs/server/seed.json） */
    public static void startServer() {
        try {
            // Stopping first means each call starts again from seed data; any failure becomes a
            // test failure.
            StubServer.stop();
            StubServer.start();
        } catch (Exception e) {
            throw new AssertionError("stub server did not start", e);
        }
    }

    /** 起启动器，等底部频道从服务端载入完：载入后它会切回第一个页签，之前点的页签不算数 */
    public static MainActivitySecond launcher() {
        MainActivitySecond home = Robolectric.buildActivity(MainActivitySecond.class).setup().get();
        // Waits up to 20 s for a bottom label supplied only by the server's channel list.
        if (!waitFor(() -> texts(home).contains("企业号"), 20000)) {
            throw new AssertionError("bottom channels not loaded: " + texts(home));
        }
        return home;
    }

    /** 应用启动时从服务端取的配置（第三方登录/分享/社区开关）：服务端替身在应用创建之后才起，再取一次 */
    public static void appConfig() {
        // Runs the application's onCreate again so its config request reaches the running stub; a
        // non-empty stored is_qq_relative_show value marks the response as saved.
        MyApplication.getInstance().onCreate();
        if (!waitFor(() -> SharePreUtil.getString(MyApplication.getInstance(), "is_qq_relative_show", "").length() > 0, 10000)) {
            throw new AssertionError("app config not loaded");
        }
    }

    /** 应用启动的下一个 type 界面，像系统那样用同一个 Intent 建出来 */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent;
        // Unlike LiveKit.next, this does not wait: it drains the already-queued started intents,
        // discards those for other classes and fails at once if none match.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** 等应用发出的请求都回完、回调都跑完 */
    public static void settle() {
        // Gives up after 5 s without failing if calls are still running or queued.
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0
                && OkHttpUtils.getOkHttpClient().dispatcher().queuedCallsCount() == 0, 5000);
    }

    /** 让主线程处理网络回调，直到条件成立或超时 */
    public static boolean waitFor(BooleanSupplier done, long millis) {
        // The looper is idled and the condition checked before the deadline test, so millis 0
        // still checks once. With 50 ms sleeps, a 1000 ms wait runs about 20 rounds. Returns false
        // on timeout or interrupt.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** 界面上显示着的文字，按视图树的顺序 */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An INVISIBLE or GONE view hides its whole subtree; the kept strings are trimmed,
        // non-empty and in depth-first order.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** root 下显示着这段文字（整段）的视图 */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact match after trimming; the first depth-first hit wins, and the result is null if
        // nothing matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView f = find(((ViewGroup) root).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** 点一下这个视图，像手指点它那样：先查用户点得到它 */
    public static void click(View v) {
        tappable(v);
        // performClick calls the listener directly with no touch events; use touch for views that
        // react only to touches.
        v.performClick();
    }

    /** 用户点得到这个视图：显示着、有大小、在窗口里，或在能滚动的视图里（滚过去就看得到）；不然测试失败 */
    public static View tappable(View v) {
        if (v == null) {
            throw new AssertionError("nothing to tap");
        }
        View root = v.getRootView();
        // A 0x0 root is not laid out yet, so every size check would fail; views in such a root are
        // accepted unchecked.
        if (root.getWidth() == 0 && root.getHeight() == 0) {
            return v; // 还没排版的对话框、弹窗
        }
        String what = v.getClass().getSimpleName() + " " + name(v) + " in " + v.getContext();
        if (!v.isShown()) {
            throw new AssertionError(what + " is hidden");
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError(what + " has no size: " + v.getWidth() + "x" + v.getHeight());
        }
        Rect r = new Rect();
        // A view is in the window when some part is visible and its visible rect starts inside the
        // root. In a 720x1280 window, a rect starting at top 1300 is outside unless an ancestor
        // can scroll.
        boolean inside = v.getGlobalVisibleRect(r) && r.top < root.getHeight() && r.left < root.getWidth();
        if (!inside && !inScroller(v)) {
            throw new AssertionError(what + " lies outside the " + root.getWidth() + "x" + root.getHeight() + " window");
        }
        return v;
    }

    private static boolean inScroller(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView || p instanceof NestedScrollView
                    || p instanceof RecyclerView || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        try {
            // A view without a resource id makes the lookup throw, and it is reported as (no id).
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "(no id)";
        }
    }

    /** 手指在这个视图的中心按下再抬起（列表行和行里按钮的点击靠触摸） */
    public static void touch(View v) {
        tappable(v);
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // Centre in window coordinates: a 720x100 view at (0,200) is pressed at (360,250). The
        // root dispatches both events down like a real finger.
        float x = xy[0] + v.getWidth() / 2f;
        float y = xy[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** 把活动的窗口画成 PNG */
    public static void screenshot(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        // Needs a laid-out root, as createBitmap rejects a zero width or height; PNG ignores the
        // quality value.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
