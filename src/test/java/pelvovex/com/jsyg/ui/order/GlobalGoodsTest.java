/*
 * Opens the main screen, switches to the market tab and waits for the fragment tagged "market" to
 * list the two seeded goods. It then pulls down that fragment's refresh layout and waits for the
 * list to be reloaded. The ShopState.pullDown helper performs the gesture.
 */
package pelvovex.com.jsyg.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.buycar.ShopState;

/** The 批量定制 tab: the open server's global recommended goods, reloaded by a pull-down. */
@RunWith(RobolectricTestRunner.class)
public class GlobalGoodsTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void tabListsTheGlobalGoodsAndReloads() {
        Session.newUser("5000.00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_nav_market).performClick();
        // The tab's fragment is added asynchronously, so the test waits for its tag before looking
        // it up.
        assertTrue(Idle.until(() -> main.getSupportFragmentManager().findFragmentByTag("market") != null));
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("market");
        ListView list = tab.getView().findViewById(R.id.lv_globalGoods);
        // getChildCount counts the laid-out rows, so this also waits until both rows are on
        // screen.
        assertTrue(Idle.until(() -> list.getChildCount() == 2));
        // the seed's globalRecommend goods
        assertEquals("铜制香炉", ((TextView) list.getChildAt(0).findViewById(R.id.tv_goodsName)).getText().toString());
        assertEquals("原油精炼机油 4L", ((TextView) list.getChildAt(1).findViewById(R.id.tv_goodsName)).getText().toString());

        // The reload is recognised by the list getting a new adapter object; the row count stays 2
        // because the same goods come back.
        ListAdapter first = list.getAdapter();
        ShopState.pullDown(tab.getView().findViewById(R.id.mBGARefreshLayout));
        assertTrue(Idle.until(() -> list.getAdapter() != first && list.getChildCount() == 2));
    }
}
