/*
 * Walks the forgotten-password flow from the login screen. It requests an SMS code, which
 * StubServer records so the test can read it back, and enters that code with a new password. It
 * then proves the change by logging in twice. A mismatched confirmation is tried first on the same
 * screen, so the later successful submit also shows that the refusal left the form usable.
 */
package com.calberia.juxian;

import android.app.Activity;

import com.calberia.juxian.activity.mycenter.FindPwdActivity;
import com.calberia.juxian.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;

import static com.calberia.juxian.JuxianTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 找回密码：登录页进入，验证码重置后旧密码失效、新密码可登录；两次密码不一致时不提交 */
public class FindPwdTest extends ServerTestCase {

    @Test
    public void resetWithSmsCodeReplacesThePassword() {
        LoginActivity login = JuxianTestSupport.open(LoginActivity.class);
        AppHarness.click(login.findViewById(R.id.login_forget_pwd_tv));
        Activity find = JuxianTestSupport.next(login);
        assertTrue(find instanceof FindPwdActivity);

        type(find, R.id.find_pwd_phone_et, JuxianTestSupport.ADMIN);
        AppHarness.click(find.findViewById(R.id.find_pwd_send_code_tv));
        assertTrue(AppHarness.waitFor(() -> StubServer.smsCode(JuxianTestSupport.ADMIN) != null, 20000));
        type(find, R.id.find_pwd_code_et, StubServer.smsCode(JuxianTestSupport.ADMIN));
        type(find, R.id.find_pwd_password_et, "newpw789");
        type(find, R.id.find_pwd_confirm_password_et, "newpw780");
        AppHarness.click(find.findViewById(R.id.find_pwd_commit_tv));
        // The toast is read right after the click with no wait, so the mismatch ("newpw789"
        // against "newpw780") is rejected within the click itself.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(find, R.id.find_pwd_confirm_password_et, "newpw789");
        AppHarness.click(find.findViewById(R.id.find_pwd_commit_tv));
        assertTrue(AppHarness.waitFor(find::isFinishing, 20000));
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());

        LoginActivity old = JuxianTestSupport.typeLogin(JuxianTestSupport.ADMIN, JuxianTestSupport.PASSWORD);
        assertTrue(AppHarness.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The old password leaves the login screen open. Only the new password makes the login
        // screen start its next screen.
        assertFalse(old.isFinishing());
        LoginActivity fresh = JuxianTestSupport.typeLogin(JuxianTestSupport.ADMIN, "newpw789");
        assertTrue(AppHarness.waitFor(() -> shadowOf(fresh).peekNextStartedActivity() != null, 20000));
    }
}
