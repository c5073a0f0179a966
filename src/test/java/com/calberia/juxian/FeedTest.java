/*
 * Exercises the home feed as the logged-in admin: toggling a like on one seeded post, then opening
 * that post's detail and its full-size photo. The @Before step logs in, opens HomeActivity and
 * waits for the post titled TITLE, so each test starts with that row on screen. Rows are found by
 * their text rather than by position.
 */
package com.calberia.juxian;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calberia.juxian.activity.dynamic.DymicImageActivity;
import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.activity.dynamic.ImagePreviewActivity;

import org.junit.Before;
import org.junit.Test;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;

import static org.junit.Assert.assertTrue;

/** J7 动态流点赞，J8 从动态流看图文详情和大图 */
public class FeedTest extends ServerTestCase {
    private static final String TITLE = "潮汐融媒开放日";
    private HomeActivity home;

    @Before
    public void openFeed() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        home = JuxianTestSupport.open(HomeActivity.class);
        assertTrue(JuxianTestSupport.shows(home, TITLE));
    }

    @Test
    public void likeTogglesTheCount() {
        View row = JuxianTestSupport.row(home, TITLE);
        TextView count = (TextView) row.findViewById(R.id.tv_zan_content);
        // This post's like count is expected to start at 0. A first tap moves it to 1 and a second
        // tap back to 0, which checks both directions of the toggle.
        assertTrue("0".equals(count.getText().toString()));
        AppHarness.click(row.findViewById(R.id.ll_zan));
        assertTrue(AppHarness.waitFor(() -> "1".equals(count.getText().toString()), 20000));
        AppHarness.click(row.findViewById(R.id.ll_zan));
        assertTrue(AppHarness.waitFor(() -> "0".equals(count.getText().toString()), 20000));
    }

    @Test
    public void itemOpensItsDetailAndPhotoPreview() {
        AppHarness.click(JuxianTestSupport.row(home, TITLE).findViewById(R.id.ll_preview));
        Activity detail = JuxianTestSupport.next(home);
        assertTrue(detail instanceof DymicImageActivity);
        // Waits on the image caption first because the detail loads from the server, then checks
        // the title and the summary in one assertion.
        assertTrue(JuxianTestSupport.shows(detail, "开放日现场"));
        assertTrue(AppHarness.texts(detail).containsAll(java.util.Arrays.asList(TITLE, "开放日活动回顾")));

        AppHarness.click(detail.findViewById(R.id.iv_desc_pic));
        Activity preview = JuxianTestSupport.next(detail);
        assertTrue(preview instanceof ImagePreviewActivity);
        assertTrue(AppHarness.texts(preview).toString(), JuxianTestSupport.shows(preview, "1/1"));
        assertTrue(AppHarness.texts(preview).contains("开放日现场"));
    }
}
