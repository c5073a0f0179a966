/*
 * Covers live events in the news-live column: listing the column's events and opening one, ending
 * an event, cancelling the end, deleting, renaming, refusing an empty name, creating and pushing a
 * new event, and the resolution lock on a multi-seat event. openColumn and openEvent build their
 * screens from scratch. After an action, a test reopens them to see the server's current state
 * instead of trusting the screen it acted on. clickThenDialog holds the click, wait and confirm
 * steps shared by ending and deleting.
 */
package com.calberia.juxian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calberia.juxian.activity.live.MyLivingActivity;
import com.calberia.juxian.activity.livemanager.ActDescActivity;
import com.calberia.juxian.activity.livemanager.ActListActivity;
import com.calberia.juxian.activity.livemsg.CreateLiveSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 直播活动：栏目活动列表（J14）、活动详情的结束与删除（J15） */
public class LiveEventTest extends ServerTestCase {

    /** 管理页点“新闻直播”栏目时打开的活动列表 */
    static ActListActivity openColumn() {
        // Same code and name extras that JuxianTestSupport.openColumn would put, fixed here to
        // code 1 and the news-live column name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActListActivity.class);
        intent.putExtra("code", 1);
        intent.putExtra("name", "新闻直播");
        return JuxianTestSupport.open(ActListActivity.class, intent);
    }

    /** J14 浏览栏目活动：列表显示服务端的活动，点一项打开它的详情，详情的预览带着活动简介 */
    @Test
    public void columnListsItsLiveEventsAndOpensOne() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        ActListActivity list = openColumn();
        assertTrue(AppHarness.texts(list).toString(), JuxianTestSupport.shows(list, "潮汐融媒新闻发布会"));
        ListView lv = (ListView) list.findViewById(R.id.pull_column_list_view);
        // performItemClick goes through the ListView's item-click path for position 0 and id 0. It
        // passes the first row after AppHarness.tappable has handled it.
        lv.performItemClick(AppHarness.tappable(lv.getChildAt(0)), 0, 0);
        Activity desc = JuxianTestSupport.next(list);
        assertTrue(AppHarness.texts(desc).toString(), JuxianTestSupport.shows(desc, "所属栏目 : 新闻直播"));
        AppHarness.click(desc.findViewById(R.id.tv_act_cover_see));
        // 预览页把简介当分享的文字交给宿主，封面当图片
        assertEquals("现场直播新闻发布会", JuxianTestSupport.next(desc).getIntent().getStringExtra("content"));
    }

    /** 列表点第一项打开的活动详情，等它载入 */
    static Activity openEvent() {
        ActListActivity list = openColumn();
        // Waiting for the event title ensures the list has rows before getChildAt(0) is read.
        // Likewise, the detail is returned only once its column label shows.
        assertTrue(JuxianTestSupport.shows(list, "潮汐融媒新闻发布会"));
        ListView lv = (ListView) list.findViewById(R.id.pull_column_list_view);
        lv.performItemClick(AppHarness.tappable(lv.getChildAt(0)), 0, 0);
        Activity desc = JuxianTestSupport.next(list);
        assertTrue(JuxianTestSupport.shows(desc, "所属栏目 : 新闻直播"));
        return desc;
    }

    /** 点详情页底部的按钮，再点弹出的对话框里的按钮（确定/取消） */
    static void clickThenDialog(Activity a, int button, int dialogButton) {
        AppHarness.click(a.findViewById(button));
        // 先弹出的是“请稍后...”进度框，等服务端答复后的确认框
        assertTrue(AppHarness.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(dialogButton) != null;
        }, 20000));
        // Fetched again after the wait, since the wait's lambda cannot hand its dialog back out.
        Dialog d = ShadowDialog.getLatestDialog();
        AppHarness.click(d.findViewById(dialogButton));
    }

    /** J15 结束直播：确认后提示结束成功，状态变“已结束”，再点“进入直播”不再打开推流 */
    @Test
    public void endingAnEventShowsItEnded() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        Activity desc = openEvent();
        assertTrue(JuxianTestSupport.shows(desc, "直播中"));
        clickThenDialog(desc, R.id.tv_act_cover_endlive, R.id.dialog_sure);
        assertTrue(JuxianTestSupport.shows(desc, "已结束"));
        assertEquals("活动结束成功", ShadowToast.getTextOfLatestToast());
        // Clears the queue of started activities so Intents left over from opening the list and
        // the detail cannot answer the null check below. Only what the live-push click starts
        // could.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppHarness.click(desc.findViewById(R.id.tv_act_cover_livepush));
        assertEquals(null, shadowOf(desc).getNextStartedActivity());
    }

    /** J15 结束直播点“取消”：活动仍在直播 */
    @Test
    public void cancellingTheEndKeepsTheEventLive() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        // The status is then checked on a newly opened detail, so it reflects the server's state
        // rather than this screen's.
        clickThenDialog(openEvent(), R.id.tv_act_cover_endlive, R.id.dialog_cancle);
        // The condition never holds, so this call only lets the 1000 limit pass before reopening;
        // its result is ignored.
        AppHarness.waitFor(() -> false, 1000);
        assertTrue(JuxianTestSupport.shows(openEvent(), "直播中"));
    }

    /** J15 删除活动：确认后提示删除成功、详情页关闭，栏目列表里没有了它 */
    @Test
    public void deletingAnEventRemovesItFromTheColumn() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        Activity desc = openEvent();
        clickThenDialog(desc, R.id.tv_act_cover_delete, R.id.dialog_sure);
        assertTrue(AppHarness.waitFor(desc::isFinishing, 20000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The list built inside openEvent is not kept, so a new list is opened to show the
        // empty-column text.
        assertTrue(JuxianTestSupport.shows(openColumn(), "暂无活动"));
    }

    /** J16 编辑活动：详情页点编辑，改标题保存，提示修改成功，栏目列表显示新标题 */
    @Test
    public void editingAnEventRenamesIt() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        Activity desc = openEvent();
        AppHarness.click(desc.findViewById(R.id.tv_act_cover_edit));
        Activity edit = JuxianTestSupport.next(desc);
        EditText title = (EditText) edit.findViewById(R.id.create_living_input_title_tv);
        // The edit screen starts with the event's current title already filled in.
        assertEquals("潮汐融媒新闻发布会", title.getText().toString());
        title.setText("潮汐融媒年度发布会");
        AppHarness.click(edit.findViewById(R.id.live_set_edit));
        assertTrue(AppHarness.waitFor(edit::isFinishing, 20000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(JuxianTestSupport.shows(openColumn(), "潮汐融媒年度发布会"));
    }

    /** J16 编辑活动：清空标题时由编辑页自己拦下 */
    @Test
    public void editingRefusesAnEmptyTitle() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        Activity desc = openEvent();
        AppHarness.click(desc.findViewById(R.id.tv_act_cover_edit));
        Activity edit = JuxianTestSupport.next(desc);
        ((EditText) edit.findViewById(R.id.create_living_input_title_tv)).setText("");
        AppHarness.click(edit.findViewById(R.id.live_set_edit));
        // Read with no wait, so the empty title is refused within the click, and the screen stays
        // open.
        assertEquals("请您输入活动名称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /** J17 推流：新建的活动在详情页确认开播，推流设置页点下一步，直播页点分辨率选 360P，开始推流后活动变“直播中”，再点停止推流 */
    @Test
    public void pushingANewEventMakesItLive() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        Activity create = JuxianTestSupport.open(CreateLiveSetActivity.class);
        ((EditText) create.findViewById(R.id.create_living_input_title_tv)).setText("社区运动会");
        ((EditText) create.findViewById(R.id.one_living_introduced_cb)).setText("运动会现场");
        AppHarness.click(create.findViewById(R.id.live_set_sure));
        assertTrue(AppHarness.waitFor(create::isFinishing, 20000));
        // The create screen's next launch is the new event's detail. That detail then asks for
        // confirmation to go live, and the test finds that dialog by its text.
        Activity desc = JuxianTestSupport.next(create);
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定开始直播吗？"), 20000));
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        Activity parameter = JuxianTestSupport.next(desc);
        AppHarness.click(parameter.findViewById(R.id.live_next_tv));
        // The living screen is built by hand through a kept ActivityController, so the test can
        // drive its lifecycle through to destroy at the end.
        Intent toLiving = shadowOf(parameter).getNextStartedActivity();
        assertEquals(MyLivingActivity.class.getName(), toLiving.getComponent().getClassName());
        ActivityController<MyLivingActivity> screen = Robolectric.buildActivity(MyLivingActivity.class, toLiving).setup();
        Activity living = screen.get();
        assertTrue(AppHarness.texts(living).contains("社区运动会"));
        AppHarness.click(living.findViewById(R.id.my_living_ratio_iv));
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ratio_360));
        assertTrue(AppHarness.texts(living).contains("360P"));

        ImageView publish = (ImageView) living.findViewById(R.id.my_living_publish);
        AppHarness.click(publish);
        // The publish button's image flips between the stop and start icons. The test reads this
        // through the resource id the drawable was created from.
        assertEquals(R.mipmap.juxian_stop, shadowOf(publish.getDrawable()).getCreatedFromResId());
        // A copy of the detail's original Intent opens a second detail screen, so the status shown
        // there comes from a fresh load made after pushing began.
        assertTrue(JuxianTestSupport.shows(JuxianTestSupport.open(ActDescActivity.class, new Intent(desc.getIntent())), "直播中"));
        AppHarness.click(publish);
        assertEquals(R.mipmap.juxian_start, shadowOf(publish.getDrawable()).getCreatedFromResId());
        // 离开直播页：onDestroy 停掉推流统计的计时器，它不再每秒往后面用例的主线程投更新
        screen.pause().stop().destroy();
    }

    /** J17 推流设置：多机位活动不能再单独选分辨率 */
    @Test
    public void multiSeatEventKeepsItsResolution() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        Activity desc = openEvent();
        // Relies on the column's first event being the multi-seat one, so choosing a resolution on
        // its push-settings page is refused with a toast.
        AppHarness.click(desc.findViewById(R.id.tv_act_cover_livepush));
        Activity parameter = JuxianTestSupport.next(desc);
        AppHarness.click(parameter.findViewById(R.id.ll_live_parameter));
        assertEquals("多机位已选择分辨率", ShadowToast.getTextOfLatestToast());
    }
}
