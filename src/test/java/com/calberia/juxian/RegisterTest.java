/*
 * Covers both registration screens reached from the login page. Each gets its SMS code through
 * sendCode, which clicks the given send button and polls StubServer until a code for the phone
 * appears. The personal flow first submits a code known to differ from the real one and expects
 * the server's "验证码错误" refusal. It then submits the real code, waits for the screen to finish and
 * logs in with the new account. The company flow shows that a missing company name is refused on
 * the screen before a successful submit.
 */
package com.calberia.juxian;

import android.app.Activity;

import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.activity.user.CompanyRegisterActivity;
import com.calberia.juxian.activity.user.LoginActivity;
import com.calberia.juxian.activity.user.RegisterEnterpriseActivity;
import com.calberia.juxian.util.LoginUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;

import static com.calberia.juxian.JuxianTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 注册：登录页打开个人注册和企业注册，短信验证码由服务端核对，注册后的账号能登录 */
public class RegisterTest extends ServerTestCase {
    private static final String PHONE = "13900000009";

    /** 点发送验证码，等服务端发出短信 */
    private static String sendCode(Activity a, int id, String phone) {
        AppHarness.click(a.findViewById(id));
        assertTrue(AppHarness.waitFor(() -> StubServer.smsCode(phone) != null, 20000));
        // The code is read again after the wait because the lambda passed to waitFor yields only a
        // boolean.
        return StubServer.smsCode(phone);
    }

    @Test
    public void personalRegisterChecksTheSmsCodeThenTheAccountLogsIn() {
        LoginUtils.setUserCompanyToken(RuntimeEnvironment.getApplication(), "tide-company"); // 宿主 start 时存的企业码
        JxEntryManager.setOnRegisterReplyMsg(null); // 宿主没设注册回调（这个静态字段会从同一 JVM 里先跑的宿主测试留下来）
        LoginActivity login = JuxianTestSupport.open(LoginActivity.class);
        AppHarness.click(login.findViewById(R.id.login_enterprise_tv));
        Activity reg = JuxianTestSupport.next(login);
        assertTrue(reg instanceof RegisterEnterpriseActivity);

        type(reg, R.id.register_phone_et, PHONE);
        String code = sendCode(reg, R.id.register_send_code_tv, PHONE);
        type(reg, R.id.register_password_et, "abc123");
        type(reg, R.id.register_confirm_password_et, "abc123");
        // Picks a code that differs from the real one: a real code of 000000 gets 111111, and any
        // other real code gets 000000.
        type(reg, R.id.register_code_et, code.equals("000000") ? "111111" : "000000");
        AppHarness.click(reg.findViewById(R.id.register_now_tv));
        assertTrue(AppHarness.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The screen staying open shows that the wrong code did not complete registration.
        assertFalse(reg.isFinishing());

        type(reg, R.id.register_code_et, code);
        AppHarness.click(reg.findViewById(R.id.register_now_tv));
        assertTrue(AppHarness.waitFor(reg::isFinishing, 20000));
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());

        // Logging in with the password set above shows that the server stored the new account.
        LoginActivity again = JuxianTestSupport.typeLogin(PHONE, "abc123");
        assertTrue(AppHarness.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null, 20000));
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void companyRegisterNeedsANameThenSettlesTheCompany() {
        LoginActivity login = JuxianTestSupport.open(LoginActivity.class);
        AppHarness.click(login.findViewById(R.id.login_company_tv));
        Activity reg = JuxianTestSupport.next(login);
        assertTrue(reg instanceof CompanyRegisterActivity);

        type(reg, R.id.company_register_phone_et, PHONE);
        String code = sendCode(reg, R.id.company_register_send_code_tv, PHONE);
        type(reg, R.id.company_register_code_et, code);
        type(reg, R.id.company_register_password_et, "abc123");
        AppHarness.click(reg.findViewById(R.id.company_register_now_tv));
        // No wait here: the empty company name is refused on the screen even though code and
        // password are filled.
        assertEquals("企业名称不能为空", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.company_register_company_et, "新潮传媒");
        AppHarness.click(reg.findViewById(R.id.company_register_now_tv));
        assertTrue(AppHarness.waitFor(reg::isFinishing, 20000));
        assertEquals("入驻成功", ShadowToast.getTextOfLatestToast());
    }
}
