/*
 * Helpers for the live and video tests, driving the app from its home news list. clickNews finds
 * the on-screen RecyclerView, scrolls it until the titled row lies wholly inside it and touches
 * that row. next then builds the activity the app started, from the same Intent. waitText and
 * shown check what that activity displays. Waits pump the main looper through AppHarness.waitFor,
 * so server callbacks run between checks.
 */
package com.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ui.activitys.MainActivitySecond;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 直播观看、视频播放测试共用：在首页列表里点新闻、跟到下一个界面、等文字 */
final class LiveKit {

    private LiveKit() {
    }

    /** 打开启动器，在首页新闻列表里点标题为 title 的那条 */
    static MainActivitySecond clickNews(String title) {
        // This headline marks that the home news list has loaded, not just the channels.
        MainActivitySecond home = AppHarness.launcher();
        waitText(home, "市民中心启用 一站式办理百项业务");
        return clickNews(home, title);
    }

    /** 在首页新闻列表里滑到标题为 title 的那条并点它 */
    static MainActivitySecond clickNews(MainActivitySecond home, String title) {
        RecyclerView list = null;
        // Breadth-first over all views; getGlobalVisibleRect keeps only a list with some part on
        // screen.
        for (View v : all(home.getWindow().getDecorView())) {
            if (v instanceof RecyclerView && v.getGlobalVisibleRect(new Rect())) {
                list = (RecyclerView) v;
                break;
            }
        }
        assertNotNull(list);
        int[] top = new int[2];
        list.getLocationInWindow(top);
        for (int i = 0; i < 200; i++) {
            TextView row = AppHarness.find(list, title);
            int[] xy = new int[2];
            if (row != null) {
                row.getLocationInWindow(xy);
                // A row counts only when it lies wholly inside the list. With the list at y=100
                // and 500 high, a 40 px row at y=580 ends at 620, past 600, so the list scrolls 20
                // px more, up to 200 times.
                if (xy[1] >= top[1] && xy[1] + row.getHeight() <= top[1] + list.getHeight()) {
                    AppHarness.touch(row);
                    // Idling lets the click handler run before the caller looks for the started
                    // activity.
                    shadowOf(Looper.getMainLooper()).idle();
                    return home;
                }
            }
            list.scrollBy(0, 20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError(title + " not in the home list");
    }

    /** 应用启动的下一个 type 界面，像系统那样用同一个 Intent 建出来 */
    static <T extends Activity> T next(Class<T> type) {
        Intent[] found = new Intent[1];
        assertTrue(type.getSimpleName() + " not started", AppHarness.waitFor(() -> {
            Intent i;
            // Each round drains the started-activity queue and drops intents for other classes;
            // polling goes on for up to 10 s.
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                found[0] = type.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        }, 10000));
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    static void waitText(Activity a, String text) {
        waitText(a.getWindow().getDecorView(), text);
    }

    static void waitText(View v, String text) {
        assertTrue(text + " not in " + AppHarness.texts(v), AppHarness.waitFor(() -> AppHarness.texts(v).contains(text), 15000));
    }

    /** root 里第一个显示着的 id 视图 */
    static View shown(View root, int id) {
        for (View v : all(root)) {
            if (v.getId() == id && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no shown view " + id);
    }

    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) out.get(i);
                for (int j = 0; j < g.getChildCount(); j++) {
                    out.add(g.getChildAt(j));
                }
            }
        }
        return out;
    }
}
