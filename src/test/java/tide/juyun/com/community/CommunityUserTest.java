/*
 * Checks profile pages and follow lists against the test server. The reader follows the author,
 * and the same test then logs in as the author, so the one follow is checked from both sides.
 * Navigation and waits come from the static import of Community. myHomepage reaches the logged-in
 * user's own homepage from the "我的" tab.
 */
package tide.juyun.com.community;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import com.mellatro.R;
import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;
import tide.juyun.com.ui.activitys.AddressBookActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.MyPostListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tide.juyun.com.community.Community.*;

/** 社区里的人：个人主页、关注/粉丝列表 */
@Config(qualifiers = "h2000dp")
public class CommunityUserTest extends ServerTestCase {

    /** J27 别人的主页：帖子详情点作者头像，主页显示作者、他的帖子和相册，关注后显示“已关注” */
    @Test
    public void authorHomepageShowsPostsAlbumAndCanBeFollowed() {
        login(READER);
        Activity post = openHotPost();
        AppHarness.click(post.findViewById(R.id.iv_icon));
        MyPostListActivity home = next(post, MyPostListActivity.class);
        waitShows(home, "周五中午《潮汐访谈》与您相约。");
        waitShows(home, "改造后的江滨公园，欢迎大家来散步。");
        waitShows(home, "2024-05-10");
        waitShows(home, "+关注");
        // Follows the author from their homepage. The label changing to "已关注" shows the follow
        // took effect.
        click(home, "+关注");
        waitShows(home, "已关注");
    }

    /** J28 关注/粉丝：读者关注作者后，自己主页的“关注”列表有作者（已关注）；作者主页的“粉丝”列表有读者 */
    @Test
    public void followsAndFansListsShowTheFollow() {
        login(READER);
        Activity post = openHotPost();
        waitShows(post, "城市随手拍"); // 帖子载入后才知道作者关注没有（正文先从列表带过来）
        click(post, "关注");
        waitShows(post, "已关注");

        MyPostListActivity mine = myHomepage();
        // A follow count of 1 confirms the follow made on the post detail screen.
        waitShows(mine, "关注：1");
        // tv_grade opens the follow list here and tv_signin opens the fans list below. Both open
        // the same AddressBookActivity, and the pager index tells which list it opened.
        AppHarness.click(mine.findViewById(R.id.tv_grade));
        AddressBookActivity follows = next(mine, AddressBookActivity.class);
        waitShows(follows, "潮汐融媒");
        View row = (View) find(follows.getWindow().getDecorView(), "潮汐融媒", true).getParent();
        assertTrue(AppHarness.texts(row).contains("已关注")); // 作者没有关注读者，不是“相互关注”
        // The follow list is page 0 of the pager.
        assertEquals(0, ((ViewPager) follows.findViewById(R.id.viewPager)).getCurrentItem());

        // The follow made by the reader is kept on the server, so the author now sees one fan.
        login(AUTHOR);
        MyPostListActivity author = myHomepage();
        waitShows(author, "粉丝：1");
        AppHarness.click(author.findViewById(R.id.tv_signin));
        AddressBookActivity fans = next(author, AddressBookActivity.class);
        waitShows(fans, "潮汐读者");
        // The fans list is page 1 of the pager.
        assertEquals(1, ((ViewPager) fans.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** “我的”页签点“我的帖子”进自己的主页 */
    private static MyPostListActivity myHomepage() {
        AppHarness.appConfig(); // “我的帖子”随社区开关显示
        MainActivitySecond home = tab("我的");
        // rl_mypost is polled until it exists, because it appears only once the app config has
        // been applied.
        assertTrue(AppHarness.waitFor(() -> home.findViewById(R.id.rl_mypost) != null, 10000));
        AppHarness.click(home.findViewById(R.id.rl_mypost));
        return next(home, MyPostListActivity.class);
    }
}
