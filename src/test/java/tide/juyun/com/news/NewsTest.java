/*
 * Robolectric tests of the news screens against the stub server: the forced update at startup, the
 * update check in settings, channel management, topics, articles, comments and collecting. The 360
 * by 4000 dp screen lets the home list lay out all its rows, so home rows can be found by title.
 * Each test builds the home screen with the home() helper from News and follows taps into the
 * screens they start through next(Class) or open(home, title, type). It then checks texts, toasts,
 * the URLs the WebView loads and the intents that get started.
 */
package tide.juyun.com.news;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mellatro.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;
import tide.juyun.com.ui.activitys.ChannelActivity;
import tide.juyun.com.ui.activitys.CommentListActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.NewsDetailActivity;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.activitys.RecyclerViewMoreHeadAct;
import tide.juyun.com.ui.activitys.ScrollviewRecyclerActivity;

import static tide.juyun.com.AppHarness.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tide.juyun.com.news.News.*;

/** 新闻：版本更新、频道管理、专题、文章、评论、收藏（屏幕够高，首页列表整屏排开） */
@Config(qualifiers = "w360dp-h4000dp")
public class NewsTest extends ServerTestCase {

    /** J2 版本更新：装的是旧版，启动时弹出强制更新，不能取消；立即更新下载安装包并交给系统安装 */
    @Test
    public void forcedUpdateAtStartCannotBeDismissedAndInstallsTheDownload() {
        // The installed version is set below the 1.0.0 that the dialog offers, which forces the
        // update: the dialog may have no later button, and a back press must leave it showing.
        installedVersion("0.9.0");
        home();
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> texts = AppHarness.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("新版本1.0.0") && texts.contains("修复已知问题"));
        assertFalse(texts.toString(), texts.contains("以后再说"));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // After the positive button and the download toast, the next started activity must be an
        // install-package intent whose data path ends in .apk.
        AppHarness.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitToast("下载成功");
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertTrue(install.getData().toString(), install.getData().getPath().endsWith(".apk"));
    }

    /** J2 设置里检查更新：已是服务端的版本，不弹更新 */
    @Test
    public void settingsUpdateCheckSaysUpToDate() {
        // No installed version is set here, so the settings check must only toast that the app is
        // up to date.
        MainActivitySecond home = home();
        click(home, R.id.btn_user);
        click(home, R.id.rl_setting);
        PublicUseFirstActivity settings = next(PublicUseFirstActivity.class);
        click(settings, R.id.rl_update);
        waitToast("已是最新版本");
    }

    /** J4 频道管理：把“要闻”移出再加回，排到最后；回到首页，顶部频道按新顺序排 */
    @Test
    public void channelManagerReordersTheHomeTabs() {
        MainActivitySecond home = home();
        click(home, R.id.ll_channel);
        ChannelActivity channels = next(ChannelActivity.class);
        GridView mine = (GridView) channels.findViewById(R.id.gv_my);
        GridView more = (GridView) channels.findViewById(R.id.gv_more);
        waitShows(mine, "关注");
        // Picking the channel in the user's grid moves it out, and picking it in the other grid
        // adds it back at the end of the user's channels.
        pick(mine, "要闻");
        pick(more, "要闻");
        click(channels, R.id.iv_back);

        // Tabs are polled for up to 10 s; indexOf gives -1 for a missing tab, so the final check
        // keeps a missing local tab from passing the first comparison by sorting ahead.
        assertTrue(AppHarness.texts(home).toString(), AppHarness.waitFor(() -> {
            List<String> t = AppHarness.texts(home);
            return t.indexOf("本地") < t.indexOf("爆料") && t.indexOf("关注") < t.indexOf("要闻") && t.indexOf("本地") >= 0;
        }, 10000));
    }

    /** J5 专题：首页点专题，打开专题的子列表 */
    @Test
    public void topicOpensItsSubList() {
        // The topic row must open RecyclerViewMoreHeadAct listing both seeded sub-articles.
        RecyclerViewMoreHeadAct topic = open(home(), "专题：滨江新城建设", RecyclerViewMoreHeadAct.class);
        waitShows(topic, "滨江新城首批住户入住");
        waitShows(topic, "滨江新城地铁站开通运营");
    }

    /** J6 读文章：网页带上用户、会话和字号打开，下面是同频道的相关推荐 */
    @Test
    public void articleLoadsThePageWithUserAndFontAndShowsRelatedNews() {
        ScrollviewRecyclerActivity article = open(home(), "市图书馆延长夜间开放时间", ScrollviewRecyclerActivity.class);
        WebView web = (WebView) article.findViewById(R.id.news_detail_webview);
        // Logged out, the page URL carries userid=0, an empty session and font=3; after
        // pageFinished, related news from the same channel must show below the page.
        assertEquals("http://tide.cloudhost.example/content/108.shtml?userid=0&session=&font=3", shadowOf(web).getLastLoadedUrl());
        pageFinished(article);
        waitShows(article, "市民中心启用 一站式办理百项业务");
        // 指向别的站的链接交给浏览器，不在带着本页桥的网页里打开
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Started activities were cleared first, so the next started intent belongs to this
        // foreign link, and the WebView's last loaded URL must still be the article page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/other.html");
        assertEquals("http://news.example/other.html", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("http://tide.cloudhost.example/content/108.shtml?userid=0&session=&font=3", shadowOf(web).getLastLoadedUrl());
    }

    /** J7 评论：空评论被拒；登录后发评论，评论列表显示它，点赞后赞数为 1 */
    @Test
    public void commentThenLikeIt() {
        MainActivitySecond home = home();
        // Login goes through the login screen before the article opens; an empty submit must be
        // refused with a toast before the real comment is posted.
        login(logInScreen());
        ScrollviewRecyclerActivity article = open(home, "市图书馆延长夜间开放时间", ScrollviewRecyclerActivity.class);
        pageFinished(article);
        click(article, R.id.tv_submit);
        waitToast("评论不能为空");

        ((EditText) article.findViewById(R.id.et_comment)).setText("晚上终于能去看书了");
        click(article, R.id.tv_submit);
        waitToast("评论成功");
        waitShows(article, "晚上终于能去看书了");
        AppHarness.settle(); // 评论列表从服务端重载完再找这一行
        // The row is found from the new comment's text, and the like button and count are taken
        // from that row so that other comments' counts are not read.
        View row = find(article.getWindow().getDecorView(), "晚上终于能去看书了");
        assertTrue(AppHarness.texts(article).toString(), AppHarness.texts(article).contains("潮汐读者"));
        tap(inRow(row, R.id.iv_video_zan));
        TextView count = (TextView) inRow(row, R.id.tv_zan_count);
        assertTrue(count.getText().toString(), AppHarness.waitFor(() -> count.getText().toString().equals("1"), 10000));
    }

    /** J7 全部评论：允许评论的文章用网页详情打开，“评论”按钮打开全部评论，显示已有的评论 */
    @Test
    public void newsDetailOpensAllComments() {
        NewsDetailActivity detail = open(home(), "全市重点项目集中开工", NewsDetailActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.news_detail_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        // Clearing started activities makes the foreign link's intent the next one, and the
        // WebView must keep the page it had loaded.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/other.html"); // 别的站的链接交给浏览器
        assertEquals("http://news.example/other.html", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The comment button must open CommentListActivity showing the seeded comment and its
        // author.
        click(detail, R.id.btn_comment);
        CommentListActivity comments = next(CommentListActivity.class);
        waitShows(comments, "期待项目早日建成");
        assertTrue(AppHarness.texts(comments).contains("潮汐融媒"));
    }

    /** J8 收藏：未登录点收藏被送去登录；登录后收藏，“我的”里收藏数为 1 */
    @Test
    public void collectNeedsLoginThenCountsInMe() {
        MainActivitySecond home = home();
        ScrollviewRecyclerActivity article = open(home, "市图书馆延长夜间开放时间", ScrollviewRecyclerActivity.class);
        // Logged out, collecting must toast and start LoginNewActivity, which the test logs in
        // through before tapping collect again on the same article.
        click(article, R.id.iv_collect);
        waitToast("请先登录！");
        login(next(LoginNewActivity.class));

        click(article, R.id.iv_collect);
        // 收藏成功时收藏按钮上弹出动画
        assertTrue(AppHarness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000));
        // The me tab's collection count must reach 1 within 10 s.
        click(home, R.id.btn_user);
        TextView collected = (TextView) home.findViewById(R.id.tv_my_collection);
        assertTrue(collected.getText().toString(), AppHarness.waitFor(() -> collected.getText().toString().equals("1"), 10000));
    }
}
