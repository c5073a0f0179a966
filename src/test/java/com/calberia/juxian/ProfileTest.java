/*
 * Walks a new user through experience registration, profile setup and the home screen. The
 * registration form is filled with a phone number, the SMS code the stub server recorded for it
 * and a matching password pair. The first submit is refused because the agreement box is unticked;
 * the second opens MySetInformationActivity. Submitting a nickname there starts HomeActivity,
 * whose personal tab must show that nickname.
 */
package com.calberia.juxian;

import android.app.Activity;
import android.content.Intent;

import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.activity.mycenter.MySetInformationActivity;
import com.calberia.juxian.activity.user.RegisterExperienceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;

import static com.calberia.juxian.JuxianTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3/J4 体验注册后完善资料：填昵称提交，进首页，“我的”显示新昵称；未勾选协议时不注册 */
public class ProfileTest extends ServerTestCase {
    private static final String PHONE = "13900000008";

    @Test
    public void registeredUserSetsNickAndHomeShowsIt() {
        Activity reg = JuxianTestSupport.open(RegisterExperienceActivity.class);
        type(reg, R.id.experience_register_phone_et, PHONE);
        AppHarness.click(reg.findViewById(R.id.experience_register_send_code_tv));
        // Polls until the stub server reports a code for PHONE, then types that code.
        assertTrue(AppHarness.waitFor(() -> StubServer.smsCode(PHONE) != null, 20000));
        type(reg, R.id.experience_register_code_et, StubServer.smsCode(PHONE));
        type(reg, R.id.experience_register_password_et, "abc123");
        type(reg, R.id.experience_confirm_password_et, "abc123");
        AppHarness.click(reg.findViewById(R.id.experience_register_now_tv));
        // The agreement check happens on the screen, so the toast is read without waiting.
        assertEquals("您尚未同意聚现用户协议", ShadowToast.getTextOfLatestToast());

        AppHarness.click(reg.findViewById(R.id.register_experience_cb));
        AppHarness.click(reg.findViewById(R.id.experience_register_now_tv));
        assertTrue(AppHarness.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null, 20000));
        Activity info = JuxianTestSupport.next(reg);
        assertTrue(info instanceof MySetInformationActivity);

        type(info, R.id.my_set_put_nick, "新来的记者");
        AppHarness.click(info.findViewById(R.id.my_set_put_ok));
        assertTrue(AppHarness.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null, 20000));
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // HomeActivity is built from the captured intent, so it receives whatever extras
        // MySetInformationActivity put on it.
        Activity home = JuxianTestSupport.open(HomeActivity.class, next);
        AppHarness.click(home.findViewById(R.id.home_personal_rb));
        assertTrue(AppHarness.texts(home).toString(), JuxianTestSupport.shows(home, "新来的记者"));
    }
}
