package pelvovex.com.jsyg.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.ui.Login.MainActivity;

/** The home tab shows the server's banners, categories and hot goods. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void homeShowsBannersCategoriesAndHotGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView classes = main.findViewById(R.id.rv_class);
        RecyclerView hot = main.findViewById(R.id.rv_hotGoods);
        LinearLayout dots = main.findViewById(R.id.ovalLayout);
        assertTrue(Idle.until(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 4
                && hot.getAdapter() != null && dots.getChildCount() == 3));
        // the children of the last top-level category, and the goods flagged hot (4000), best sellers first
        assertEquals(4, hot.getAdapter().getItemCount());
        classes.measure(0, 0);
        classes.layout(0, 0, 1080, 1920);
        hot.measure(0, 0);
        hot.layout(0, 0, 1080, 600);
        assertEquals("白银", ((TextView) classes.getChildAt(0).findViewById(R.id.tv_className)).getText().toString());
        assertEquals("原油精炼机油 4L", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_goodsName)).getText().toString());
        assertEquals("新品上市", ((TextView) main.findViewById(R.id.videobanner_title)).getText().toString());
    }
}
