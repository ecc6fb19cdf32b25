/*
 * Checks the two guide screens under Robolectric. NavigationActivity pages by a swipe with dots
 * that follow the page. Welecom1Activity's gallery advances with time, and a tap opens main only
 * on its last page. Both end by starting MainActivity and finishing themselves.
 */
package pelvovex.com.jsyg.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.Login.NavigationActivity;
import pelvovex.com.jsyg.ui.Login.Welecom1Activity;
import pelvovex.com.jsyg.widgets.MyAdGallery;

/** The two guide screens (started by nothing in the app): their pages, dots and last step. */
@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /**
     * Reads a dot's colour through its drawable's current state, which must be a GradientDrawable;
     * it tells which dot marks the current page.
     */
    static int dotColor(LinearLayout dots, int i) {
        return ((GradientDrawable) ((ImageView) dots.getChildAt(i)).getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void navigationSwipesWithItsDotAndGoesOnToMain() {
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        LinearLayout dots = a.findViewById(R.id.llayout);
        // Before a swipe dot 0 has the first colour and dot 1 the second; after it they swap, so
        // the first colour marks the current page.
        assertEquals(0xFFE53935, dotColor(dots, 0));
        assertEquals(0xFFBDBDBD, dotColor(dots, 1));

        View pages = a.findViewById(R.id.scrolllayout);
        // One down, two moves and an up, all sharing downTime t, drag left from x 300 to 50 in 30
        // ms and move the pages to the second one.
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 200, 0));
        assertEquals(0xFFBDBDBD, dotColor(dots, 0));
        assertEquals(0xFFE53935, dotColor(dots, 1));

        // Continue starts MainActivity and finishes the guide.
        a.findViewById(R.id.tv_goon).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void welcomeGuideAdvancesAndItsLastPageOpensMain() {
        Welecom1Activity a = Robolectric.buildActivity(Welecom1Activity.class).setup().get();
        MyAdGallery gallery = a.findViewById(R.id.adgallery);
        LinearLayout dots = a.findViewById(R.id.ovalLayout);
        // Four dots, one per gallery page.
        assertEquals(4, dots.getChildCount());
        // A tap on the first page starts nothing.
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        assertNull(shadowOf(a).getNextStartedActivity());

        // Three five-minute idles of the main looper let the gallery's timed advance reach the
        // last page, as the dot images then show.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        }
        // The current last page gives dot 3 oval_blue while dot 0 has oval_red.
        assertEquals(R.drawable.oval_blue, shadowOf(((ImageView) dots.getChildAt(3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.oval_red, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // On the last page a tap opens main and finishes the guide.
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
