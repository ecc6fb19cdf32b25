/*
 * Checks LoginActivity as reached from the me tab of MainActivity with nobody logged in, against
 * the local server. A good login saves the user and token and returns to MainActivity, whose me
 * tab then opens directly. The static helpers (unused phone, opening the login screen, typing,
 * reading a field, logging in) are also used by the register and find-password tests.
 */
package pelvovex.com.jsyg.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.kit.ConfigKit;

/** Logging in from a tab that needs a login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** A phone number nobody has registered yet. */
    static String freshPhone() {
        String phone;
        do {
            // 137 plus eight zero-padded random digits; for example 42 gives 13700000042. A number
            // already on the server is drawn again.
            phone = "137" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
        } while (LocalServer.get().users.containsKey(phone));
        return phone;
    }

    /** The login screen as a user reaches it: the 我的 tab of the main screen, with nobody logged in. */
    static LoginActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_nav_me).performClick();
        // Tapping the tab only queues LoginActivity's intent, and the screen is built from it.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the phone and password and taps 登录; waits until the screen closes or a toast says why not. */
    static void logIn(LoginActivity login, String phone, String pwd) {
        // Cleared first, so a toast from an earlier step cannot end the wait.
        ShadowToast.reset();
        type(login, R.id.et_username, phone);
        type(login, R.id.et_pwd, pwd);
        login.findViewById(R.id.btn_login).performClick();
        // Stops at whichever comes first, finishing or a toast, and fails if neither happens
        // within Idle.until's wait.
        assertTrue(Idle.until(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null));
    }

    @Test
    public void logInFromAGuardedTabThenTheTabsOpen() {
        String phone = freshPhone();
        Map<String, Object> user = LocalServer.get().addUser(phone, "pass99", "0.00");
        LoginActivity login = openLogin();
        assertEquals("登录", text(login, R.id.tv_toolbar_title));
        logIn(login, phone, "pass99");

        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        ConfigKit config = BaseApp.getInstance().getConfigKit();
        assertEquals(phone, config.getString("userName", ""));
        // only the password's MD5 is kept, and the next login screen shows no password
        assertEquals(LocalServer.md5("pass99"), config.getString("password", ""));
        // A new login screen opens with the password field empty, even though the MD5 is saved.
        assertEquals("", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.et_pwd));
        assertEquals(phone, LocalServer.get().tokens.get(config.getString("user_access_token", "")));
        assertTrue(System.currentTimeMillis() - Long.parseLong(config.getString("access_token_time", "0")) < 60_000);
        assertEquals(user.get("id"), BaseApp.getInstance().getCurrentUser().getId());

        // Finishing sends the user back to MainActivity; that intent is built into a fresh screen.
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        main.findViewById(R.id.layout_nav_me).performClick();
        // With a user set, tapping me opens no activity. The 100 ms gives any queued start time to
        // show up.
        Idle.run(100);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("me", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        // The me tab shows the server's nickname for the user.
        assertEquals(user.get("nickName"), text(main, R.id.tv_name));
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() {
        String phone = freshPhone();
        LocalServer.get().addUser(phone, "pass99", "0.00");
        LoginActivity login = openLogin();
        // nothing saved: the screen's own login on opening stops at the empty phone
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        // The screen refuses each empty field before any request, so afterwards no token exists on
        // the server.
        logIn(login, "", "pass99");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        logIn(login, phone, "");
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        assertFalse(LocalServer.get().users.get(phone).containsKey("access_token"));

        // A wrong password does reach the server, which refuses it. The screen stays open and
        // nothing is saved.
        logIn(login, phone, "pass98");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(BaseApp.getInstance().getCurrentUser());
        assertEquals("", BaseApp.getInstance().getConfigKit().getString("user_access_token", ""));
    }
}
