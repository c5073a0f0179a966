/*
 * Shared base for the user tests: fixed accounts, and static helpers that drive screens, wait for
 * text or toasts, and log in. Logins go through the real login activity, and other users' actions
 * are posted straight to the server. The waits poll through AppHarness.waitFor with a timeout and
 * fail with the texts or toast seen instead. click and tap advance the main looper after acting,
 * so the next call sees the effect of the previous one.
 */
package tide.juyun.com.user;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mellatro.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 用户部分测试的基类与共用：打开“我的”页签、登录、跟到下一个界面、输入、点按、等提示 */
public abstract class UserKit extends ServerTestCase {
    /**
     * Both accounts log in with PASSWORD.
     */
    static final String READER = "13800000001";
    static final String PASSWORD = "123456";
    static final String ADMIN = "13800000002";

    /** 启动器切到底部“我的”，等个人页向服务端问完 */
    static MainActivitySecond meTab() {
        MainActivitySecond home = AppHarness.launcher();
        AppHarness.click(home.findViewById(R.id.btn_user));
        // The condition never holds, so this is a fixed 1.5-second pause that lets the tab's
        // requests settle.
        AppHarness.waitFor(() -> false, 1500);
        return home;
    }

    /** 在界面上显示的文字里等到 text */
    static void waitText(Activity a, String text) {
        // The failure message lists every displayed text, to show what was there instead.
        assertTrue(text + " not in " + AppHarness.texts(a), AppHarness.waitFor(() -> AppHarness.texts(a).contains(text), 15000));
    }

    /** 等到最近一条提示是 text */
    static void waitToast(String text) {
        // Only the latest toast is compared, so callers check a toast before any later action can
        // raise another.
        assertTrue(text + " not toasted, latest: " + ShadowToast.getTextOfLatestToast(),
                AppHarness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 点一下；ButterKnife 的点击要等主线程空下来才收下一次 */
    static void click(Activity a, int id) {
        AppHarness.click(a.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 用手指点一下这个视图（列表行的点击靠触摸） */
    static void tap(View v) {
        AppHarness.touch(v);
        // 手指抬起后时间照走：不然下一下会被当成双击的第二下
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** 界面上显示 text 的那个视图 */
    static TextView find(View root, String text) {
        return AppHarness.find(root, text);
    }

    /** 在登录页用密码登录（还在验证码登录时先切到密码登录），等登录页关掉 */
    static LoginNewActivity passwordLogin(LoginNewActivity login, String phone, String password) {
        // The switch is shown only while the SMS form is active, so clicking it only then avoids
        // toggling back to SMS.
        if (login.findViewById(R.id.tv_password_login).isShown()) {
            click(login, R.id.tv_password_login);
        }
        type(login, R.id.passwordlogin_phone_edit, phone);
        type(login, R.id.passwordlogin_password_edit, password);
        click(login, R.id.passwordlogin_btn);
        // The wait's result is ignored; each caller decides whether finishing or a refusal toast
        // was expected.
        AppHarness.waitFor(login::isFinishing, 10000);
        return login;
    }

    /** 像用户那样登录：打开登录页，用密码登录 */
    public static void login(String phone) {
        LoginNewActivity login = passwordLogin(Robolectric.buildActivity(LoginNewActivity.class).setup().get(), phone, PASSWORD);
        // The latest toast goes into the failure message to explain a refused login.
        assertTrue("login failed: " + ShadowToast.getTextOfLatestToast(), login.isFinishing());
    }

    /** 用户 phone 在另一台手机上做的事：登录后带着会话向服务端 POST path（键值成对） */
    static void elsewhere(String phone, String path, String... kv) throws Exception {
        // Logs in over HTTP to get a session id from result.sessionid, apart from the app's own
        // session.
        String session = new JSONObject(post("login", "username", phone, "password", PASSWORD)).getJSONObject("result").getString("sessionid");
        // Appends session as one more key-value pair: a kv of length 4 becomes 6, with index 4 as
        // the key and index 5 as the value.
        String[] all = Arrays.copyOf(kv, kv.length + 2);
        all[kv.length] = "session";
        all[kv.length + 1] = session;
        // The server must answer status 1 for the action to count.
        assertEquals(1, new JSONObject(post(path, all)).getInt("status"));
    }

    private static String post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Entries are read as key then value, so an odd-length kv throws on its last index.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        // Uses the app's home URL so the request reaches the same server the app talks to.
        Request request = new Request.Builder().url(NetApi.getHomeURL() + path).post(form.build()).build();
        // try-with-resources closes the response once its body has been read.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** 界面上显示着的 id 视图（几页同样的布局里，只有一页的显示着） */
    static View shown(View root, int id) {
        // Depth-first search that returns the first shown match, or null when no match is shown.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
