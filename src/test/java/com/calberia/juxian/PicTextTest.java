/*
 * Exercises an image-text column end to end, logging in as ADMIN before each test. openColumn and
 * rowShows both open the column list through JuxianTestSupport.openColumn. rowShows reopens the
 * list on every call, so a polling waitFor sees the server's latest state of a row. Publishing and
 * editing hand their photo work to an upload service that the test runs itself with
 * runStartedService, then it waits for the upload status to appear in the list.
 */
package com.calberia.juxian;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calberia.juxian.activity.dynamic.PictureLoadActivity;
import com.calberia.juxian.activity.pictext.PicTextDescActivity;
import com.calberia.juxian.activity.pictext.PicTextEditActivity;
import com.calberia.juxian.activity.pictext.PicTextListActivity;
import com.calberia.juxian.service.UploadEditPhotoService;
import com.calberia.juxian.service.UploadPhotoService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 栏目图文：发布图文并回传照片（J9），看详情、编辑、删除（J10） */
public class PicTextTest extends ServerTestCase {
    /**
     * Title of the seeded image-text. openColumn waits for it as the sign that the list has
     * loaded, and the delete test checks that it is gone afterwards.
     */
    private static final String SEED = "潮汐融媒开放日";

    @Before
    public void loginAsAdmin() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
    }

    /** 管理页“图文栏目”打开的列表，等它载入 */
    static PicTextListActivity openColumn() {
        PicTextListActivity list = JuxianTestSupport.openColumn(PicTextListActivity.class, 3, "图文栏目");
        assertTrue(JuxianTestSupport.shows(list, SEED));
        return list;
    }

    /** 再进栏目，标题为 title 的那一条显示着 text（回传状态等） */
    static boolean rowShows(String title, String text) {
        return JuxianTestSupport.columnShows(JuxianTestSupport.openColumn(PicTextListActivity.class, 3, "图文栏目"), title, text);
    }

    /** J9 栏目列表点“+”发布图文：填标题、配文，从相册选一张照片，发布后照片回传完，栏目里显示“回传成功” */
    @Test
    public void publishedImageTextIsListedOnceItsPhotoIsUp() throws Exception {
        PicTextListActivity list = openColumn();
        AppHarness.click(list.findViewById(R.id.my_add_live));
        Activity load = JuxianTestSupport.next(list);
        assertTrue(load instanceof PictureLoadActivity);
        JuxianTestSupport.type(load, R.id.pic_load_title_et, "社区义诊");
        // The first child of the photo grid is the blank entry the form starts with; its image
        // view is clicked below to attach a photo.
        View entry = ((ViewGroup) load.findViewById(R.id.photos_grid)).getChildAt(0);
        JuxianTestSupport.type(load, R.id.et_pic_content, "义诊现场");
        AppHarness.click(entry.findViewById(R.id.image_pic_content));
        // Tapping the image opens the picture source dialog; choosing the album there lets pick
        // hand back clinic.png.
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.album_tv));
        JuxianTestSupport.pick(load, JuxianTestSupport.file("clinic.png"));

        AppHarness.click(load.findViewById(R.id.pic_load_now_tv));
        // Publishing starts UploadPhotoService; running it here is what lets the row reach "回传成功",
        // which the poll below waits for.
        JuxianTestSupport.runStartedService(UploadPhotoService.class);
        assertTrue(AppHarness.waitFor(load::isFinishing, 20000));
        assertTrue(AppHarness.waitFor(() -> rowShows("社区义诊", "回传成功"), 20000));
    }

    /** J9 空白的配图框没填时，不能再加一条 */
    @Test
    public void aBlankEntryMustBeFilledFirst() {
        PicTextListActivity list = openColumn();
        AppHarness.click(list.findViewById(R.id.my_add_live));
        Activity load = JuxianTestSupport.next(list);
        // While the first entry is still blank, adding another is refused with a toast, and the
        // grid keeps its single child.
        AppHarness.click(load.findViewById(R.id.tv_add_pic));
        assertEquals("请在空白编辑框内添加内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) load.findViewById(R.id.photos_grid)).getChildCount());
    }

    /** J10 点列表项看详情（配图和配文），预览带着简介和配图，编辑改标题保存，列表显示新标题 */
    @Test
    public void editingFromTheDetailRenamesIt() {
        PicTextListActivity list = openColumn();
        // Taps the row's swip_layout, which opens the detail screen.
        JuxianTestSupport.tap(JuxianTestSupport.row(list, SEED).findViewById(R.id.swip_layout));
        Activity desc = JuxianTestSupport.next(list);
        assertTrue(desc instanceof PicTextDescActivity);
        assertTrue(AppHarness.texts(desc).toString(), JuxianTestSupport.shows(desc, "开放日现场"));
        assertTrue(AppHarness.texts(desc).contains("所属栏目 ：图文栏目"));
        AppHarness.click(desc.findViewById(R.id.tv_video_cover_pre));
        Intent preview = JuxianTestSupport.next(desc).getIntent();
        assertEquals("开放日活动回顾", preview.getStringExtra("content")); // 预览分享的文字是简介
        assertEquals("http://tide.cloudhost.example/images/open1.png", preview.getStringExtra("picture")); // 图片是图文的配图

        AppHarness.click(desc.findViewById(R.id.tv_video_cover_edit));
        Activity edit = JuxianTestSupport.next(desc);
        assertTrue(edit instanceof PicTextEditActivity);
        assertTrue(AppHarness.texts(edit).contains("开放日现场"));
        JuxianTestSupport.type(edit, R.id.pic_edit_title_et, "开放日图集");
        AppHarness.click(edit.findViewById(R.id.pic_edit_save_tv));
        // The save hands its upload to UploadEditPhotoService, which is run here before the wait
        // for the edit screen to close.
        JuxianTestSupport.runStartedService(UploadEditPhotoService.class);
        assertTrue(AppHarness.waitFor(edit::isFinishing, 20000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Checked once with no poll, since the save has already been confirmed by the toast.
        assertTrue(rowShows("开放日图集", "回传成功"));
    }

    /** J10 左滑删除：确认后提示删除成功，再进栏目显示“暂无图文” */
    @Test
    public void deletedImageTextLeavesTheColumn() {
        PicTextListActivity list = openColumn();
        AppHarness.click(JuxianTestSupport.row(list, SEED).findViewById(R.id.delete_video));
        // Confirms the delete dialog; the server's reply is then awaited through the "删除成功" toast.
        AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        assertTrue(AppHarness.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        PicTextListActivity again = JuxianTestSupport.openColumn(PicTextListActivity.class, 3, "图文栏目");
        assertTrue(JuxianTestSupport.shows(again, "暂无图文"));
        // The column is reopened so that the empty state and the missing seed reflect the server,
        // not the stale list.
        assertFalse(AppHarness.texts(again).contains(SEED));
    }
}
