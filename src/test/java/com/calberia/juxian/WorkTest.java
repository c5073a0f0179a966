/*
 * Runs the colleague workflows, switching users within one test by logging out and back in through
 * login. workGroup logs in and opens the work group tab of HomeActivity, and fromPopup opens an
 * item from that tab's popup menu. createTask and reportTopic build on these to create a task as
 * ADMIN or report a topic as READER. clickRow and topicFrom open a named row from a list, and
 * confirm taps a button and then the dialog's positive action. The share test installs a static
 * host callback on JxEntryManager and clears it in finally, so later tests do not inherit it.
 */
package com.calberia.juxian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.activity.mycenter.MyTaskActivity;
import com.calberia.juxian.activity.mycenter.TaskMakerActivity;
import com.calberia.juxian.activity.mycenter.XuantiManagerActivity;
import com.calberia.juxian.fragment.WorkGroupFragment;
import com.calberia.juxian.listener.OnJXShareClickCallBack;
import com.calberia.juxian.util.LoginUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;

import static com.calberia.juxian.JuxianTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 工作群，J20 创建任务，J21 跟踪任务，J22 报题，J23 选题审核，J26 邀请同事（分享交给宿主） */
public class WorkTest extends ServerTestCase {

    /** 先退出再经登录页登录（同一用例里换人） */
    static void login(String phone) {
        // Marks the app logged out before logging in, so the next user replaces the current one
        // within one test.
        LoginUtils.setLogin(RuntimeEnvironment.getApplication(), false);
        JuxianTestSupport.login(phone);
    }

    /** 登录后首页切到“工作群”页签，等同事列表载入 */
    static HomeActivity workGroup(String phone) {
        login(phone);
        HomeActivity home = JuxianTestSupport.open(HomeActivity.class);
        AppHarness.click(home.findViewById(R.id.home_location_rb));
        // Waits for the colleague "潮汐读者" as the sign that the list has loaded.
        assertTrue(JuxianTestSupport.shows(home, "潮汐读者"));
        return home;
    }

    /** 工作群页右上角的弹出菜单里点一项，建起它打开的界面 */
    static Activity fromPopup(HomeActivity home, int item) {
        AppHarness.click(home.findViewById(R.id.home_share));
        AppHarness.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
        return JuxianTestSupport.next(home);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 点列表里显示 text 的那一行（行自己的点击或列表的 item 点击） */
    static void clickRow(Activity a, String text) {
        // 200 ms covers the list's 100 ms delayed refresh, so the rows looked up below are the
        // refreshed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // 选题列表延时 100ms 自动刷新
        assertTrue(JuxianTestSupport.shows(a, text));
        View row = JuxianTestSupport.row(a, text);
        // The matched row's parent is taken as the ListView. A row with no click listener of its
        // own is clicked through the list's item click at its position; otherwise the row itself
        // is clicked.
        ListView list = (ListView) row.getParent();
        if (!row.hasOnClickListeners()) {
            int pos = list.getPositionForView(row);
            list.performItemClick(AppHarness.tappable(row), pos, list.getItemIdAtPosition(pos));
        } else {
            AppHarness.click(row);
        }
    }

    static boolean toast(String text) {
        // Returns waitFor's result after polling up to 20 s for the latest toast to equal text.
        return AppHarness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    /** 管理员从首页弹出菜单创建任务，处理人在处理人列表里选“潮汐读者” */
    static Activity createTask(String name, boolean pickMaker) {
        Activity create = fromPopup(workGroup(JuxianTestSupport.ADMIN), R.id.tv_task);
        type(create, R.id.task_name_et, name);
        type(create, R.id.task_desc_et, "下午三点到市民中心");
        // Without a maker, the form is published unfilled, which lets taskNeedsAMaker see the
        // screen's refusal.
        if (pickMaker) {
            AppHarness.click(create.findViewById(R.id.tv_maker));
            // The maker picker is started for a result. The test builds the picker from that
            // request, picks a row, and hands the picker's result code and intent back to the form
            // with receiveResult.
            Intent request = shadowOf(create).getNextStartedActivityForResult().intent;
            Activity maker = JuxianTestSupport.open(TaskMakerActivity.class, request);
            clickRow(maker, "潮汐读者");
            // Picking a row finishes the picker, and that has to happen before its result is read.
            assertTrue(maker.isFinishing());
            shadowOf(create).receiveResult(request, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
            assertEquals("潮汐读者", text(create, R.id.tv_maker));
        }
        AppHarness.click(create.findViewById(R.id.publish_task));
        return create;
    }

    /** J19 工作群：同事列表显示管理员标记，点电话图标拨打该同事 */
    @Test
    public void workGroupListsColleaguesAndDials() {
        HomeActivity home = workGroup(JuxianTestSupport.READER);
        View group = null;
        // Keeps the view of the last WorkGroupFragment in the manager's fragment list; group stays
        // null if there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            group = f instanceof WorkGroupFragment ? f.getView() : group;
        }
        View admin = JuxianTestSupport.row(group, JuxianTestSupport.ADMIN_NICK);
        assertEquals(View.VISIBLE, admin.findViewById(R.id.tv_admin).getVisibility());
        assertEquals(View.GONE, JuxianTestSupport.row(group, "潮汐读者").findViewById(R.id.tv_admin).getVisibility());
        AppHarness.click(admin.findViewById(R.id.iv_call));
        Intent dial = shadowOf(home).getNextStartedActivity();
        // The call icon starts a dial intent whose data is "tel:" followed by the admin's phone.
        assertEquals("tel:" + JuxianTestSupport.ADMIN, dial.getDataString());
    }

    /** J20 创建任务：没选处理人时由页面拦下 */
    @Test
    public void taskNeedsAMaker() {
        Activity create = createTask("采访市长", false);
        assertEquals("请选择处理人", ShadowToast.getTextOfLatestToast());
        assertTrue(!create.isFinishing());
    }

    /** J20 创建任务：填名称、内容，选处理人后发布，提示发布成功并关闭；J21 跟踪任务：处理人“我处理的任务”计数与列表里有它，详情里开始再结束任务 */
    @Test
    public void makerStartsAndFinishesTheTask() {
        Activity create = createTask("采访市长", true);
        assertTrue(toast("发布成功"));
        assertTrue(create.isFinishing());
        login(JuxianTestSupport.READER);
        MyTaskActivity tasks = JuxianTestSupport.open(MyTaskActivity.class);
        // As the maker, READER counts one task under "my tasks" and none assigned; the count is
        // polled because it loads from the server.
        assertTrue(AppHarness.waitFor(() -> "(1)".equals(text(tasks, R.id.tv_mytask_num)), 20000));
        assertEquals("(0)", text(tasks, R.id.tv_assigntask_num));
        AppHarness.click(tasks.findViewById(R.id.ll_mytask));
        Activity mine = JuxianTestSupport.next(tasks);
        clickRow(mine, "采访市长");
        Activity desc = JuxianTestSupport.next(mine);
        assertTrue(JuxianTestSupport.shows(desc, "未处理"));
        // The same update button moves the task from 未处理 to 处理中 on the first tap and to 已完成 on the
        // second.
        AppHarness.click(desc.findViewById(R.id.tv_video_cover_update));
        assertTrue(toast("任务已开始"));
        assertTrue(JuxianTestSupport.shows(desc, "处理中"));
        AppHarness.click(desc.findViewById(R.id.tv_video_cover_update));
        assertTrue(toast("任务已完成"));
        assertTrue(JuxianTestSupport.shows(desc, "已完成"));
    }

    /** J21 发布人看自己发起的任务：不能改状态，可以删除，删除后列表里没有了 */
    @Test
    public void publisherCannotUpdateButDeletes() {
        createTask("采访市长", true);
        assertTrue(toast("发布成功"));
        MyTaskActivity tasks = JuxianTestSupport.open(MyTaskActivity.class);
        // For the publisher, the counts are the reverse of the maker's: one assigned and none of
        // their own.
        assertTrue(AppHarness.waitFor(() -> "(1)".equals(text(tasks, R.id.tv_assigntask_num)), 20000));
        assertEquals("(0)", text(tasks, R.id.tv_mytask_num));
        AppHarness.click(tasks.findViewById(R.id.ll_assigntsk));
        Activity assigned = JuxianTestSupport.next(tasks);
        clickRow(assigned, "采访市长");
        Activity desc = JuxianTestSupport.next(assigned);
        assertTrue(JuxianTestSupport.shows(desc, "未处理"));
        AppHarness.click(desc.findViewById(R.id.tv_video_cover_update));
        // The false condition makes this a half-second pause; the status must still read 未处理
        // afterwards, showing the publisher's tap changed nothing.
        AppHarness.waitFor(() -> false, 500);
        assertTrue(JuxianTestSupport.shows(desc, "未处理"));
        // tv_task_cover_edit acts as delete here; success closes the detail.
        AppHarness.click(desc.findViewById(R.id.tv_task_cover_edit));
        assertTrue(toast("删除成功"));
        assertTrue(desc.isFinishing());
        MyTaskActivity again = JuxianTestSupport.open(MyTaskActivity.class);
        assertTrue(AppHarness.waitFor(() -> "(0)".equals(text(again, R.id.tv_assigntask_num)), 20000));
    }

    /** 读者从首页弹出菜单报题，返回打开的选题详情 */
    static Activity reportTopic(String name, String desc) {
        Activity create = fromPopup(workGroup(JuxianTestSupport.READER), R.id.tv_xuanti);
        // Waits for the column field to load as 新闻直播, which the topic then carries.
        assertTrue(AppHarness.waitFor(() -> "新闻直播".equals(text(create, R.id.column_type)), 20000));
        type(create, R.id.create_living_input_title_tv, name);
        // one_living_introduced_cb takes the topic's content text.
        type(create, R.id.one_living_introduced_cb, desc);
        AppHarness.click(create.findViewById(R.id.publish_task));
        return create;
    }

    /** J22 报题：填名称和内容提交，打开选题详情显示等待审核，报题人没有审核按钮 */
    @Test
    public void readerReportsATopic() {
        Activity create = reportTopic("老街改造回访", "回访老街商户");
        assertTrue(toast("发布成功"));
        Activity desc = JuxianTestSupport.next(create);
        assertTrue(JuxianTestSupport.shows(desc, "等待审核"));
        assertEquals("老街改造回访", text(desc, R.id.tv_xuanti_name));
        assertEquals("新闻直播", text(desc, R.id.tv_coloumn_name));
        assertEquals(View.GONE, desc.findViewById(R.id.ll_xuanti_complete).getVisibility());
    }

    /** J22 报题：没填内容时由页面拦下 */
    @Test
    public void topicNeedsContent() {
        Activity create = reportTopic("老街改造回访", "");
        assertEquals("请输入选题内容", ShadowToast.getTextOfLatestToast());
        assertTrue(!create.isFinishing());
    }

    /** 选题管理页点一栏（ll_assigntsk 我发起的 / ll_mytask 选题审核），在列表里打开选题 */
    static Activity topicFrom(String phone, int tab, String countId, String name) {
        login(phone);
        XuantiManagerActivity manager = JuxianTestSupport.open(XuantiManagerActivity.class);
        // Picks the count view that matches the tab: ll_mytask reads tv_mytask_num, and any other
        // tab reads tv_assigntask_num.
        int count = tab == R.id.ll_mytask ? R.id.tv_mytask_num : R.id.tv_assigntask_num;
        // countId is the expected count text, such as "(1)", not a view id.
        assertTrue(AppHarness.waitFor(() -> countId.equals(text(manager, count)), 20000));
        AppHarness.click(manager.findViewById(tab));
        Activity list = JuxianTestSupport.next(manager);
        clickRow(list, name);
        return JuxianTestSupport.next(list);
    }

    /** 选题详情里点一个按钮，再点确认框的“确定” */
    static void confirm(Activity desc, int button) {
        AppHarness.click(desc.findViewById(button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHarness.click(dialog.findViewById(R.id.juxian_dialog_positive));
    }

    /** J23 选题审核：管理员在待审核列表里打开读者的选题，通过后显示审核通过；选题完成：报题人在“我发起的选题”里完成它，详情显示选题完成 */
    @Test
    public void publisherCompletesAnApprovedTopic() {
        reportTopic("老街改造回访", "回访老街商户");
        assertTrue(toast("发布成功"));
        Activity check = topicFrom(JuxianTestSupport.ADMIN, R.id.ll_mytask, "(1)", "老街改造回访");
        assertTrue(JuxianTestSupport.shows(check, "等待审核"));
        // rl_access approves the topic after the confirmation dialog.
        confirm(check, R.id.rl_access);
        assertTrue(toast("审核完成"));
        assertTrue(JuxianTestSupport.shows(check, "审核通过"));
        // The checker field names the approving admin by nickname.
        assertEquals(JuxianTestSupport.ADMIN_NICK, text(check, R.id.tv_checker));
        Activity desc = topicFrom(JuxianTestSupport.READER, R.id.ll_assigntsk, "(1)", "老街改造回访");
        assertTrue(JuxianTestSupport.shows(desc, "审核通过"));
        // The reporter sees the complete button on the approved topic; it is hidden again after
        // completing.
        assertEquals(View.VISIBLE, desc.findViewById(R.id.rl_topic_complete).getVisibility());
        confirm(desc, R.id.rl_topic_complete);
        assertTrue(toast("选题已完成"));
        assertTrue(JuxianTestSupport.shows(desc, "选题完成"));
        assertEquals(View.GONE, desc.findViewById(R.id.rl_topic_complete).getVisibility());
    }

    /** J23 毙稿：管理员毙掉后显示毙稿，报题人不能再完成它 */
    @Test
    public void killedTopicCannotBeCompleted() {
        reportTopic("老街改造回访", "回访老街商户");
        assertTrue(toast("发布成功"));
        // rl_kill rejects the topic through the same confirmation flow.
        confirm(topicFrom(JuxianTestSupport.ADMIN, R.id.ll_mytask, "(1)", "老街改造回访"), R.id.rl_kill);
        assertTrue(toast("审核完成"));
        Activity desc = topicFrom(JuxianTestSupport.READER, R.id.ll_assigntsk, "(1)", "老街改造回访");
        assertTrue(JuxianTestSupport.shows(desc, "毙稿"));
        assertEquals(View.GONE, desc.findViewById(R.id.rl_topic_complete).getVisibility());
    }

    /** J26 邀请同事：宿主设了分享回调时，工作群弹出菜单的“邀请”把工作群的分享地址和标题交给宿主 */
    @Test
    public void inviteHandsTheGroupShareToTheHost() {
        // Two slots that the callback fills with the shared url and title.
        String[] shared = new String[2];
        JxEntryManager.setOnShareClickReplyMsg(new OnJXShareClickCallBack() {
            @Override
            public void onShareEnd() {
            }

            @Override
            public void onShareOpen(Context context, String url, String title, String summary, String logo) {
                shared[0] = url;
                shared[1] = title;
            }
        });
        try {
            HomeActivity home = workGroup(JuxianTestSupport.READER);
            AppHarness.click(home.findViewById(R.id.home_share));
            View invite = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_invite);
            assertEquals(View.VISIBLE, invite.getVisibility());
            AppHarness.click(invite);
            // Only the path ending of the url is checked; the url itself serves as the failure
            // message.
            assertTrue(shared[0], shared[0].endsWith("/pages/share.html"));
            assertEquals("加入潮汐融媒", shared[1]);
        } finally {
            // The callback is static on JxEntryManager, so it is cleared even when an assertion
            // fails.
            JxEntryManager.setOnShareClickReplyMsg(null);
        }
    }
}
