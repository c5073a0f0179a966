/*
 * Tests the "me" tab entries for going live, the message centre and tip-offs, on a tall screen so
 * rows are found by text. Each test logs in, either up front or through the login screen an entry
 * opens, then follows new activities with next. The message-centre test posts a comment through
 * elsewhere before the app starts, so it is already on the server.
 */
package tide.juyun.com.user;

import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.mellatro.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ui.activitys.FocusWriteNewActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;

import static tide.juyun.com.AppHarness.next;
import static org.junit.Assert.assertTrue;

/** “我的”页的入口：开直播、消息中心、爆料（屏幕够高，列表整屏排开） */
@Config(qualifiers = "w360dp-h4000dp")
public class MineTest extends UserKit {

    /** J14 开直播：没登录先去登录；登录后点它，聚现 SDK 用本机手机号登进企业，打开聚现首页 */
    @Test
    public void goLiveNeedsLoginThenOpensTheJuxianHome() {
        MainActivitySecond home = meTab();
        assertTrue(home.findViewById(R.id.rl_to_live).isShown());
        // While logged out, this tap opens the login screen instead of going live.
        AppHarness.click(home.findViewById(R.id.rl_to_live));
        passwordLogin(next(LoginNewActivity.class), READER, PASSWORD);
        waitText(home, "潮汐读者");

        AppHarness.click(home.findViewById(R.id.rl_to_live));
        // The second tap signs in to the live SDK, shown by its toast, then starts its home
        // activity.
        waitToast("登录成功!");
        next(HomeActivity.class);
    }

    /** J29 消息中心：有人评论了我的帖子，消息中心的“评论”显示这条评论，点开列出评论人和评论 */
    @Test
    public void aCommentOnMyPostShowsInTheMessageCentre() throws Exception {
        // The reader comments on post 201 from another session, and the comment must then appear
        // in the message centre of ADMIN, who logs in next.
        elsewhere(READER, "topic_comment", "item_gid", "201", "content", "傍晚去走走很舒服");
        AppHarness.appConfig();
        login(ADMIN);
        MainActivitySecond home = meTab();
        AppHarness.click(home.findViewById(R.id.ll_message_center));
        PublicUseFirstActivity centre = next(PublicUseFirstActivity.class);
        waitText(centre, "傍晚去走走很舒服");
        assertTrue(AppHarness.texts(centre).containsAll(Arrays.asList("粉丝", "金币", "点赞", "评论")));

        // Tapping the 评论 category entry opens the full comment list.
        tap(find(centre.getWindow().getDecorView(), "评论"));
        PublicUseFirstActivity comments = next(PublicUseFirstActivity.class);
        waitText(comments, "潮汐读者");
        assertTrue(AppHarness.texts(comments).contains("傍晚去走走很舒服"));
    }

    /** J31 爆料：“爆料”频道的爆料按钮打开爆料页；没标题不收；提交后“我的爆料”列出它 */
    @Test
    public void tipOffFromTheChannelIsListedAsMine() {
        login(READER);
        MainActivitySecond home = AppHarness.launcher();
        waitText(home, "爆料");
        AppHarness.click(find(home.getWindow().getDecorView(), "爆料"));
        // Several pages can hold the tip-off button, so the test waits up to 15 seconds for one
        // copy to be shown.
        assertTrue(AppHarness.waitFor(() -> shown(home.getWindow().getDecorView(), R.id.report_img) != null, 15000));
        AppHarness.click(shown(home.getWindow().getDecorView(), R.id.report_img));
        FocusWriteNewActivity write = next(FocusWriteNewActivity.class);
        waitText(write, "我要爆料");
        type(write, R.id.et_content, "江滨路的路灯坏了三盏");
        click(write, R.id.tv_publish);
        // Content alone is refused because there is no title.
        waitToast("请输入标题");

        type(write, R.id.et_title, "江滨路路灯不亮");
        click(write, R.id.tv_publish);
        waitToast("提交成功，等待审核");
        assertTrue(write.isFinishing());

        AppHarness.click(home.findViewById(R.id.btn_user));
        // The wait's result is ignored, but the click below needs the row to be showing.
        AppHarness.waitFor(() -> home.findViewById(R.id.rl_to_myreport).isShown(), 10000);
        AppHarness.click(home.findViewById(R.id.rl_to_myreport));
        waitText(next(PublicUseFirstActivity.class), "江滨路路灯不亮");
    }
}
