/*
 * Checks the home shell for a logged-in admin. Each bottom tab changes the shared top title and
 * shows content loaded for that tab. Each of the three entries in the centre button's pop-up
 * starts the matching creation screen. The title TextView is looked up once and reused, since
 * every tab writes into that same view.
 */
package com.calberia.juxian;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.activity.dynamic.PictureLoadActivity;
import com.calberia.juxian.activity.dynamic.VideoLoadActivity;
import com.calberia.juxian.activity.livemsg.CreateLiveSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import tide.juyun.com.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 首页外壳：四个底部页签各自载入内容，中间按钮的三项打开直播、图文、视频的创建页 */
public class HomeTest extends tide.juyun.com.ServerTestCase {

    @Test
    public void fourTabsAndTheCentreButton() {
        JuxianTestSupport.login(JuxianTestSupport.ADMIN);
        HomeActivity home = JuxianTestSupport.open(HomeActivity.class);
        TextView title = (TextView) home.findViewById(R.id.my_top_title);
        assertEquals("潮汐融媒", title.getText().toString());
        assertTrue(JuxianTestSupport.shows(home, "潮汐融媒开放日"));     // 动态

        AppHarness.click(home.findViewById(R.id.home_manager_rb));
        assertEquals("管理", title.getText().toString());
        assertTrue(JuxianTestSupport.shows(home, "图文栏目"));           // 栏目
        AppHarness.click(home.findViewById(R.id.home_location_rb));
        assertEquals("工作群", title.getText().toString());
        assertTrue(JuxianTestSupport.shows(home, "潮汐读者"));           // 同事
        AppHarness.click(home.findViewById(R.id.home_personal_rb));
        assertEquals("个人中心", title.getText().toString());
        assertTrue(JuxianTestSupport.shows(home, JuxianTestSupport.ADMIN_NICK));

        // items and screens are parallel arrays: entry i must start screens[i], so both arrays
        // must keep the same order and length.
        int[] items = {R.id.cover_scene_living, R.id.cover_pic, R.id.cover_video};
        Class<?>[] screens = {CreateLiveSetActivity.class, PictureLoadActivity.class, VideoLoadActivity.class};
        for (int i = 0; i < items.length; i++) {
            // On every pass the centre button is clicked again and the newest dialog is taken, so
            // each entry is chosen from a freshly opened pop-up. getNextStartedActivity removes
            // the Intent it returns, so each pass reads only the screen its own click started.
            AppHarness.click(home.findViewById(R.id.home_center_rb));
            Dialog nav = ShadowDialog.getLatestDialog();
            AppHarness.click(nav.findViewById(items[i]));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }
}
