/*
 * Tests a video column as ADMIN, who is logged in before each test. It covers uploading through
 * the column's add button, the refusal when the home screen's upload page has no column, and the
 * detail page's preview, edit and delete. fill types a title and picks match.mp4 from the album
 * through the source dialog; both upload tests use it. openVideo opens the seeded video's detail
 * from the column list. rowShows reopens the column on every call, so polling sees the newest row
 * status.
 */
package com.calberia.juxian;

import android.app.Activity;
import android.app.Dialog;

import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.activity.dynamic.VideoLoadActivity;
import com.calberia.juxian.activity.video.VideoDescActivity;
import com.calberia.juxian.activity.video.VideoEditActivity;
import com.calberia.juxian.activity.video.VideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 栏目视频：上传视频素材并分段回传（J11），看详情、编辑、删除（J12） */
public class VideoTest extends ServerTestCase {
    /**
     * Title of the seeded video; its presence marks the column list as loaded.
     */
    private static final String SEED = "老街新貌";

    @Before
    public void loginAsAdmin() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
    }

    /** 管理页“视频栏目”打开的列表，等它载入 */
    static VideoListActivity openColumn() {
        VideoListActivity list = JuxianTestSupport.openColumn(VideoListActivity.class, 2, "视频栏目");
        assertTrue(JuxianTestSupport.shows(list, SEED));
        return list;
    }

    /** 再进栏目，标题为 title 的那一条显示着 text（回传状态等） */
    static boolean rowShows(String title, String text) {
        return JuxianTestSupport.columnShows(JuxianTestSupport.openColumn(VideoListActivity.class, 2, "视频栏目"), title, text);
    }

    /** 在上传页填标题并从相册选一个视频 */
    static void fill(Activity load, String title) throws Exception {
        JuxianTestSupport.type(load, R.id.video_load_title_et, title);
        AppHarness.click(load.findViewById(R.id.tv_add_video));
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.album_video_tv));
        JuxianTestSupport.pick(load, JuxianTestSupport.file("match.mp4"));
    }

    /** J11 栏目列表点“+”上传视频：两段都回传完后，栏目里显示“回传成功” */
    @Test
    public void uploadedVideoIsListedOnceAllPartsAreUp() throws Exception {
        VideoListActivity list = openColumn();
        AppHarness.click(list.findViewById(R.id.my_add_live));
        Activity load = JuxianTestSupport.next(list);
        assertTrue(load instanceof VideoLoadActivity);
        fill(load, "社区运动会");
        AppHarness.click(load.findViewById(R.id.video_load_now_tv));
        assertTrue(AppHarness.waitFor(load::isFinishing, 20000));
        // This poll gets 30 s, longer than the other waits, because the row shows "回传成功" only
        // after every part is up.
        assertTrue(AppHarness.waitFor(() -> rowShows("社区运动会", "回传成功"), 30000));
    }

    /** J11 首页中间按钮打开的上传页没有栏目，不选栏目不能上传 */
    @Test
    public void uploadFromHomeNeedsAColumn() throws Exception {
        HomeActivity home = JuxianTestSupport.open(HomeActivity.class);
        // The centre button opens a chooser dialog; its cover_video item starts an upload page
        // that has no column.
        AppHarness.click(home.findViewById(R.id.home_center_rb));
        Dialog nav = ShadowDialog.getLatestDialog();
        AppHarness.click(nav.findViewById(R.id.cover_video));
        Activity load = JuxianTestSupport.next(home);
        fill(load, "社区运动会");
        AppHarness.click(load.findViewById(R.id.video_load_now_tv));
        // Read at once: the missing column is caught on the page before any upload, and the page
        // stays open.
        assertEquals("请选择栏目", ShadowToast.getTextOfLatestToast());
        assertFalse(load.isFinishing());
    }

    /** 点列表里的视频打开的详情，等它载入 */
    static Activity openVideo() {
        VideoListActivity list = openColumn();
        // Tapping the row's swip_layout opens VideoDescActivity for the seed.
        JuxianTestSupport.tap(JuxianTestSupport.row(list, SEED).findViewById(R.id.swip_layout));
        Activity desc = JuxianTestSupport.next(list);
        assertTrue(desc instanceof VideoDescActivity);
        // The column line is waited for as the sign that the detail has loaded; on failure, the
        // message lists the screen's texts.
        assertTrue(AppHarness.texts(desc).toString(), JuxianTestSupport.shows(desc, "所属栏目 ：视频栏目"));
        return desc;
    }

    /** J12 详情页预览带着简介；编辑：编辑页带着原标题，改标题保存，栏目列表显示新标题 */
    @Test
    public void editingFromTheDetailRenamesIt() {
        Activity desc = openVideo();
        AppHarness.click(desc.findViewById(R.id.tv_video_cover_pre));
        assertEquals("老街改造纪实", JuxianTestSupport.next(desc).getIntent().getStringExtra("content")); // 预览分享的文字是简介
        AppHarness.click(desc.findViewById(R.id.tv_video_cover_edit));
        Activity edit = JuxianTestSupport.next(desc);
        assertTrue(edit instanceof VideoEditActivity);
        assertTrue(AppHarness.texts(edit).contains(SEED));
        JuxianTestSupport.type(edit, R.id.video_edit_title_et, "老街新颜");
        // my_top_store is the save control on the edit page.
        AppHarness.click(edit.findViewById(R.id.my_top_store));
        assertTrue(AppHarness.waitFor(edit::isFinishing, 20000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // No poll: the new title is checked once, after the save toast, in a freshly reopened
        // column.
        assertTrue(rowShows("老街新颜", "回传成功"));
    }

    /** J12 详情页删除：确认后详情页关闭，栏目显示“暂无视频” */
    @Test
    public void deletedVideoLeavesTheColumn() {
        Activity desc = openVideo();
        AppHarness.click(desc.findViewById(R.id.tv_video_cover_delete));
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        // The detail page's closing is polled first, then the toast confirms the delete.
        assertTrue(AppHarness.waitFor(desc::isFinishing, 20000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        VideoListActivity again = JuxianTestSupport.openColumn(VideoListActivity.class, 2, "视频栏目");
        // Reopened so that the empty-state text comes from a new load.
        assertTrue(JuxianTestSupport.shows(again, "暂无视频"));
        assertFalse(AppHarness.texts(again).contains(SEED));
    }
}
