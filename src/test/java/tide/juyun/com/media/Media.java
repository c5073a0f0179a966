/*
 * Static helpers shared by the gallery, video, live, search and picture tests, built on AppHarness
 * and Robolectric shadows. A typical path is openSearch from the launcher, then search through the
 * keyboard action, waitShows on a title, tap on the result, and next to get the activity it
 * launched. Waits poll for up to 15 seconds and fail with the on-screen texts or the latest toast.
 * The web helpers find the first WebView depth-first and call its registered JavaScript interfaces
 * by reflection, the way page script would.
 */
package tide.juyun.com.media;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mellatro.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ui.activitys.CollectHistoryActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.PhotoDetailActivity;
import tide.juyun.com.ui.activitys.SearchActivity;
import tide.juyun.com.ui.activitys.VideoInfoIJKPlayerActivity;
import tide.juyun.com.user.UserKit;

import static tide.juyun.com.AppHarness.next;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 图集、视频、直播、搜索、看图测试共用：登录，跟到下一个界面，等文字，点文字或列表行 */
final class Media {

    private Media() {
    }

    /** 像用户那样在登录页用手机号+密码登录 */
    static void login(String phone) {
        UserKit.login(phone);
    }

    /** 启动器切到底部“我的”，等个人页向服务端问完 */
    static MainActivitySecond me() {
        MainActivitySecond home = AppHarness.launcher();
        click(home.findViewById(R.id.btn_user));
        // The condition is never true, so this always waits 1500 ms. That lets the profile page's
        // requests finish when there is no single text to poll for.
        AppHarness.waitFor(() -> false, 1500);
        return home;
    }

    static void waitShows(Activity a, String text) {
        // The failure message lists every text on the screen.
        assertTrue(text + " not in " + AppHarness.texts(a), AppHarness.waitFor(() -> find(a, text) != null, 15000));
    }

    static void waitToast(String text) {
        // Only the latest toast is compared, so a matching toast that a later one has replaced
        // does not count.
        assertTrue(text + " not toasted, latest: " + ShadowToast.getTextOfLatestToast(),
                AppHarness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    /** 显示着这段文字（整段）的视图 */
    static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    static TextView find(View v, String text) {
        return AppHarness.find(v, text);
    }

    /** 点一下；ButterKnife 的点击要等主线程空下来才收下一次 */
    static void click(View v) {
        AppHarness.click(v);
        AppHarness.waitFor(() -> true, 0);
    }

    /** 用手指点一下显示这段文字的地方（列表行的点击靠触摸） */
    static void tap(Activity a, String text) {
        View v = find(a, text);
        // Fails with the on-screen texts instead of letting touch run on a null view.
        assertNotNull(text + " not in " + AppHarness.texts(a), v);
        AppHarness.touch(v);
        AppHarness.waitFor(() -> true, 0);
    }

    /** 点底部的“写评论”，在弹出的评论框里写好发送 */
    static void comment(Activity a, String text) {
        click(a.findViewById(R.id.rl_search));
        // The comment box is a PopupWindow, taken as the latest popup the application shadow
        // recorded. The rl_search click just above must therefore have opened it.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_content)).setText(text);
        click(pop.findViewById(R.id.send_tv));
    }

    /** 首页顶栏的搜索按钮打开搜索页 */
    static SearchActivity openSearch() {
        Activity home = AppHarness.launcher();
        // The launcher's top bar may be laid out late, so the search button is polled before
        // clicking.
        AppHarness.waitFor(() -> home.findViewById(R.id.rl_search) != null, 15000);
        click(home.findViewById(R.id.rl_search));
        return next(SearchActivity.class);
    }

    /** 在输入框里输入，按键盘上的“搜索” */
    static void search(SearchActivity s, String word) {
        EditText et = (EditText) s.findViewById(R.id.et_content);
        et.requestFocus();
        shadowOf(s).setCurrentFocus(et); // Robolectric 记不下焦点，替它记上
        et.setText(word);
        // IME_ACTION_SEARCH runs the field's editor action listener, as the keyboard's search key
        // would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** 搜 word，点结果里的 title，打开它去的 type 界面 */
    static <T extends Activity> T found(String word, String title, Class<T> type) {
        SearchActivity s = openSearch();
        search(s, word);
        waitShows(s, title);
        tap(s, title);
        // Returns the newly started activity of the given class, so callers go straight to the
        // result screen.
        return next(type);
    }

    static final String GALLERY = "图集：春日花海";

    /** 搜“图集”，点结果打开图集 */
    static PhotoDetailActivity gallery() {
        PhotoDetailActivity p = found("图集", GALLERY, PhotoDetailActivity.class);
        // The first picture's page counter and caption appearing shows the gallery has loaded.
        waitShows(p, "1/2  花海全景");
        return p;
    }

    /** 搜“老街”，点结果打开视频新闻 */
    static VideoInfoIJKPlayerActivity video() {
        return found("老街", "短视频：老街新貌", VideoInfoIJKPlayerActivity.class);
    }

    /** 收藏/历史页的第 i 页（0 收藏，1 阅读历史，2 推送历史） */
    static View page(CollectHistoryActivity c, int i) {
        // Goes from the pager's FragmentPagerAdapter, through getItem(i), to that fragment's view.
        // The view can be null before the page is built, which is why callers check for null.
        return ((FragmentPagerAdapter) ((ViewPager) c.findViewById(R.id.viewPager)).getAdapter()).getItem(i).getView();
    }

    /** v 所在的 ViewPager */
    static ViewPager pager(View v) {
        // Walks up the parents until it reaches a ViewPager, so v must have a ViewPager ancestor.
        while (!(v instanceof ViewPager)) {
            v = (View) v.getParent();
        }
        return (ViewPager) v;
    }

    /** 界面里的网页视图 */
    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // Searches depth-first in child order and returns the first WebView found. A view that is
        // not a ViewGroup ends the loop at once and gives null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** 网页经 WebView 的桥调用 name 对象的 method(arg) */
    static void js(Activity a, String name, String method, String arg) throws Exception {
        // getJavascriptInterface returns the object the app registered under this name for page
        // script.
        Object js = shadowOf(webView(a.getWindow().getDecorView())).getJavascriptInterface(name);
        Method m = js.getClass().getMethod(method, String.class);
        // setAccessible lets the reflective call go through even when the interface class itself
        // is not public.
        m.setAccessible(true);
        m.invoke(js, arg);
    }

    /** 界面里 type 类的那个片段 */
    static Fragment fragment(FragmentActivity a, Class<? extends Fragment> type) {
        // Returns the first fragment of the type in the activity's support fragment manager. Only
        // fragments added to that manager are searched, not their child fragments.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Throws AssertionError so the test fails with the missing fragment's name.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
