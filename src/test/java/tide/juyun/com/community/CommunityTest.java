/*
 * Drives the app's community screens against the test server, one user journey per test. Each test
 * logs in as the reader or the author, or stays logged out, then walks from the launcher's
 * community tab or a hot post to later screens. It asserts on the texts shown, the latest toast
 * and which activity opens next. Navigation and waiting helpers come from the static import of
 * Community. The companyHome field is written by openPublish and read afterwards by the publish
 * test, so that test must call openPublish first.
 */
package tide.juyun.com.community;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import com.mellatro.R;
import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;
import tide.juyun.com.ui.activitys.CommunityPostDetailActivity;
import tide.juyun.com.ui.activitys.CompanyHomeActivity;
import tide.juyun.com.ui.activitys.InterstingTopicActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.PlateDetailActivity;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.activitys.PuplishTopicActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tide.juyun.com.community.Community.*;

/** 社区：首页、帖子详情、发帖、话题（屏幕加高，首页头部的热门帖子、企业号不用滚动就能点到） */
@Config(qualifiers = "h2000dp")
public class CommunityTest extends ServerTestCase {

    /** J21 社区首页：启动器的“社区”频道显示板块、热门话题、热门帖子和新鲜事帖子 */
    @Test
    public void communityTabShowsPlatesTopicsAndPosts() {
        MainActivitySecond home = tab("社区");
        waitShows(home, "周五中午《潮汐访谈》与您相约。");
        // 板块、热门帖子和新鲜事是分开载入的
        boolean all = AppHarness.waitFor(() -> AppHarness.texts(home).containsAll(
                Arrays.asList("生活圈", "晒美食", "改造后的江滨公园，欢迎大家来散步。", "新鲜事", "好友动态", "关注话题")), 15000);
        // The message is the whole on-screen text list, so a failure shows what actually appeared.
        assertTrue(AppHarness.texts(home).toString(), all);
    }

    /** J22 读帖子：点首页的热门帖子进详情，评论后评论列表有这条评论（带冒号的也整条在），点赞后显示“1个赞” */
    @Test
    public void readCommentAndLikeAPost() {
        login(READER);
        Activity post = openHotPost();
        waitShows(post, "改造后的江滨公园，欢迎大家来散步。");
        comment(post, "周末也去看看");
        waitShows(post, "周末也去看看");
        // The toast is checked right after the first comment appears, because the second comment's
        // toast would replace it as the latest one.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        comment(post, "周六9:30门口集合");
        waitShows(post, "周六9:30门口集合");
        AppHarness.click(post.findViewById(R.id.iv_collect));
        waitShows(post, "1个赞");
    }

    /** J22 评论的规则：空评论不发；没登录发评论先去登录页 */
    @Test
    public void emptyCommentRefusedAndLoggedOutCommentGoesToLogin() {
        // No login happens here, so the post is opened logged out.
        Activity post = openHotPost();
        // A blank comment sent while logged out gets the empty-comment toast, not the login toast.
        // That shows the emptiness check runs before the login check.
        comment(post, " ");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        comment(post, "没登录的评论");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(post, LoginNewActivity.class);
    }

    /** J22 删帖：读者看不到删除；作者删掉自己的帖子后新鲜事列表里没有这条 */
    @Test
    public void onlyTheAuthorDeletesAPost() {
        login(READER);
        Activity post = openHotPost();
        waitShows(post, "城市随手拍");
        // isShown is false when the delete control or any of its parents is hidden, so this proves
        // the reader cannot reach it.
        assertFalse(post.findViewById(R.id.rl_delete).isShown());

        // The test switches users and opens the same hot post again, now as the user who wrote it.
        login(AUTHOR);
        MainActivitySecond home = tab("社区");
        waitShows(home, "新鲜事");
        // The fresh-posts ViewPager sits beside the app bar under the same parent. Checking texts
        // only there keeps the hot-post header, which shows the same text, from answering the
        // later checks.
        View posts = ((View) home.findViewById(R.id.appBarLayout).getParent()).findViewById(R.id.viewPager);
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(posts).contains("改造后的江滨公园，欢迎大家来散步。"), 15000));
        // Tapping inside rv_hotpost opens the header copy of the post.
        tap(home.findViewById(R.id.rv_hotpost), "改造后的江滨公园");
        Activity own = next(home, CommunityPostDetailActivity.class);
        waitShows(own, "城市随手拍");
        AppHarness.click(own.findViewById(R.id.rl_delete));
        // Confirms the delete with the positive button of the latest dialog, which is cast to the
        // support AlertDialog.
        AppHarness.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppHarness.waitFor(own::isFinishing, 10000));
        // After the detail screen finishes, the fresh-posts list must reload without the deleted
        // post within 15 s.
        assertTrue(AppHarness.waitFor(() -> !AppHarness.texts(posts).contains("改造后的江滨公园，欢迎大家来散步。"), 15000));
    }

    /** J25 发帖：企业号主页“互动”页的发帖钮带着企业号的话题、板块进发帖页，带一张相册图片发表后互动列表有这条帖子和图 */
    @Test
    public void publishAPostWithAPhotoFromCompanyHome() throws Exception {
        login(READER);
        // Besides returning the publish screen, this sets companyHome, which the checks after
        // publishing read.
        PuplishTopicActivity pub = openPublish();
        AppHarness.click(pub.findViewById(R.id.publish_add_photo_iv));
        // The album_tv entry in the dialog opened by the add-photo button chooses a picture from
        // the album.
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.album_tv));
        pickPhoto(pub);
        ((EditText) pub.findViewById(R.id.et_content)).setText("江边新开了书店");
        AppHarness.click(pub.findViewById(R.id.tv_publish));
        assertTrue(AppHarness.waitFor(pub::isFinishing, 10000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        waitShows(companyHome, "江边新开了书店");
        // The parent of the post's text view is taken as its row, so iv_pic_big is looked up in
        // this post's own row rather than in another post's.
        View row = (View) find(companyHome.getWindow().getDecorView(), "江边新开了书店", false).getParent();
        assertTrue(row.findViewById(R.id.iv_pic_big).isShown());
    }

    /** J25 发帖规则：没写内容不发表，留在发帖页 */
    @Test
    public void emptyPostRefused() {
        login(READER);
        PuplishTopicActivity pub = openPublish();
        // Publishes with et_content left untouched.
        AppHarness.click(pub.findViewById(R.id.tv_publish));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The screen not finishing shows that publishing was refused and the user stays on the
        // page.
        assertFalse(pub.isFinishing());
    }

    /** J26 话题：板块页列出板块的帖子，头部晚到也不丢；“更多话题”按板块列出话题，关注“读书会”后它出现在“我的话题”里 */
    @Test
    public void browseTopicsByPlateAndFollowOne() {
        login(READER);
        MainActivitySecond home = tab("社区");
        waitShows(home, "更多话题");
        tap(home.getWindow().getDecorView(), "生活圈");
        PlateDetailActivity plate = next(home, PlateDetailActivity.class);
        waitShows(plate, "改造后的江滨公园，欢迎大家来散步。");
        // Calling getTopData again after the posts are shown makes the plate header answer arrive
        // after the post list. The settle and the zero-length wait then run that late work before
        // the single check below.
        plate.getTopData(); // 板块头部在帖子列表之后答复
        AppHarness.settle();
        AppHarness.waitFor(() -> true, 0);
        // This is a single check, not a wait, because all pending work has already run.
        assertTrue(shows(plate, "改造后的江滨公园，欢迎大家来散步。"));
        click(home, "更多话题");
        InterstingTopicActivity topics = next(home, InterstingTopicActivity.class);
        waitShows(topics, "晒美食");
        // Picks the interest category in rv_province, which lists that category's topics.
        tap(topics.findViewById(R.id.rv_province), "兴趣");
        waitShows(topics, "读书会");
        // The parent of the topic name's text view is the row holding that topic's follow button.
        ViewGroup row = (ViewGroup) find(topics.getWindow().getDecorView(), "读书会", true).getParent();
        tap(row.findViewById(R.id.tv_focus));
        // The follow state is read inside this row only, so another topic's label cannot satisfy
        // it.
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(row).contains("已关注"), 10000));
        AppHarness.click(topics.findViewById(R.id.intersting_topic_mine));
        PublicUseFirstActivity mine = next(topics, PublicUseFirstActivity.class);
        waitShows(mine, "读书会");
        // Only followed topics are listed under my topics, so a topic that was not followed must
        // be absent.
        assertFalse(shows(mine, "晒美食"));
    }

    /**
     * Null until openPublish runs. It keeps the company homepage after the publish screen closes,
     * so the test can check that homepage's interaction list.
     */
    private CompanyHomeActivity companyHome;

    /** 社区首页“推荐企业号”进企业号主页，切到“互动”，点发帖钮 */
    private PuplishTopicActivity openPublish() {
        MainActivitySecond home = tab("社区");
        waitShows(home, "推荐企业号");
        tap(home.findViewById(R.id.rv_anchors), "潮汐融媒");
        companyHome = next(home, CompanyHomeActivity.class);
        waitShows(companyHome, "互动");
        click(companyHome, "互动");
        View report = outside(companyHome.getWindow().getDecorView(), R.id.report_img, companyHome.findViewById(R.id.mViewPager));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // 显示出来的按钮排版一次
        AppHarness.click(report);
        return next(companyHome, PuplishTopicActivity.class);
    }

    /** 在详情页底部输入框写评论，按键盘上的“发送” */
    private static void comment(Activity post, String text) {
        EditText et = (EditText) post.findViewById(R.id.et_comment);
        et.setText(text);
        // Sending IME_ACTION_SEND to the EditText runs its editor action listener, as pressing
        // send on the keyboard would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The condition is never true, so this always waits the full 300 ms. That gives the
        // comment request and its toast time to land before the caller checks them.
        AppHarness.waitFor(() -> false, 300);
    }
}
