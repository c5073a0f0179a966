/*
 * Helpers shared by the module's Robolectric tests. They log in through the real login screen,
 * build activities through their full start-up lifecycle, and follow whatever an activity started
 * next. They also find list rows by visible text and fake device input: touches, local files, a
 * gallery pick and a started service. Most waits go through AppHarness.waitFor with a 20000 limit,
 * while columnShows uses 3000. login always uses PASSWORD, whichever phone constant is passed.
 */
package com.calberia.juxian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.calberia.juxian.activity.user.LoginActivity;
import com.calberia.juxian.util.LoginUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import tide.juyun.com.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 聚现测试共用：经登录页登录、打开界面、跟随界面打开的下一个界面 */
public final class JuxianTestSupport {
    public static final String READER = "13800000001";
    public static final String ADMIN = "13800000002";
    public static final String PASSWORD = "123456";
    public static final String ADMIN_NICK = "潮汐融媒";

    private JuxianTestSupport() {
    }

    /** 在登录页填手机号和密码并点登录（不等服务端） */
    public static LoginActivity typeLogin(String phone, String password) {
        // Each call builds a new LoginActivity, so a retry with other credentials runs on a fresh
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        AppHarness.click(login.findViewById(R.id.login_tv));
        return login;
    }

    /** 经登录页登录，直到登录页保存了会话 */
    public static void login(String phone) {
        typeLogin(phone, PASSWORD);
        // Success is judged by the saved session, not by which screen opens next.
        assertTrue("login", AppHarness.waitFor(() -> LoginUtils.isLogin(RuntimeEnvironment.getApplication()), 20000));
    }

    /** 以 intent 打开界面（走完 onCreate/onStart/onResume） */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** from 打开的下一个界面，照它的 Intent 建起来 */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the Intent it returns, so two calls follow two different
        // launches.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            // The class comes from the Intent's component name. A name that fails to load becomes
            // an AssertionError, so the test fails instead of the helper needing a throws clause.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return open(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 列表里显示着某段文字的那一行（adapter 视图的直接子视图） */
    public static View row(View root, String text) {
        // Searches depth-first. Inside an AdapterView, only a direct child whose texts include the
        // wanted string counts, and the first one in child order wins. Otherwise every child is
        // searched in turn, and null means no row matched anywhere.
        if (root instanceof AdapterView) {
            ViewGroup list = (ViewGroup) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHarness.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View row(Activity a, String text) {
        // Searches the whole window from the decor view and fails the test outright when no row
        // matches.
        View found = row(a.getWindow().getDecorView(), text);
        assertNotNull("no row showing " + text, found);
        return found;
    }

    /** 等界面上出现某段文字 */
    public static boolean shows(Activity a, String text) {
        return AppHarness.waitFor(() -> AppHarness.texts(a).contains(text), 20000);
    }

    /** 管理页点某个栏目时打开的栏目列表（图文/视频/直播），带管理页给的 code、name */
    public static <T extends Activity> T openColumn(Class<T> cls, int code, String name) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("code", code).putExtra("name", name));
    }

    /** 栏目列表载入后，标题为 title 的那一行显示着 text */
    public static boolean columnShows(Activity list, String title, String text) {
        // Re-finds the row on every check, because the list's children can change while it loads.
        // A missing row simply counts as not yet shown.
        return AppHarness.waitFor(() -> {
            View r = row(list.getWindow().getDecorView(), title);
            return r != null && AppHarness.texts(r).contains(text);
        }, 3000);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 手指点一下（只认触摸的控件，如左滑删除的列表项） */
    public static void tap(View v) {
        AppHarness.tappable(v);
        long t = SystemClock.uptimeMillis();
        // A down event at point (1,1) and an up event 50 ms later on the same spot, so the view
        // gets a full tap through its touch handling rather than through performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** 手机里的一个文件：.png 是一张照片，其它是几段视频数据 */
    public static File file(String name) throws Exception {
        // Written into the app's cache dir. FileOutputStream truncates, so reusing a name replaces
        // the old contents.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".png")) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // 151*1024*16 is 2,473,984, so this writes 2,474,984 zero bytes.
                out.write(new byte[151 * 1024 * 16 + 1000]); // 两段
            }
        }
        return f;
    }

    /** from 打开了相册（ACTION_PICK），用户选中 f：相册应用回给一个内容地址，查得到文件路径 */
    public static void pick(Activity from, File f) {
        // The cursor is registered for the URI before the result is delivered. Any query on that
        // URI made while the result is handled therefore already returns one DATA row holding f's
        // path.
        Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://gallery/media/" + f.getName());
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.MediaColumns.DATA));
        cursor.setResults(new Object[][]{{f.getPath()}});
        shadowOf(from.getContentResolver()).setCursor(uri, cursor);
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** 界面刚用 startService 交出的后台服务，照系统那样建起来并运行 */
    public static void runStartedService(Class<? extends android.app.Service> cls) {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service started", service);
        assertEquals(cls.getName(), service.getComponent().getClassName());
        // Runs onCreate, then onStartCommand with flags 0 and startId 1, the same order the system
        // follows for a first start.
        Robolectric.buildService(cls, service).create().startCommand(0, 1);
    }
}
