/*
 * Robolectric tests that drive the "me" tab of the home screen against the stub server, covering
 * account details, rename, password change, WeChat binding, the user's own image-text, video and
 * live lists, sharing, the content web page, about, settings and logout. Every test starts from
 * me(), which logs in as the admin and switches tabs; fromMe then taps an entry and returns the
 * screen it opens, and videoDetail goes one step further into a video's detail screen. Edits are
 * checked by opening new screens afterwards, so each result has to come back from the server
 * rather than stay in the edited screen.
 */
package com.calberia.juxian;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.activity.mycenter.AboutUsActivity;
import com.calberia.juxian.activity.mycenter.AccountActivity;
import com.calberia.juxian.activity.mycenter.BindWeChatActivity;
import com.calberia.juxian.activity.mycenter.MyImageTextActivity;
import com.calberia.juxian.activity.mycenter.MyLiveActivity;
import com.calberia.juxian.activity.mycenter.MyVideoActivity;
import com.calberia.juxian.activity.mycenter.OneLiveActivity;
import com.calberia.juxian.activity.mycenter.SettingActivity;
import com.calberia.juxian.activity.mycenter.VideoDetailActivity;
import com.calberia.juxian.activity.other.CommonWebActivity;
import com.calberia.juxian.activity.user.LoginActivity;
import com.calberia.juxian.fragment.MeFragment;
import com.calberia.juxian.util.LoginUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;
import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 账号与安全，J25 我的素材，J26 分享，J27 网页；“我的”页打开的各界面 */
public class AccountScreensTest extends ServerTestCase {

    /** 管理员登录后首页切到“我的”页签 */
    static HomeActivity me() {
        // Each call logs in again and builds a new HomeActivity, so calling me() a second time, as
        // the rename test does, gives a fresh home screen whose me tab has to show the new
        // nickname.
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        HomeActivity home = JuxianTestSupport.open(HomeActivity.class);
        AppHarness.click(home.findViewById(R.id.home_personal_rb));
        return home;
    }

    /** “我的”页里点一项，建起它打开的界面 */
    static Activity fromMe(HomeActivity home, int item) {
        // The MeFragment view exists only after the tab switch has been processed, so fromMe polls
        // for up to 5000 ms before clicking; a timeout fails the assertion here instead of a null
        // view failing inside the click.
        assertTrue(AppHarness.waitFor(() -> meView(home) != null, 5000));
        AppHarness.click(meView(home).findViewById(item));
        // Callers check the type of the returned screen themselves with instanceof, since nothing
        // here checks it.
        return JuxianTestSupport.next(home);
    }

    /**
     * Walks the fragments the home screen's support fragment manager holds and returns the view of
     * the first MeFragment; null means the tab has no fragment or view yet, which is the case
     * fromMe waits out.
     */
    static View meView(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** J24 账号：显示服务端的昵称和手机号；改昵称后账号页和“我的”都显示新昵称 */
    @Test
    public void accountShowsUserAndRenames() {
        HomeActivity home = me();
        // The account screen must show both the admin login name and the nickname the server holds
        // for the admin before anything is changed.
        Activity account = fromMe(home, R.id.me_account_tv);
        assertTrue(account instanceof AccountActivity);
        assertTrue(JuxianTestSupport.shows(account, JuxianTestSupport.ADMIN));
        assertEquals(JuxianTestSupport.ADMIN_NICK, WorkTest.text(account, R.id.account_nick_tv));
        // The nickname row opens the rename screen, and its top store button submits the typed
        // name.
        AppHarness.click(account.findViewById(R.id.account_nickname));
        Activity nick = JuxianTestSupport.next(account);
        JuxianTestSupport.type(nick, R.id.change_nick_et, "融媒小编");
        AppHarness.click(nick.findViewById(R.id.my_top_store));
        assertTrue(WorkTest.toast("修改成功!"));
        // After the success toast the rename screen must finish itself; the new name is then
        // checked in a newly opened AccountActivity and in a newly built me tab, so both have to
        // read it back.
        assertTrue(nick.isFinishing());
        assertTrue(JuxianTestSupport.shows(JuxianTestSupport.open(AccountActivity.class), "融媒小编"));
        assertTrue(JuxianTestSupport.shows(me(), "融媒小编"));
    }

    /** J24 改密码：原密码错误被拒；正确时修改成功，之后新密码能登录、旧密码不能 */
    @Test
    public void passwordChangeNeedsTheOldPassword() {
        // The first attempt uses a wrong old password, so the server refuses it and the screen has
        // to stay open.
        Activity account = fromMe(me(), R.id.me_account_tv);
        AppHarness.click(account.findViewById(R.id.account_password));
        Activity pwd = JuxianTestSupport.next(account);
        JuxianTestSupport.type(pwd, R.id.change_old_et, "654321");
        JuxianTestSupport.type(pwd, R.id.change_new_et, "abc123");
        JuxianTestSupport.type(pwd, R.id.change_confirm_et, "abc123");
        AppHarness.click(pwd.findViewById(R.id.my_top_store));
        assertTrue(WorkTest.toast("原密码错误"));
        assertFalse(pwd.isFinishing());
        // Only the old-password field is retyped; the new and confirm fields still hold abc123
        // from the first attempt, so the second submit changes the password to abc123 and the
        // screen must finish within 20 s.
        JuxianTestSupport.type(pwd, R.id.change_old_et, JuxianTestSupport.PASSWORD);
        AppHarness.click(pwd.findViewById(R.id.my_top_store));
        assertTrue(AppHarness.waitFor(pwd::isFinishing, 20000));
        // 会话和密码摘要在请求体里，不在网址里
        assertEquals("", StubServer.lastQuery("/api/v2.3/user_password_modify.php"));

        // Clearing the login flag locally logs the app out without a server call, so the two
        // logins that follow test the password now stored on the server.
        LoginUtils.setLogin(RuntimeEnvironment.getApplication(), false);
        // The toast is reset so the wait below reacts only to this login attempt; any toast ends
        // the wait, and the login flag staying false is what shows the old password was refused.
        ShadowToast.reset();
        JuxianTestSupport.typeLogin(JuxianTestSupport.ADMIN, JuxianTestSupport.PASSWORD);
        assertTrue(AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
        assertFalse(LoginUtils.isLogin(RuntimeEnvironment.getApplication()));
        // Logging in with abc123 has to set the login flag within 20 s, which proves the change
        // reached the server.
        JuxianTestSupport.typeLogin(JuxianTestSupport.ADMIN, "abc123");
        assertTrue(AppHarness.waitFor(() -> LoginUtils.isLogin(RuntimeEnvironment.getApplication()), 20000));
    }

    /** J24 绑定微信：账号页按服务端的绑定状态打开绑定页，未绑定时只给“立即绑定” */
    @Test
    public void bindWeChatOpensUnbound() {
        // The account screen must show the unbound state it got from the server; the bind screen
        // it opens must then show the bind button and set the unbind button to GONE, not merely
        // INVISIBLE.
        Activity account = fromMe(me(), R.id.me_account_tv);
        assertTrue(JuxianTestSupport.shows(account, "未绑定"));
        AppHarness.click(account.findViewById(R.id.account_bind_wechat));
        Activity bind = JuxianTestSupport.next(account);
        assertTrue(bind instanceof BindWeChatActivity);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_now_tv).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.unbind_now_tv).getVisibility());
    }

    /** J25 我的图文：列出自己的图文；编辑模式全选删除后提示删除成功，再打开列表没有了 */
    @Test
    public void myImageTextListsAndDeletes() {
        // The list must show the seeded item, and its select-all control must stay hidden until
        // the top delete button turns on edit mode.
        Activity list = fromMe(me(), R.id.me_image_text_tv);
        assertTrue(list instanceof MyImageTextActivity);
        assertTrue(JuxianTestSupport.shows(list, "潮汐融媒开放日"));
        assertFalse(list.findViewById(R.id.my_select_all_tv).isShown());   // 全选只在编辑模式里
        AppHarness.click(list.findViewById(R.id.my_top_delete));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // 显示出来的全选、删除排版一次
        assertTrue(list.findViewById(R.id.my_select_all_tv).isShown());
        // Select-all followed by delete removes every listed item, which is why a new list is
        // opened afterwards instead of checking this one.
        AppHarness.click(list.findViewById(R.id.my_select_all_tv));
        AppHarness.click(list.findViewById(R.id.my_delete_tv));
        assertTrue(WorkTest.toast("删除成功!"));
        Activity again = JuxianTestSupport.open(MyImageTextActivity.class);   // 列表为空时隐藏编辑按钮
        // The edit button has to reach INVISIBLE within 20 s, once the reload comes back empty;
        // after that no text on the new screen may contain the deleted title.
        assertTrue(AppHarness.waitFor(() -> again.findViewById(R.id.my_top_delete).getVisibility() == View.INVISIBLE, 20000));
        assertFalse(AppHarness.texts(again).contains("潮汐融媒开放日"));
    }

    /** 我的视频列表点已上传的视频，打开视频详情 */
    /** 服务端给“老街新貌”（素材 611）的分享地址 */
    static final String SHARE_URL = "http://tide.cloudhost.example/content/source_611.shtml";

    /**
     * Shared by the video, share and publish tests: opens the video list from a freshly built me
     * tab, taps the row with the seeded title and asserts that the opened screen is a
     * VideoDetailActivity before returning it.
     */
    static Activity videoDetail() {
        Activity list = fromMe(me(), R.id.me_video_tv);
        assertTrue(list instanceof MyVideoActivity);
        assertTrue(JuxianTestSupport.shows(list, "老街新貌"));
        AppHarness.click(JuxianTestSupport.row(list, "老街新貌"));
        Activity detail = JuxianTestSupport.next(list);
        assertTrue(detail instanceof VideoDetailActivity);
        return detail;
    }

    /** J25 我的视频：点视频打开详情，显示标题；改标题保存后显示服务端的新标题 */
    @Test
    public void myVideoOpensItsDetailAndSaves() {
        // The title field starts with the server's title, and tapping the edit area comes before
        // typing the revised title.
        Activity detail = videoDetail();
        assertEquals("老街新貌", WorkTest.text(detail, R.id.video_detail_title_et));
        AppHarness.click(detail.findViewById(R.id.video_edit_rl));
        JuxianTestSupport.type(detail, R.id.video_detail_title_et, "老街新貌（修订）");
        AppHarness.click(detail.findViewById(R.id.video_detail_save_tv));
        // The wait ends once no dialog is showing, or none was ever created, so it covers a
        // progress dialog during the save without requiring one; the field and a fresh video list
        // must then both carry the revised title.
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 20000));
        assertEquals("老街新貌（修订）", WorkTest.text(detail, R.id.video_detail_title_et));
        assertTrue(JuxianTestSupport.shows(fromMe(me(), R.id.me_video_tv), "老街新貌（修订）"));
    }

    /** J25 我的直播：列表点一场直播，打开它的信息页 */
    @Test
    public void myLiveOpensOneLive() {
        // Tapping the seeded live event must open OneLiveActivity with that same title in its
        // title view.
        Activity list = fromMe(me(), R.id.me_live_tv);
        assertTrue(list instanceof MyLiveActivity);
        assertTrue(JuxianTestSupport.shows(list, "潮汐融媒新闻发布会"));
        AppHarness.click(JuxianTestSupport.row(list, "潮汐融媒新闻发布会"));
        Activity one = JuxianTestSupport.next(list);
        assertTrue(one instanceof OneLiveActivity);
        assertEquals("潮汐融媒新闻发布会", WorkTest.text(one, R.id.one_live_title_tv));
    }

    /** J26 分享：视频详情的分享框，没装微信时提示，复制链接把分享地址放进剪贴板 */
    @Test
    public void shareDialogCopiesTheLink() {
        // The share button is tapped twice because the first dialog is used for the WeChat option,
        // which only toasts when WeChat is missing; getLatestDialog then picks the newer dialog,
        // and its copy-link option must put SHARE_URL in the first clipboard item.
        Activity detail = videoDetail();
        AppHarness.click(detail.findViewById(R.id.video_share_tv));
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.juxian_share_wx));
        assertTrue(WorkTest.toast("您还未安装微信客户端"));
        AppHarness.click(detail.findViewById(R.id.video_share_tv));
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.juxian_share_copy_link));
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SHARE_URL, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** J27 网页：视频详情点“发布”打开内容详情网页，载入分享地址 */
    @Test
    public void publishedVideoOpensItsWebPage() {
        // The publish area must open CommonWebActivity with the content-detail caption, and its
        // WebView must load the same SHARE_URL the share test copies.
        Activity detail = videoDetail();
        AppHarness.click(detail.findViewById(R.id.video_publish_rl));
        Activity web = JuxianTestSupport.next(detail);
        assertTrue(web instanceof CommonWebActivity);
        assertTrue(AppHarness.texts(web).contains("内容详情"));
        assertEquals(SHARE_URL, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** “我的”页的关于、设置；设置里退出登录回到登录页 */
    @Test
    public void aboutShowsVersionAndSettingLogsOut() {
        // About and settings are both opened from one home screen; the version label must start
        // with the V prefix, and logout must clear the login flag at once and start LoginActivity.
        HomeActivity home = me();
        Activity about = fromMe(home, R.id.me_about_tv);
        assertTrue(about instanceof AboutUsActivity);
        assertTrue(WorkTest.text(about, R.id.about_version_name).startsWith("版本：V"));
        Activity setting = fromMe(home, R.id.me_setting_tv);
        assertTrue(setting instanceof SettingActivity);
        AppHarness.click(setting.findViewById(R.id.setting_logout_tv));
        assertFalse(LoginUtils.isLogin(RuntimeEnvironment.getApplication()));
        assertTrue(JuxianTestSupport.next(setting) instanceof LoginActivity);
    }
}
