/*
 * Tests the timeline manager for seeded activity 1 as ADMIN: pinning, deleting, and posting photo
 * and video entries. openTimeline opens DynamicManActivity with the activity id and waits for a
 * seeded entry. row finds a list row by its exact content text, and pinned reads a row's pin
 * marker. Each check of a lasting change reopens the timeline, so the rows come from a fresh load
 * rather than from the screen that made the change.
 */
package com.calberia.juxian;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberia.juxian.activity.livemanager.DynamicManActivity;
import com.calberia.juxian.activity.livemanager.VideoActivity;
import com.calberia.juxian.activity.mycenter.DynamicVideoActivity;
import com.calberia.juxian.service.UploadDynamicPhotoService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tide.juyun.com.AppHarness;

import tide.juyun.com.ServerTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 活动动态管理：置顶/取消置顶、删除，经 PicTextActivity 发图片动态 */
public class TimelineTest extends ServerTestCase {

    /** 活动详情页“查看互动”打开的动态管理（种子活动 1），等列表载入 */
    static Activity openTimeline() {
        // The id extra selects whose entries DynamicManActivity shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicManActivity.class).putExtra("id", 1);
        Activity a = JuxianTestSupport.open(DynamicManActivity.class, intent);
        assertTrue(JuxianTestSupport.shows(a, "发布会正式开始。"));
        return a;
    }

    /** 列表里内容为 text 的那一行 */
    static View row(Activity a, String text) {
        ListView list = (ListView) a.findViewById(R.id.pull_dynamic_list_view);
        // Only the list's current child views are scanned, so a row not among them is not found;
        // null comes back when no row's content matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.tv_dynamic_content);
            if (content != null && text.equals(content.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static boolean pinned(Activity a, String text) {
        // The row must be present, since row returns null for a missing text; a pinned row shows
        // its tv_dynamic_top marker.
        return row(a, text).findViewById(R.id.tv_dynamic_top).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pinAndUnpinAreKept() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        Activity a = openTimeline();
        // In the seed, "发布会正式开始。" starts pinned, so the two taps below swap which entry is pinned.
        assertTrue(pinned(a, "发布会正式开始。"));
        AppHarness.click(row(a, "发布会现场已准备就绪。").findViewById(R.id.iv_dynamic_totop));
        assertEquals("已置顶", ShadowToast.getTextOfLatestToast());
        AppHarness.click(row(a, "发布会正式开始。").findViewById(R.id.iv_dynamic_totop));
        // Unpinning is awaited through its toast before the timeline is reopened to check that
        // both states were kept.
        assertTrue(AppHarness.waitFor(() -> "已取消置顶".equals(ShadowToast.getTextOfLatestToast()), 20000));

        Activity again = openTimeline();
        assertTrue(pinned(again, "发布会现场已准备就绪。"));
        assertTrue(!pinned(again, "发布会正式开始。"));
    }

    @Test
    public void deletedEntryStaysGone() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        Activity a = openTimeline();
        AppHarness.click(row(a, "发布会现场已准备就绪。").findViewById(R.id.tv_delete_item));
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // The condition never holds, so this call only lets up to 1000 ms pass before reopening,
        // giving the delete time to take effect.
        AppHarness.waitFor(() -> false, 1000);
        assertNull(row(openTimeline(), "发布会现场已准备就绪。"));
    }

    /** J18 动态管理“+图片”经 PicTextActivity 发图片动态：照片回传后，这一条显示一张图 */
    @Test
    public void postedPhotoEntryIsListed() throws Exception {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        Activity a = openTimeline();
        AppHarness.click(a.findViewById(R.id.my_add_live));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHarness.click(popup.findViewById(R.id.ll_picture_up));
        Activity post = JuxianTestSupport.next(a);

        ((EditText) post.findViewById(R.id.dynamic_content_et)).setText("嘉宾合影");
        GridView grid = (GridView) post.findViewById(R.id.photos_grid);
        // Clears earlier launches so that the next started activity is the one the add-photo click
        // below launches.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppHarness.click(grid.findViewById(R.id.publish_add_photo_iv));
        JuxianTestSupport.pick(post, JuxianTestSupport.file("photo.png"));
        // Two items: the picked photo plus the cell holding the add button clicked above.
        assertEquals(2, grid.getAdapter().getCount());
        AppHarness.click(post.findViewById(R.id.dynamic_publish_tv));
        assertTrue(post.isFinishing());
        // Publishing closes the post screen at once and leaves the upload to
        // UploadDynamicPhotoService, which the test runs here.
        JuxianTestSupport.runStartedService(UploadDynamicPhotoService.class);
        assertTrue(AppHarness.waitFor(() -> {
            // Each poll reopens the timeline and gives the new row up to 3 s to appear. It passes
            // only when that row's photo grid holds exactly one image.
            Activity list = openTimeline();
            AppHarness.waitFor(() -> row(list, "嘉宾合影") != null, 3000);
            View r = row(list, "嘉宾合影");
            GridView photos = r == null ? null : (GridView) r.findViewById(R.id.dynamic_photo_grid_view);
            return photos != null && photos.getAdapter() != null && photos.getAdapter().getCount() == 1;
        }, 20000));
    }

    /** J18 动态管理“+视频”经 VideoActivity 发视频动态：两段视频回传完后，这一条显示“上传成功”，点播放打开视频播放页 */
    @Test
    public void postedVideoEntryIsListedOnceUploaded() throws Exception {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        Activity a = openTimeline();
        AppHarness.click(a.findViewById(R.id.my_add_live));
        AppHarness.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_video_up));
        Activity post = JuxianTestSupport.next(a);
        assertTrue(post instanceof VideoActivity);
        JuxianTestSupport.type(post, R.id.dynamic_content_et, "开幕视频");
        AppHarness.click(post.findViewById(R.id.video_img));
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.album_video_tv));
        JuxianTestSupport.pick(post, JuxianTestSupport.file("opening.mp4"));
        AppHarness.click(post.findViewById(R.id.dynamic_publish_tv));
        assertTrue(AppHarness.waitFor(post::isFinishing, 20000));
        // One-slot array so the lambda can hand the last opened timeline out to the check after
        // the poll.
        Activity[] list = new Activity[1];
        assertTrue(AppHarness.waitFor(() -> {
            list[0] = openTimeline();
            View r = JuxianTestSupport.row(list[0].getWindow().getDecorView(), "开幕视频");
            if (r == null || !AppHarness.texts(r).contains("上传成功")) {
                return false;
            }
            // 两段传完就显示“上传成功”，服务端记下这一条传完之前点播放只提示“没有有效的视频地址”
            AppHarness.click(r.findViewById(R.id.iv_photo_open));
            // A started intent with a component means playback opened; otherwise the poll tries
            // again with a freshly opened timeline.
            Intent started = shadowOf(list[0]).peekNextStartedActivity();
            return started != null && started.getComponent() != null;
        }, 30000));
        assertTrue(JuxianTestSupport.next(list[0]) instanceof DynamicVideoActivity);
    }
}
