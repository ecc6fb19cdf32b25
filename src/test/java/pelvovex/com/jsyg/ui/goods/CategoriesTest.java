/*
 * Taps entries of the home tab's category grid and checks which screen each one starts.
 * tapCategory drives the main screen and hands back the started intent, which the tests replay
 * into the category screen. tabs flattens a TabLayout into one string with the selected tab
 * starred. The second test reorders the category list so that 定制 comes first, and shows the tab
 * names and the selected tab still match. GoodsListTest reuses tapCategory.
 */
package pelvovex.com.jsyg.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.bean.GoodsClassBean;
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.home.AllGoodsTopActivity;

/** The home tab's category grid opens the category screens; one tab per category, DING_ZHI left out. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** Taps category i of the home grid and returns the screen it starts. */
    static Intent tapCategory(int i) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView classes = main.findViewById(R.id.rv_class);
        // The grid is filled from the server, and four categories are expected.
        assertTrue(Idle.until(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 4));
        // A RecyclerView has no child views until it is laid out, so it is measured and laid out
        // here before a child can be clicked.
        classes.measure(0, 0);
        classes.layout(0, 0, 1080, 1920);
        classes.getChildAt(i).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static String tabs(TabLayout tabs) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's text, followed by * on the selected one, separated by spaces; for example
            // "白银 铜 原油*".
            s.append(tabs.getTabAt(i).getText()).append(i == tabs.getSelectedTabPosition() ? "*" : "").append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void gridOpensTheCategoryScreens() {
        // Index 2 is the oil category; its screen opens with that tab selected.
        Intent oil = tapCategory(2);
        assertEquals(AllGeneralGoodsActivity.class.getName(), oil.getComponent().getClassName());
        AllGeneralGoodsActivity screen = Robolectric.buildActivity(AllGeneralGoodsActivity.class, oil).setup().get();
        assertEquals("白银 铜 原油*", tabs(screen.findViewById(R.id.mTabLayout)));
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.mViewPager)).getCurrentItem());

        // Index 3 is 定制, which opens a different screen that gets the full category list.
        Intent custom = tapCategory(3);
        assertEquals(AllGoodsTopActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals("定制", ((List<GoodsClassBean>) custom.getSerializableExtra("list")).get(3).getName());
    }

    @Test
    public void aDingZhiCategoryBeforeOthersShiftsNoTabName() {
        Intent oil = tapCategory(2);
        List<GoodsClassBean> list = new ArrayList<>((List<GoodsClassBean>) oil.getSerializableExtra("list"));
        // 定制 moves from index 3 to the front, so index 3 now holds 原油.
        list.add(0, list.remove(3));
        oil.putExtra("list", new ArrayList<>(list)).putExtra("position", 3);
        AllGeneralGoodsActivity screen = Robolectric.buildActivity(AllGeneralGoodsActivity.class, oil).setup().get();
        // Position 3 still selects 原油 and the tab names stay the same, since 定制 gets no tab.
        assertEquals("白银 铜 原油*", tabs(screen.findViewById(R.id.mTabLayout)));
    }
}
