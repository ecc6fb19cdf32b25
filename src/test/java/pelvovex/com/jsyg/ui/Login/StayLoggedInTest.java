/*
 * Checks how the saved login time decides, as MainActivity opens, between a silent re-login and
 * sending the user to the login screen. Both tests create a user, back-date access_token_time by
 * an hour and open MainActivity. While the server still accepts the saved password, the token, its
 * time and the current user are renewed, and the me tab and ordering open directly. With the
 * password changed on the server, the me tab and the order button on goods detail show the expiry
 * toast and start LoginActivity instead. orderFromGoodsDetail reaches that order button through
 * the home tab for both tests.
 */
package pelvovex.com.jsyg.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.kit.ConfigKit;
import pelvovex.com.jsyg.ui.customer.CustomerGoodsActivity;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;

/** The login lasts while its saved time is fresh; the main screen's silent re-login keeps it fresh. */
@RunWith(RobolectricTestRunner.class)
public class StayLoggedInTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** The last real login an hour ago, past the code's limit of 3,500 s. */
    static ConfigKit loggedInAnHourAgo() {
        ConfigKit config = BaseApp.getInstance().getConfigKit();
        // Subtraction runs before string concatenation, so the long of now minus 3,600,000 ms is
        // computed first and only then turned into the stored string.
        config.putString("access_token_time", System.currentTimeMillis() - 3_600_000L + "").commit();
        return config;
    }

    /** The goods detail screen from the first hot goods item of the home tab; taps 定购 there. */
    static Intent orderFromGoodsDetail(MainActivity main) {
        RecyclerView hot = main.findViewById(R.id.rv_hotGoods);
        // Waits until the server's hot goods have filled the adapter with at least one item.
        assertTrue(Idle.until(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0));
        // Measuring and laying out by hand gives the RecyclerView child views to click; without a
        // layout getChildAt(0) can be null.
        hot.measure(0, 0);
        hot.layout(0, 0, 1080, 600);
        hot.getChildAt(0).performClick();
        // Robolectric records started activities without launching them, so the detail screen is
        // built from the intent the item click started.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets the detail screen settle first. The reset means the latest toast read by a caller
        // can only come from the 定购 click.
        Idle.run(300);
        ShadowToast.reset();
        detail.findViewById(R.id.tv_customer).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void theSilentReloginKeepsTheLoginFreshAndTheUserSet() {
        String phone = Session.newUser("100.00");
        ConfigKit config = loggedInAnHourAgo();
        String oldToken = config.getString("user_access_token", "");
        // Clearing the current user makes the id check below prove that the re-login set it again.
        BaseApp.getInstance().setCurrentUser(null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the re-login runs as the main screen opens: a new token, its time and the user
        assertTrue(Idle.until(() -> !config.getString("user_access_token", "").equals(oldToken)));
        // A time within a minute of now shows that the re-login rewrote the back-dated hour.
        assertTrue(System.currentTimeMillis() - Long.parseLong(config.getString("access_token_time", "0")) < 60_000);
        // The server's token map must tie the new token to this user's phone.
        assertEquals(phone, LocalServer.get().tokens.get(config.getString("user_access_token", "")));
        assertEquals(Session.server(phone).get("id"), BaseApp.getInstance().getCurrentUser().getId());

        main.findViewById(R.id.layout_nav_me).performClick();
        // With the login fresh, the me tab opens in place and no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("me", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        main.findViewById(R.id.layout_nav_home).performClick();
        Idle.run(100);
        assertEquals(CustomerGoodsActivity.class.getName(), orderFromGoodsDetail(main).getComponent().getClassName());
    }

    @Test
    public void anOldLoginSendsToTheLoginScreenWithTheExpiryMessage() {
        String phone = Session.newUser("100.00");
        // the password was changed elsewhere, so the silent re-login with the saved one fails
        Session.server(phone).put("pwd", LocalServer.md5("changed1"));
        loggedInAnHourAgo();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the failing re-login time to finish before the guarded tab is clicked.
        Idle.run(300);
        main.findViewById(R.id.layout_nav_me).performClick();
        assertEquals("回话已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("home", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());

        // The order button on goods detail is guarded the same way and shows the same toast.
        assertEquals(LoginActivity.class.getName(), orderFromGoodsDetail(main).getComponent().getClassName());
        assertEquals("回话已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
