package pelvovex.com.jsyg.ui.money;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;

import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.ui.Login.MainActivity;

/** The way a user reaches the money screens: the main screen, its 我的 tab, then one of the tab's rows or buttons. */
final class MeTab {
    private MeTab() {
    }

    /** The main screen on its 我的 tab. */
    static MainActivity me() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_nav_me).performClick();
        Idle.run(50);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen started by itself
        }
        return main;
    }

    /** Taps the view with this id on the 我的 tab; returns the intent of the screen it starts. */
    static Intent open(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static Intent open(int id) {
        return open(me(), id);
    }
}
