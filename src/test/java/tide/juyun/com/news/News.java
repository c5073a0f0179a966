/*
 * Static helpers for the news tests. They open the launcher, wait for texts and toasts, tap views
 * and then drain the main looper, follow the tap to the next activity, and fill in password login.
 * Robolectric hooks stand in for a WebView finishing its page, set the installed version name and
 * click a channel in a GridView. Every tap and click idles the main looper before returning, so
 * callers see its effects at once.
 */
package tide.juyun.com.news;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.mellatro.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 新闻部分测试共用：打开首页、点列表里的文字、跟到下一个界面、登录、等文字和提示 */
final class News {
    /**
     * The phone number login types in; the password is always "123456".
     */
    static final String READER = "13800000001";

    private News() {
    }

    /** 启动器，等首页“要闻”列表从服务端载入 */
    static MainActivitySecond home() {
        MainActivitySecond home = AppHarness.launcher();
        // The launcher counts as ready once a known headline from the server's list is on screen.
        waitShows(home.getWindow().getDecorView(), "市图书馆延长夜间开放时间");
        return home;
    }

    static void waitShows(View root, String text) {
        assertTrue(text + " not in " + AppHarness.texts(root), AppHarness.waitFor(() -> find(root, text) != null, 15000));
    }

    static void waitShows(Activity a, String text) {
        waitShows(a.getWindow().getDecorView(), text);
    }

    static void waitToast(String text) {
        assertTrue(text + " not toasted, latest: " + ShadowToast.getTextOfLatestToast(),
                AppHarness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    /** 显示着这段文字的视图 */
    static TextView find(View v, String text) {
        return AppHarness.find(v, text);
    }

    /** 用手指点一下这个视图（列表行和行里按钮的点击靠触摸） */
    static void tap(View v) {
        AppHarness.touch(v);
        // Idling runs every task posted to the main looper, so whatever the touch started has
        // happened before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点列表里写着 text 的那一行，打开它启动的 type 界面 */
    static <T extends Activity> T open(Activity a, String text, Class<T> type) {
        waitShows(a, text);
        tap(find(a.getWindow().getDecorView(), text));
        return AppHarness.next(type);
    }

    /** 点一下；ButterKnife 的点击要等主线程空下来才收下一次 */
    static void click(Activity a, int id) {
        AppHarness.click(a.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 在登录页用手机号+密码登录，等登录页关掉 */
    static void login(LoginNewActivity a) {
        click(a, R.id.tv_password_login);
        ((TextView) a.findViewById(R.id.passwordlogin_phone_edit)).setText(READER);
        ((TextView) a.findViewById(R.id.passwordlogin_password_edit)).setText("123456");
        ((CheckedTextView) a.findViewById(R.id.have_read_chk)).setChecked(true);
        click(a, R.id.passwordlogin_btn);
        // The login screen finishing is the success signal. On failure, the message carries the
        // latest toast.
        assertTrue("login failed: " + ShadowToast.getTextOfLatestToast(), AppHarness.waitFor(a::isFinishing, 10000));
    }

    /** 网页详情的 WebView 载完了页面（Robolectric 的 WebView 不真载网页，替它告诉页面已载完） */
    static void pageFinished(Activity a) {
        WebView web = (WebView) a.findViewById(R.id.news_detail_webview);
        // Passes the last URL the WebView was asked to load, so the page's finish handler sees its
        // own address.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** 从 view 往上找到列表的一行，取行里的 id 视图 */
    static View inRow(View view, int id) {
        // Walks up while the parent is a View and returns the first match for id under any
        // ancestor, which is the nearest row holding that view.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        // assertNotNull with null always fails with this message. The return after it only
        // satisfies the compiler.
        assertNotNull("no row view " + id, null);
        return null;
    }

    /** 直接打开登录页 */
    static LoginNewActivity logInScreen() {
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(LoginNewActivity.class).setup().get();
    }

    /** 手机上装着的本应用的版本号 */
    static void installedVersion(String version) {
        Context app = RuntimeEnvironment.getApplication();
        // Writes versionName into the package info the shadow package manager returns, so the app
        // reads this as its installed version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    /** 在频道格子里点写着 name 的频道 */
    static void pick(GridView grid, String name) {
        TextView v = find(grid, name);
        // The view's position in the grid becomes both the position and the id passed to
        // performItemClick. AppHarness.tappable gives the view used as the clicked item.
        int position = grid.getPositionForView(v);
        grid.performItemClick(AppHarness.tappable(v), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
