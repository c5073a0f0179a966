/*
 * Drives the entry call a host app makes into the module, starting from a bare host activity, and
 * checks where it leads against the test server. A known company code with the admin phone opens
 * the home screen. An unknown code opens the login screen, shows the server's wording as a toast
 * and saves no session. An empty phone is turned away on the spot. The shared enter helper calls
 * the entry manager, waits until the host has started something, and hands back that Intent.
 */
package com.calberia.juxian;

import android.app.Activity;
import android.content.Intent;

import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.activity.user.LoginActivity;
import com.calberia.juxian.util.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 从宿主进入聚现：企业码和手机号签名登录，成功进首页，被拒进登录页并提示服务端的话 */
public class EntryTest extends ServerTestCase {

    private Intent enter(String companyCode, String phone) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JxEntryManager.start(host, true, "企业注册", companyCode, phone);
        // peek leaves the Intent queued, so the wait does not consume the Intent that the next
        // line reads.
        AppHarness.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 20000);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void signedInUserEntersHome() {
        Intent next = enter("tide-company", JuxianTestSupport.ADMIN);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home is built from the exact Intent the entry produced, so whatever that Intent carries
        // reaches the screen.
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(AppHarness.texts(home).toString(), AppHarness.texts(home).contains("潮汐融媒"));
    }

    @Test
    public void unknownCompanyGoesToLoginWithServersMessage() {
        Intent next = enter("no-such-company", JuxianTestSupport.ADMIN);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("企业码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtils.isLogin(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    @Test
    public void missingPhoneIsRefusedBeforeAsking() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JxEntryManager.start(host, true, "企业注册", "tide-company", "");
        assertEquals("请提供正确的用户手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
