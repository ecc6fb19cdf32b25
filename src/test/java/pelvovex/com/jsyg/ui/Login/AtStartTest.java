/*
 * Starts WelecomActivity and MainActivity against the local server and checks what they do without
 * user input: log in with saved credentials, fetch exchange rates into BaseDB on a timer, and
 * check the app version. Tests change saved config or the server's seed, then wait on polled
 * conditions through Idle.until. Each check runs only after the awaited answer has arrived.
 */
package pelvovex.com.jsyg.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.ExchangeRatePrice;
import pelvovex.com.jsyg.kit.ConfigKit;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.net.RequestType;
import pelvovex.com.jsyg.utils.helper.VolleyHelper;

/** What the app does on its own at start, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AtStartTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void savedCredentialsLogInAndTheTokensAreSaved() {
        ConfigKit config = BaseApp.getInstance().getConfigKit();
        config.putString("userName", "13800138000").commit();
        // The saved password is the MD5 of the plain text, the same form LoginActivity saves. The
        // start-up login sends it as stored.
        config.putString("password", LocalServer.md5("123456")).commit();
        Robolectric.buildActivity(WelecomActivity.class).setup();
        // Both must be set before the checks run: the current user, and price_access_token, which
        // is saved apart from the user token.
        assertTrue(Idle.until(() -> BaseApp.getInstance().getCurrentUser() != null && !config.getString("price_access_token", "").isEmpty()));
        assertEquals("1", BaseApp.getInstance().getCurrentUser().getId());
        String token = config.getString("user_access_token", "");
        // The saved token must be one the server issued for this phone.
        assertEquals("13800138000", LocalServer.get().tokens.get(token));
        // access_token_time holds the save time in milliseconds, so it must fall within the last
        // minute.
        assertTrue(System.currentTimeMillis() - Long.parseLong(config.getString("access_token_time", "0")) < 60_000);
    }

    @Test
    public void wrongSavedPasswordLogsNobodyIn() {
        ConfigKit config = BaseApp.getInstance().getConfigKit();
        config.putString("userName", "13800138000").commit();
        config.putString("password", LocalServer.md5("654321")).commit();
        // The listener is added before the activity starts, so it cannot miss the login answer.
        boolean[] refused = answered(RequestType.LOGIN);
        Robolectric.buildActivity(WelecomActivity.class).setup();
        assertTrue(Idle.until(() -> refused[0]));
        assertEquals(null, BaseApp.getInstance().getCurrentUser());
        // An empty token shows that the refused login saved nothing.
        assertEquals("", config.getString("user_access_token", ""));
    }

    /** Set once the app has had the server's answer to a request for url. */
    private static boolean[] answered(String url) {
        boolean[] answered = new boolean[1];
        // Any finished request whose URL equals url sets the flag. The |= keeps it true, because
        // other requests that finish later would otherwise reset it.
        VolleyHelper.getRequestQueue().addRequestFinishedListener(r -> answered[0] |= r.getUrl().equals(url));
        return answered;
    }

    /**
     * EventBus subscriber that counts the EventGoodsCurrentPrice posts it receives while
     * registered.
     */
    public static class Prices {
        int events;

        @Subscribe
        public void on(EventGoodsCurrentPrice e) {
            events++;
        }
    }

    @Test
    public void exchangeRatesReachBaseDbAndThePriceEventIsPosted() {
        Prices prices = new Prices();
        EventBus.getDefault().register(prices);
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(Idle.until(() -> prices.events > 0));
            List<ExchangeRatePrice> stored = BaseApp.getInstance().getDb().selectPriceList();
            // The server's quote answer has three entries, each stored under its list index, so id
            // "0" is the first.
            assertEquals(3, stored.size());
            float first = BaseApp.getInstance().getDb().selectPriceById("0").getPrice();
            assertTrue(first > 0);
            // every 3 s the quotes are asked again and move, until the main screen is destroyed
            assertTrue(Idle.until(() -> prices.events > 1));
            main.destroy();
            // 500 ms lets a request already in flight at destroy finish before the count is taken.
            // The next 3500 ms, longer than the 3 s period, must add no event.
            Idle.run(500);
            int events = prices.events;
            Idle.run(3500);
            assertEquals(events, prices.events);
        } finally {
            EventBus.getDefault().unregister(prices);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNewerServerVersionOpensTheUpdateOffer() throws Exception {
        // The seed is changed for this test only and restored in finally, so later tests see the
        // original version.
        Map<String, Object> version = (Map<String, Object>) LocalServer.get().seed.get("version");
        Object old = version.get("versionNum");
        // A versionNum of 2.0 counts as newer than the app's own, which brings up the update
        // dialog.
        version.put("versionNum", 2.0);
        version.put("content", "修复了若干问题");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(offer.isShowing());
            assertEquals("修复了若干问题", org.robolectric.Shadows.shadowOf(offer).getMessage().toString());
            // 立即更新 downloads the file from the server's URL and hands it to the installer
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent[] install = new Intent[1];
            // Polls the started-activity queue, keeping the popped intent, until the installer
            // intent shows up.
            assertTrue(Idle.until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "update.apk");
            // The saved update.apk must hold exactly the body the local server returns for that
            // download path.
            assertEquals("local server download /app/jsyg-1.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        } finally {
            version.put("versionNum", old);
        }
    }

    @Test
    public void theSameVersionOffersNothing() {
        boolean[] answered = answered(RequestType.GET_VERSION);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Idle.until(() -> answered[0]));
        // Passes when no dialog was ever made, or when the latest one is not showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
