package pelvovex.com.jsyg.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.ui.Login.MainActivity;

/** The 我的 tab as a logged-in user reaches it, and the screens its rows open. */
public final class MeTab {
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity main = controller.get();
    final FragmentMe fragment;

    public MeTab() {
        main.findViewById(R.id.layout_nav_me).performClick();
        Idle.run(50);
        fragment = (FragmentMe) main.getSupportFragmentManager().findFragmentByTag("me");
        assertNotNull(fragment);
    }

    <T extends View> T view(int id) {
        return fragment.getView().findViewById(id);
    }

    /** Clicks a row of the tab and returns the intent it started, checking the screen it names. */
    public Intent click(int id, Class<?> screen) {
        view(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks a row and starts the screen it opens. */
    public <T extends android.app.Activity> T open(int id, Class<T> screen) {
        return Robolectric.buildActivity(screen, click(id, screen)).setup().get();
    }

    /** A finger drag on view from y0 to y1 (a pull-down when y1 > y0, a pull-up otherwise). */
    static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y1, 0));
    }
}
