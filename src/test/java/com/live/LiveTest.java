/*
 * Scenario tests for the live room and the news video, each run against freshly seeded stub-server
 * data. Each test touches a home news row through LiveKit and builds the activity the app started
 * from its Intent. It then asserts on displayed texts, on further started activities and on the
 * VideoView's recorded path. The chat and timeline lines checked come from the server's data for
 * the live item.
 */
package com.live;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.VideoView;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.ui.ImageViewPageActivity;
import com.mellatro.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.VideoInfoIJKPlayerActivity;
import tide.juyun.com.user.UserKit;

import static com.live.LiveKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveTest extends ServerTestCase {
    static final String LIVE_NEWS = "【直播】潮汐融媒新闻发布会";
    static final String VIDEO_NEWS = "短视频：老街新貌";

    /** 29 看直播：首页点直播新闻进直播间，聊天和直播动态是服务端这场直播的；发的聊天显示出来；点动态图片看大图 */
    @Test
    public void liveNewsOpensRoomWithChatAndTimelineThenChatsAndOpensPhoto() {
        // Logged in, so sending posts the message rather than opening the login page as it does
        // for an anonymous viewer.
        UserKit.login("13800000001");
        clickNews(LIVE_NEWS);
        LibLiveActivity live = next(LibLiveActivity.class);
        waitText(live, "发布会几点开始？");
        assertTrue(AppHarness.texts(live).contains("十点整开始，敬请关注。"));

        ((EditText) live.findViewById(R.id.et_chat_msg)).setText("现场信号很清楚");
        AppHarness.click(live.findViewById(R.id.tv_chat_send));
        waitText(live.findViewById(R.id.lv_chat), "现场信号很清楚");

        AppHarness.click(live.findViewById(R.id.tv_tab_dynamic));
        waitText(live, "发布会现场已准备就绪。");
        assertTrue(AppHarness.texts(live).contains("发布会正式开始。"));
        // Taps the first shown image in the timeline; the viewer must then hold one page whose url
        // argument ends with the seeded image path.
        AppHarness.click(shown(live.findViewById(R.id.lv_dynamic), R.id.iv_image));
        ImageViewPageActivity photos = next(ImageViewPageActivity.class);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) photos.findViewById(R.id.view_pager)).getAdapter();
        assertEquals(1, pages.getCount());
        assertTrue(pages.getItem(0).getArguments().getString("url").endsWith("images/scene1.png"));
    }

    /** 29 评论权限：未登录（匿名）的观众点发送，宿主的权限回调打开登录页，不发出去 */
    @Test
    public void anonymousViewerIsSentToLoginInsteadOfChatting() {
        clickNews(LIVE_NEWS);
        LibLiveActivity live = next(LibLiveActivity.class);
        waitText(live, "发布会几点开始？");
        ((EditText) live.findViewById(R.id.et_chat_msg)).setText("我没登录");
        AppHarness.click(live.findViewById(R.id.tv_chat_send));
        next(LoginNewActivity.class);
        // A never-true condition makes waitFor a one-second pause that keeps running main-looper
        // tasks, so a message arriving late would show before its absence is checked.
        AppHarness.waitFor(() -> false, 1000);
        assertFalse(AppHarness.texts(live.findViewById(R.id.lv_chat)).contains("我没登录"));
    }

    /** 29 回复：点一条聊天，输入框提示回复谁，发出后新消息带着被回复的那条 */
    @Test
    public void tappingAChatRepliesToIt() {
        UserKit.login("13800000001");
        clickNews(LIVE_NEWS);
        LibLiveActivity live = next(LibLiveActivity.class);
        waitText(live, "发布会几点开始？");
        AppHarness.click(AppHarness.find(live.getWindow().getDecorView(), "发布会几点开始？"));
        EditText input = (EditText) live.findViewById(R.id.et_chat_msg);
        assertEquals("回复 潮汐读者：", input.getHint().toString());
        input.setText("十点见");
        AppHarness.click(live.findViewById(R.id.tv_chat_send));
        waitText(live.findViewById(R.id.lv_chat), "十点见");
        // The quoted line counts twice: once in its own row and once inside the new reply.
        assertEquals(2, Collections.frequency(AppHarness.texts(live), "潮汐读者: 发布会几点开始？"));
        // Sending clears the reply target and restores the default hint.
        assertEquals("说点什么吧", input.getHint().toString());
    }

    /** 30 看新闻视频：首页点视频新闻，播放器先提示在用移动网络；点继续播放，播放服务端给的视频地址 */
    @Test
    public void videoNewsPlaysServersVideoAfterMobileNetworkNotice() {
        clickNews(VIDEO_NEWS);
        VideoInfoIJKPlayerActivity video = next(VideoInfoIJKPlayerActivity.class);
        waitText(video, "正在使用移动网络，继续播放将消耗流量");
        VideoView view = (VideoView) video.findViewById(R.id.video_view);
        // No path is set while the mobile-network notice is up, so nothing plays before the viewer
        // agrees.
        assertNull(shadowOf(view).getVideoPath());

        AppHarness.click(video.findViewById(R.id.app_video_netTie_icon));
        // Checked straight after the click, without waiting, so the continue handler must set the
        // path synchronously.
        assertEquals("http://tide.cloudhost.example/video/street.mp4", shadowOf(view).getVideoPath());
        assertFalse(video.findViewById(R.id.app_video_netTie).isShown());
        assertTrue(video.findViewById(R.id.app_video_loading).isShown());
    }

    /** 30 流量提示在应用这次运行中只有第一次：点过继续播放后，回首页再看视频直接播放 */
    @Test
    public void mobileNetworkNoticeOnlyBeforeTheFirstPlay() {
        // The same home activity is reused for the second visit instead of launching the app
        // again.
        MainActivitySecond home = clickNews(VIDEO_NEWS);
        VideoInfoIJKPlayerActivity first = next(VideoInfoIJKPlayerActivity.class);
        waitText(first, "继续播放");
        AppHarness.click(first.findViewById(R.id.app_video_netTie_icon));

        first.finish();
        clickNews(home, VIDEO_NEWS);
        VideoInfoIJKPlayerActivity again = next(VideoInfoIJKPlayerActivity.class);
        VideoView view = (VideoView) again.findViewById(R.id.video_view);
        // No continue click this time: the path must appear on its own within 10 s, and the notice
        // stays hidden.
        assertTrue(AppHarness.waitFor(() -> shadowOf(view).getVideoPath() != null, 10000));
        assertFalse(again.findViewById(R.id.app_video_netTie).isShown());
    }

    /** 30 没有网络：播放器提示网络未连接，不播放；网络回来后点提示，播放器接着往下走（移动网络先提示流量） */
    @Test
    public void withoutNetworkPlayerAsksToRetryAndGoesOnWhenBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        clickNews(VIDEO_NEWS);
        // Removed after the row is touched but before next builds the player, so the player's
        // setup sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoInfoIJKPlayerActivity video = next(VideoInfoIJKPlayerActivity.class);
        waitText(video, "网络未连接，点击重试");
        VideoView view = (VideoView) video.findViewById(R.id.video_view);
        assertNull(shadowOf(view).getVideoPath());

        // Restores the starting network, which the player treats as mobile, as in the first video
        // test, so retrying leads to the data-usage notice.
        shadowOf(cm).setActiveNetworkInfo(network);
        AppHarness.click(video.findViewById(R.id.app_video_outoff_net_tv));
        waitText(video, "正在使用移动网络，继续播放将消耗流量");
        assertFalse(video.findViewById(R.id.app_video_outoff_net_tv).isShown());
    }
}
