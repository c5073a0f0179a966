/*
 * Covers the account screens reached from the "me" tab: profile header, logged-out gating, logout,
 * cache clearing, feedback and profile editing. Tests log in through UserKit.login when needed,
 * switch tabs with meTab, and follow each newly started activity with next. The private helpers
 * read the latest popup window or confirm dialog the app raised, so each must be called right
 * after the click that shows it.
 */
package tide.juyun.com.user;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellatro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import tide.juyun.com.AppHarness;
import tide.juyun.com.app.MyApplication;
import tide.juyun.com.ui.activitys.AccountManageActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.activitys.UserMainActivity;

import static tide.juyun.com.AppHarness.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tide.juyun.com.user.UserKit.*;

public class AccountTest extends UserKit {

    /** J20 个人中心：登录后“我的”显示昵称、金币、推送条数 */
    @Test
    public void meTabShowsNickAndCounts() {
        login(READER);
        MainActivitySecond home = meTab();
        waitText(home, "潮汐读者");
        assertFalse(AppHarness.texts(home).contains("登录"));   // 未登录的头部跟着收起
        assertTrue(AppHarness.texts(home).contains("金币：20"));
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_push_history)).getText().toString());
    }

    /** J20 登录门槛：未登录时首页顶栏进的个人中心点收藏转到登录页；“我的”不显示用户，收藏等入口转到登录页 */
    @Test
    public void loggedOutMeTabSendsEntriesToLogin() {
        MainActivitySecond launcher = AppHarness.launcher();
        // shown picks the visible copy of the top icon, since several pages share the layout.
        AppHarness.click(shown(launcher.getWindow().getDecorView(), R.id.iv_home_top));
        UserMainActivity center = next(UserMainActivity.class);
        AppHarness.click(find(center.getWindow().getDecorView(), "我的收藏"));
        next(LoginNewActivity.class);

        MainActivitySecond home = meTab();
        // Logged out, the user menu header is hidden and the collection entry leads to the login
        // page.
        assertFalse(home.findViewById(R.id.top_menu).isShown());
        AppHarness.click(home.findViewById(R.id.ll_my_collection));
        next(LoginNewActivity.class);
    }

    /** J23 设置：退出登录后“我的”不再显示用户；清除缓存后缓存为空 */
    @Test
    public void logoutAndClearCache() throws Exception {
        login(READER);
        MainActivitySecond home = meTab();
        waitText(home, "潮汐读者");
        AppHarness.click(home.findViewById(R.id.rl_setting));
        PublicUseFirstActivity settings = next(PublicUseFirstActivity.class);
        click(settings, R.id.logout_btn);
        confirm("确认退出?");
        waitToast("退出成功");
        assertTrue(AppHarness.waitFor(() -> !AppHarness.texts(home).contains("潮汐读者"), 10000));
        // After logout the settings page hides its own logout button.
        assertFalse(settings.findViewById(R.id.logout_btn).isShown());

        // A 4096-byte file in the cache directory makes the next prompt read 4.00KB, since 4096 /
        // 1024 = 4.00.
        try (FileOutputStream out = new FileOutputStream(new File(MyApplication.getInstance().getCacheDir(), "img.cache"))) {
            out.write(new byte[4096]);
        }
        click(settings, R.id.rl_clearcache);
        confirm("确认删除4.00KB缓存?");
        // The main looper is advanced one second so the clearing work completes before the toast
        // is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitToast("清理完成");
        click(settings, R.id.rl_clearcache);
        // Reopening the prompt now reports 0.0B, which shows the cache size dropped to zero.
        assertEquals("确认删除0.0B缓存?", dialogText());
    }

    /** J24 意见反馈：不填内容被拒，填好后提交成功并关闭 */
    @Test
    public void feedbackNeedsContentThenIsSent() {
        MainActivitySecond home = meTab();
        AppHarness.click(home.findViewById(R.id.rl_suggest));
        PublicUseFirstActivity feedback = next(PublicUseFirstActivity.class);
        click(feedback, R.id.submit);
        waitToast("请填写您的意见问题！");
        type(feedback, R.id.yijian, "夜间模式看不清");
        type(feedback, R.id.lxfs, READER);
        click(feedback, R.id.submit);
        waitToast("提交成功，感谢您的反馈");
        // A successful submission finishes the feedback activity.
        assertTrue(feedback.isFinishing());
    }

    /** J32 编辑资料：改昵称和性别，账号页和“我的”显示新的 */
    @Test
    public void editNickAndSex() {
        login(READER);
        MainActivitySecond home = meTab();
        waitText(home, "潮汐读者");
        AppHarness.click(home.findViewById(R.id.rl_accountmanage));
        AccountManageActivity account = next(AccountManageActivity.class);
        waitText(account, "潮汐读者");

        click(account, R.id.rl_username);
        // The nickname editor is a popup window, not an activity, so it is read through popup().
        View pop = popup();
        ((TextView) pop.findViewById(R.id.et_popwindow_username)).setText("江边读者");
        AppHarness.click(pop.findViewById(R.id.tv_popwindow_username_confirm));
        waitToast("修改成功");
        click(account, R.id.rl_male);
        AppHarness.click(popup().findViewById(R.id.tv_popwindow_order_female));
        // The condition never holds, so this is a fixed half-second pause that lets the sex change
        // save; the result is ignored.
        AppHarness.waitFor(() -> false, 500);

        // The "me" tab picks up the new nickname, and reopening account management shows the saved
        // sex.
        waitText(home, "江边读者");
        AppHarness.click(home.findViewById(R.id.rl_accountmanage));
        waitText(next(AccountManageActivity.class), "女");
    }

    /**
     * Returns the content of the most recent popup window and fails if that window is not showing.
     */
    private static View popup() {
        PopupWindow w = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /**
     * Reads tv_confirm_delete from the latest dialog and asserts the dialog is showing, so a
     * stale, closed dialog fails here.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(R.id.tv_confirm_delete)).getText().toString();
    }

    /** 确认框写着 question，点确认 */
    private static void confirm(String question) {
        // The question is checked before tapping, so an unexpected prompt fails instead of being
        // confirmed.
        assertEquals(question, dialogText());
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
    }
}
