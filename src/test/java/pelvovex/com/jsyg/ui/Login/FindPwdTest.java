/*
 * Drives FindPwdActivity, opened from LoginActivity, against the local server. A phone and a
 * picture code get an SMS code, which the test reads from the server's smsCodes map; then the new
 * password is entered twice. Each tap helper returns the toast it caused, so every check reads a
 * toast. The login screen stays open throughout, so the same screen later tries the old and new
 * passwords.
 */
package pelvovex.com.jsyg.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelvovex.com.jsyg.ui.Login.LoginTest.freshPhone;
import static pelvovex.com.jsyg.ui.Login.LoginTest.logIn;
import static pelvovex.com.jsyg.ui.Login.LoginTest.openLogin;
import static pelvovex.com.jsyg.ui.Login.LoginTest.text;
import static pelvovex.com.jsyg.ui.Login.LoginTest.type;
import static pelvovex.com.jsyg.ui.Login.RegisterTest.captcha;
import static pelvovex.com.jsyg.ui.Login.RegisterTest.tap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseApp;

/** Finding the password from the login screen: an SMS code, a new password; the old one stops working. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    static FindPwdActivity openFindPwd(LoginActivity login) {
        login.findViewById(R.id.tv_find).performClick();
        // The tap only queues the intent; the screen is then built from it as Android would.
        return Robolectric.buildActivity(FindPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Phone, picture code, 获取验证码; returns the code the server sent. */
    static String getSmsCode(FindPwdActivity find, String phone) {
        type(find, R.id.et_telephone, phone);
        type(find, R.id.et_imagecode, "k7p2");
        assertEquals("验证码已发送您的手机上", tap(find, R.id.btn_get));
        // The code is read from the server's record of codes sent, kept per phone.
        return LocalServer.get().smsCodes.get(phone);
    }

    static void newPassword(FindPwdActivity find, String code, String pwd, String again) {
        type(find, R.id.et_token, code);
        type(find, R.id.et_newpwd, pwd);
        type(find, R.id.et_confirm_pwd, again);
    }

    @Test
    public void aNewPasswordReplacesTheOldOne() {
        String phone = freshPhone();
        LocalServer.get().addUser(phone, "old111", "0.00");
        LoginActivity login = openLogin();
        FindPwdActivity find = openFindPwd(login);
        assertEquals("找回密码", text(find, R.id.tv_toolbar_title));
        assertTrue(captcha(find).startsWith(LocalServer.get().base + "open/api/getVerificationCodeImg?appId="));
        String code = getSmsCode(find, phone);
        // The button now shows the countdown. 59s is also accepted in case a second has already
        // ticked.
        assertTrue(text(find, R.id.btn_get).matches("(60|59)s"));

        newPassword(find, code, "new222", "new222");
        assertEquals("修改成功", tap(find, R.id.btn_done));
        assertTrue(find.isFinishing());
        // Changing the password logs nobody in.
        assertNull(BaseApp.getInstance().getCurrentUser());
        // The server stores the MD5 of the new password, not the plain text.
        assertEquals(LocalServer.md5("new222"), LocalServer.get().users.get(phone).get("pwd"));

        // The login screen under FindPwd is still open, so the same one tries the old password,
        // then the new one.
        logIn(login, phone, "old111");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        logIn(login, phone, "new222");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LocalServer.get().users.get(phone).get("id"), BaseApp.getInstance().getCurrentUser().getId());
    }

    @Test
    public void findPwdChecksItsFieldsAndTheCode() {
        String phone = freshPhone();
        LocalServer.get().addUser(phone, "old111", "0.00");
        FindPwdActivity find = openFindPwd(openLogin());
        type(find, R.id.et_telephone, "2345");
        type(find, R.id.et_imagecode, "k7p2");
        assertEquals("输入手机号不合法", tap(find, R.id.btn_get));
        type(find, R.id.et_telephone, phone);
        type(find, R.id.et_imagecode, "");
        assertEquals("请输入图片验证码", tap(find, R.id.btn_get));
        // Neither refused attempt reached the server, so no code was recorded for the phone.
        assertNull(LocalServer.get().smsCodes.get(phone));

        // Each step fixes the previous problem. This shows the order in which btn_done checks its
        // fields: phone present, phone form, SMS code, password, confirmation, match.
        type(find, R.id.et_telephone, "");
        assertEquals("请输入手机号", tap(find, R.id.btn_done));
        type(find, R.id.et_telephone, "2345");
        assertEquals("输入手机号不合法", tap(find, R.id.btn_done));
        type(find, R.id.et_telephone, phone);
        assertEquals("请输入手机验证码", tap(find, R.id.btn_done));
        newPassword(find, "123456", "", "");
        assertEquals("请输入登录密码", tap(find, R.id.btn_done));
        newPassword(find, "123456", "new222", "");
        assertEquals("请输入确认登录密码", tap(find, R.id.btn_done));
        newPassword(find, "123456", "new222", "new223");
        assertEquals("两次密码不一致", tap(find, R.id.btn_done));

        String code = getSmsCode(find, phone);
        // Picks a code that must differ from the real one: 111111, or 222222 when the real code is
        // 111111.
        newPassword(find, code.equals("111111") ? "222222" : "111111", "new222", "new222");
        assertEquals("验证码错误", tap(find, R.id.btn_done));
        assertFalse(find.isFinishing());
        // A wrong code keeps the screen open and leaves the server's password unchanged.
        assertEquals(LocalServer.md5("old111"), LocalServer.get().users.get(phone).get("pwd"));
    }
}
