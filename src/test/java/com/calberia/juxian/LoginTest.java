/*
 * Drives the login screen through the JuxianTestSupport helpers and checks three outcomes. A wrong
 * password brings the server's "密码错误" toast and leaves the app logged out. The right password
 * starts HomeActivity, finishes the login screen and stores the phone and session. An empty
 * password is stopped by the screen itself.
 */
package com.calberia.juxian;

import android.content.Intent;

import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.activity.user.LoginActivity;
import com.calberia.juxian.util.LoginUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 登录：错密码被拒，对的密码进首页并保存会话；空输入由登录页自己拦下 */
public class LoginTest extends ServerTestCase {

    @Test
    public void wrongPasswordRefusedRightOneAccepted() {
        LoginActivity wrong = JuxianTestSupport.typeLogin(JuxianTestSupport.ADMIN, "654321");
        // The wrong-password refusal comes back from the server, so its toast is polled for up to
        // 20 s rather than read at once.
        assertTrue(AppHarness.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // Null here means the refused attempt launched no activity.
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(LoginUtils.isLogin(RuntimeEnvironment.getApplication()));

        LoginActivity right = JuxianTestSupport.typeLogin(JuxianTestSupport.ADMIN, JuxianTestSupport.PASSWORD);
        assertTrue(AppHarness.waitFor(() -> shadowOf(right).peekNextStartedActivity() != null, 20000));
        Intent next = shadowOf(right).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(right.isFinishing());
        assertEquals(JuxianTestSupport.ADMIN, LoginUtils.getUserPhone(RuntimeEnvironment.getApplication()));
        assertFalse(LoginUtils.getUserSession(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void emptyPasswordRefusedByTheScreen() {
        LoginActivity login = JuxianTestSupport.typeLogin(JuxianTestSupport.ADMIN, "");
        // Read with no wait, because the screen refuses the empty password itself before any
        // request is made.
        assertEquals("请您输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
