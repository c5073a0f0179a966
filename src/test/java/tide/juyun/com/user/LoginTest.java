/*
 * Covers password, SMS-code, WeChat and registration logins plus password reset, against the local
 * server. SMS codes are read from StubServer.smsCode after the app requests one, so the send click
 * and its toast must come first. Each flow first checks the refusal toast for bad input. It then
 * completes with good input on the same screen and checks the "me" tab or that the activity
 * finished.
 */
package tide.juyun.com.user;

import com.mellatro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;
import tide.juyun.com.AppHarness;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.utils.SharePreUtil;

import static tide.juyun.com.AppHarness.next;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static tide.juyun.com.user.UserKit.*;

public class LoginTest extends UserKit {

    /** J16 密码登录：错的密码被拒（服务端的提示），对的通过，“我的”显示昵称 */
    @Test
    public void passwordLoginRefusesWrongPasswordThenShowsUserOnMeTab() {
        MainActivitySecond home = meTab();
        AppHarness.click(home.findViewById(R.id.iv_phone_login));
        // The server refuses 000000 as the reader's password, and the login activity stays open
        // for a retry with the same instance.
        LoginNewActivity login = passwordLogin(next(LoginNewActivity.class), READER, "000000");
        waitToast("密码错误");
        assertFalse(login.isFinishing());

        passwordLogin(login, READER, PASSWORD);
        waitText(home, "潮汐读者");
    }

    /** J16 验证码登录：发验证码，填错被拒，填收到的那个登录成功 */
    @Test
    public void smsCodeLoginWithTheCodeSent() {
        MainActivitySecond home = meTab();
        AppHarness.click(home.findViewById(R.id.iv_phone_login));
        LoginNewActivity login = next(LoginNewActivity.class);
        type(login, R.id.phonecode_phone_edit, READER);
        click(login, R.id.phonecode_code_tv);
        waitToast("验证码已发送");
        type(login, R.id.phonecode_code_edit, "0000");
        click(login, R.id.phonecode_login_btn);
        // A code other than the one issued for this number is refused.
        waitToast("验证码错误");

        type(login, R.id.phonecode_code_edit, StubServer.smsCode(READER));
        click(login, R.id.phonecode_login_btn);
        // A successful login finishes the login screen; the test polls because the reply is
        // asynchronous.
        assertTrue(AppHarness.waitFor(login::isFinishing, 10000));
        waitText(home, "潮汐读者");
    }

    /** J17 第三方登录：没绑定过的微信账号被要求“请绑定”，绑定手机后登录，“我的”显示微信昵称，记下了用户 id */
    @Test
    public void unboundWechatAccountBindsPhoneThenIsLoggedIn() {
        AppHarness.appConfig();
        MainActivitySecond home = meTab();
        AppHarness.click(home.findViewById(R.id.iv_phone_login));
        LoginNewActivity login = next(LoginNewActivity.class);
        assertTrue(login.findViewById(R.id.weixin_tv).isShown());
        click(login, R.id.weixin_tv);
        // The WeChat account is not bound, so login stops at a bind request and opens the bind
        // page.
        waitToast("请绑定");

        PublicUseFirstActivity bind = next(PublicUseFirstActivity.class);
        waitText(bind, "绑定手机号");
        type(bind, R.id.phone, "13900000017");
        click(bind, R.id.code_tv);
        waitToast("验证码已发送");
        type(bind, R.id.password, "abc123");
        type(bind, R.id.code_edit, StubServer.smsCode("13900000017"));
        click(bind, R.id.regButton);
        waitToast("绑定成功");
        // After binding, the "me" tab shows the WeChat nickname for the bound account.
        waitText(home, "WEIXIN用户");
        // 帖子详情拿它和作者比，决定显不显示删除
        assertNotEquals("", SharePreUtil.getString(home, "userid", ""));
    }

    /** J18 注册：不同意条款不能注册；同意后用验证码注册并登录 */
    @Test
    public void registerNeedsTheAgreementThenLogsTheNewUserIn() {
        MainActivitySecond home = meTab();
        AppHarness.click(home.findViewById(R.id.iv_phone_login));
        click(next(LoginNewActivity.class), R.id.tv_register);
        PublicUseFirstActivity register = next(PublicUseFirstActivity.class);
        type(register, R.id.phonecode_phone_edit, "13900000018");
        click(register, R.id.phonecode_code_tv);
        waitToast("验证码已发送");
        type(register, R.id.phonecode_code_edit, StubServer.smsCode("13900000018"));
        click(register, R.id.register_btn);
        // Without the agreement box checked, registration is refused even with a valid code.
        waitToast("请阅读并同意聚视用户条款及用户隐私条款");

        click(register, R.id.have_read_chk);
        click(register, R.id.register_btn);
        waitToast("注册成功");
        // The new account's nickname comes from the last four digits of its number: 13900000018
        // gives 用户0018.
        waitText(home, "用户0018");
    }

    /** J19 重置密码：两次密码不一致被拒；用验证码改好后，旧密码登录失败，新密码登录成功 */
    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        // The activity is built directly, so this same login screen stays alive under the reset
        // page and is reused afterwards.
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        click(login, R.id.tv_password_login);
        click(login, R.id.passwordlogin__findpassword);
        PublicUseFirstActivity reset = next(PublicUseFirstActivity.class);
        type(reset, R.id.phone_edit, READER);
        click(reset, R.id.code_tv);
        waitToast("验证码已发送");
        type(reset, R.id.code_edit, StubServer.smsCode(READER));
        type(reset, R.id.password_edit, "654321");
        type(reset, R.id.repassword_edit, "654322");
        click(reset, R.id.submit_btn);
        waitToast("再次输入密码不一致");

        type(reset, R.id.repassword_edit, "654321");
        click(reset, R.id.submit_btn);
        waitToast("密码修改成功");
        assertTrue(reset.isFinishing());

        // PASSWORD is the old password, which must be refused after the reset.
        passwordLogin(login, READER, PASSWORD);
        waitToast("密码错误");
        // passwordLogin returns when the activity finishes or the wait times out, so finishing
        // here means the new password worked.
        assertTrue(passwordLogin(login, READER, "654321").isFinishing());
    }
}
