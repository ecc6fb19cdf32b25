/*
 * Drives the splash and main screens under Robolectric against the local server. The two splash
 * tests cover both ways the splash hands over to MainActivity: waiting out the countdown shown on
 * the jump button, or clicking that button. Either way the splash must finish itself. The
 * main-screen test checks that the home tab opens first and that each of the other four nav tabs
 * starts LoginActivity instead of switching tabs.
 */
package pelvovex.com.jsyg.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.support.v4.app.FragmentTabHost;
import android.widget.Button;
import android.widget.TextView;

import java.util.TimerTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.ui.home.FragmentHome;

/** The app's start: the Application, the splash and its hand-over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs once before the first test of the class, so the local server is up before any activity
     * is built.
     */
    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void splashCountsDownAndHandsOverToMain() {
        WelecomActivity splash = Robolectric.buildActivity(WelecomActivity.class).setup().get();
        Button skip = splash.findViewById(R.id.btn_jump);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Polls until the label reaches the last count, 跳过(1), so the hand-over is only expected
        // after the visible countdown.
        assertTrue(Idle.until(() -> "跳过(1)".contentEquals(skip.getText())));

        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for, since a lambda can
        // only capture effectively final locals; the poll ends once the countdown has started an
        // activity.
        assertTrue(Idle.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipHandsOverAtOnceAndEndsTheCountdown() {
        WelecomActivity splash = Robolectric.buildActivity(WelecomActivity.class).setup().get();
        // The started intent is read straight after the click with no waiting, so the skip must
        // start MainActivity synchronously.
        splash.findViewById(R.id.btn_jump).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the countdown's timer is ended with it: it takes no further task
        assertThrows(IllegalStateException.class, () -> splash.timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
    }

    @Test
    public void mainShowsHomeAndSendsGuardedTabsToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        assertEquals("home", host.getCurrentTabTag());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home") instanceof FragmentHome);
        assertTrue(main.findViewById(R.id.tv_nav_home).isSelected());
        assertEquals("购物车", ((TextView) main.findViewById(R.id.tv_nav_mv)).getText().toString());

        // Every tab but home is in this list; each click must start LoginActivity and leave the
        // tab host on home.
        for (int tab : new int[]{R.id.layout_nav_market, R.id.layout_nav_deal, R.id.layout_nav_mv, R.id.layout_nav_me}) {
            main.findViewById(tab).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("home", host.getCurrentTabTag());
        }
    }
}
