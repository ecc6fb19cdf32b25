/*
 * Walks registration from LoginActivity's toolbar button through two screens. RegisteOneActivity
 * checks a phone and picture code and verifies an SMS code. RegisteTwoActivity takes a name, the
 * password twice, a broker and a sex, and creates the user on the local server. Step one must
 * finish with a correct code before its started intent, carrying phoneNum, can build step two. The
 * tap and captcha helpers are shared with the find-password test.
 */
package pelvovex.com.jsyg.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelvovex.com.jsyg.ui.Login.LoginTest.freshPhone;
import static pelvovex.com.jsyg.ui.Login.LoginTest.logIn;
import static pelvovex.com.jsyg.ui.Login.LoginTest.openLogin;
import static pelvovex.com.jsyg.ui.Login.LoginTest.text;
import static pelvovex.com.jsyg.ui.Login.LoginTest.type;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.net.RequestType;

/** Registering in two steps from the login screen, then logging in as the new user. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** Taps a control and waits until a toast shows; returns its text. */
    static String tap(Activity a, int id) {
        // Cleared first, so only a toast caused by this tap counts.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // A screen that finishes without a toast also ends the wait; null is then returned.
        assertTrue(Idle.until(() -> ShadowToast.getTextOfLatestToast() != null || a.isFinishing()));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The picture code's address as the screen asked its image view for it. */
    static String captcha(Activity a) {
        // The address is read out of the string form of the image view's controller.
        String controller = String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) a.findViewById(R.id.sdv_image)).getController());
        int at = controller.indexOf(RequestType.XMGHOST + "/api/getVerificationCodeImg?appId=");
        // Cuts from the start of the address to the first comma or closing brace; for example
        // "...appId=ab12}" gives "...appId=ab12". Returns null when the address is absent.
        return at < 0 ? null : controller.substring(at).split("[,}]")[0];
    }

    /** Step one from the login screen's toolbar button. */
    static ActivityController<RegisteOneActivity> openStepOne(LoginActivity login) {
        login.findViewById(R.id.btn_toolbar_done).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // The controller is returned rather than the screen, so a caller can destroy the screen
        // later.
        return Robolectric.buildActivity(RegisteOneActivity.class, next).setup();
    }

    /** Step one up to the SMS code: phone, picture code, 获取验证码. */
    static void getSmsCode(RegisteOneActivity one, String phone) {
        type(one, R.id.et_telephone, phone);
        type(one, R.id.et_imagecode, "k7p2");
        assertEquals("验证码已发送到您手机上", tap(one, R.id.btn_get));
    }

    @Test
    public void registerInTwoStepsThenLogIn() {
        LoginActivity login = openLogin();
        assertEquals("注册", text(login, R.id.btn_toolbar_done));
        ActivityController<RegisteOneActivity> stepOne = openStepOne(login);
        RegisteOneActivity one = stepOne.get();
        assertEquals("注册1/2", text(one, R.id.tv_toolbar_title));
        String image = captcha(one);
        assertTrue(image, image.startsWith(LocalServer.get().base + "open/api/getVerificationCodeImg?appId="));
        // Tapping the image asks for a new picture, so its address must change.
        one.findViewById(R.id.sdv_image).performClick();
        assertNotEquals(image, captcha(one));

        String phone = freshPhone();
        getSmsCode(one, phone);
        String code = LocalServer.get().smsCodes.get(phone);
        assertTrue(text(one, R.id.btn_get).matches("(60|59)s"));
        // During the countdown the button cannot be tapped again.
        assertFalse(one.findViewById(R.id.btn_get).isClickable());

        type(one, R.id.et_messagecode, code);
        one.findViewById(R.id.btn_done).performClick();
        assertTrue(Idle.until(one::isFinishing));
        // the countdown ends with the screen
        stepOne.destroy();
        // 2.1 s after destroy the label must not have moved; a countdown still running would
        // change the seconds shown.
        String left = text(one, R.id.btn_get);
        Idle.run(2100);
        assertEquals(left, text(one, R.id.btn_get));
        Intent next = shadowOf(one).getNextStartedActivity();
        // The intent from step one carries the verified phone to step two.
        assertEquals(phone, next.getStringExtra("phoneNum"));
        RegisteTwoActivity two = Robolectric.buildActivity(RegisteTwoActivity.class, next).setup().get();
        assertEquals("注册2/2", text(two, R.id.tv_toolbar_title));
        type(two, R.id.et_name, "新用户");
        type(two, R.id.et_pwd, "np4455");
        type(two, R.id.et_pwd_again, "np4455");
        // Left empty, which registration still accepts.
        type(two, R.id.et_broker, "");
        // Choosing this radio button stores sex "2" on the server, as checked below.
        two.findViewById(R.id.radio_nv).performClick();
        assertEquals("注册成功，请重新登录", tap(two, R.id.btn_done));
        assertTrue(two.isFinishing());
        Map<String, Object> user = LocalServer.get().users.get(phone);
        assertEquals(LocalServer.md5("np4455"), user.get("pwd"));
        assertEquals("新用户", user.get("nickName"));
        assertEquals("2", user.get("sex"));

        // back on the login screen, the new user logs in
        logIn(login, phone, "np4455");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新用户", BaseApp.getInstance().getCurrentUser().getNickName());
    }

    @Test
    public void bothStepsCheckTheirFields() {
        RegisteOneActivity one = openStepOne(openLogin()).get();
        String phone = freshPhone();
        // Before sending a code, step one checks the phone's form, then the picture code. Before
        // going on, it checks phone, picture code and SMS code in that order.
        type(one, R.id.et_telephone, "1234567");
        type(one, R.id.et_imagecode, "k7p2");
        assertEquals("输入手机号不合法", tap(one, R.id.btn_get));
        type(one, R.id.et_telephone, phone);
        type(one, R.id.et_imagecode, "");
        assertEquals("请输入图片验证码", tap(one, R.id.btn_get));
        assertNull(LocalServer.get().smsCodes.get(phone));
        type(one, R.id.et_telephone, "");
        assertEquals("请输入手机号", tap(one, R.id.btn_done));
        type(one, R.id.et_telephone, phone);
        assertEquals("请输入图片验证码", tap(one, R.id.btn_done));

        getSmsCode(one, phone);
        assertEquals("请输入手机验证码", tap(one, R.id.btn_done));
        String code = LocalServer.get().smsCodes.get(phone);
        // Picks a code that must differ from the real one: 111111, or 222222 when the real code is
        // 111111.
        type(one, R.id.et_messagecode, code.equals("111111") ? "222222" : "111111");
        assertEquals("验证码错误", tap(one, R.id.btn_done));
        assertFalse(one.isFinishing());

        type(one, R.id.et_messagecode, code);
        one.findViewById(R.id.btn_done).performClick();
        assertTrue(Idle.until(one::isFinishing));
        RegisteTwoActivity two = Robolectric.buildActivity(RegisteTwoActivity.class, shadowOf(one).getNextStartedActivity()).setup().get();
        // Step two checks name, password, confirmation, then that both passwords match.
        assertEquals("请输入名称", tap(two, R.id.btn_done));
        type(two, R.id.et_name, "新用户");
        assertEquals("请输入密码", tap(two, R.id.btn_done));
        type(two, R.id.et_pwd, "np4455");
        assertEquals("请输入确认密码", tap(two, R.id.btn_done));
        type(two, R.id.et_pwd_again, "np4456");
        assertEquals("两次密码不一致", tap(two, R.id.btn_done));
        // None of the refused attempts created the user on the server.
        assertFalse(LocalServer.get().users.containsKey(phone));
    }
}
