/*
 * Fills a new user's favourites on the local server with every goods id, then checks the
 * favourites screen one page at a time. Rows are read straight from the list adapter. The first
 * load must show at most 20 rows in falling price order, and the recommended strip must hold
 * exactly the goods whose flags include "5000". Pull-ups at the end of the scroll add pages until
 * every favourite shows. The two sort tabs reorder by price and by sales. Pull-downs after
 * removing favourites on the server reload page 1, down to an empty list.
 */
package pelvovex.com.jsyg.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.bean.GeneralGoodsBean;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;

/** Favourites: the user's favourite goods 20 a page, sorted three ways, refreshed and paged, with a recommended row. */
@RunWith(RobolectricTestRunner.class)
public class MyFocusTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /**
     * Copies the adapter's items in order. A null adapter, before the first load, gives an empty
     * list instead of throwing, so the polling conditions can call this early.
     */
    private static List<GeneralGoodsBean> rows(ListView list) {
        List<GeneralGoodsBean> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add((GeneralGoodsBean) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Sales are not on the bean, so they are looked up by id in the server's copy of the goods.
     */
    private static double sales(GeneralGoodsBean g) {
        return ((Number) LocalServer.get().goods(g.getId()).get("sales")).doubleValue();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void favouritesAreListedSortedPagedAndOpenTheirDetail() {
        String phone = Session.newUser("5000.00");
        // The server-side user map holds favourites as a list of goods ids, created here if
        // absent. Later changes to this list are seen by the screen's next request.
        List<Object> focus = (List<Object>) Session.server(phone).computeIfAbsent("focus", k -> new ArrayList<Object>());
        int recommended = 0;
        for (Map<String, Object> g : LocalServer.get().list("goods")) {
            focus.add(g.get("id"));
            // Counts the goods whose flags contain "5000". This is the size the recommended strip
            // must reach.
            recommended += ((List<?>) g.get("flags")).contains("5000") ? 1 : 0;
        }
        int all = focus.size();

        MyFocusActivity screen = new MeTab().open(R.id.ll_me3, MyFocusActivity.class);
        ListView list = screen.findViewById(R.id.lv_address);
        RecyclerView recommend = screen.findViewById(R.id.rv_recommend);
        // recommended is reassigned in the loop, so it is copied to a final local for the lambda.
        int expected = recommended;
        assertTrue(Idle.until(() -> rows(list).size() == Math.min(all, 20) && recommend.getAdapter() != null
                && recommend.getAdapter().getItemCount() == expected));
        List<GeneralGoodsBean> rows = rows(list);
        for (int i = 1; i < rows.size(); i++) {   // 价格 high to low first
            assertTrue(Double.parseDouble(rows.get(i - 1).getPrice()) >= Double.parseDouble(rows.get(i).getPrice()));
        }

        // scrolled to the end and pulled up: the next page, while there is one
        ScrollView scroll = (ScrollView) ((ViewGroup) screen.findViewById(R.id.mBGARefreshLayout)).getChildAt(0);
        // Page n shows up to n×20 rows. With 45 favourites, for example, the loop runs for pages 2
        // and 3, expecting 40 and then 45 rows. It stops once (page−1)×20 reaches the total.
        for (int page = 2; (page - 1) * 20 < all; page++) {
            int shown = Math.min(all, page * 20);
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            MeTab.drag(screen.findViewById(R.id.mBGARefreshLayout), 600, 100);
            assertTrue(Idle.until(() -> rows(list).size() == shown));
        }
        // the last page was short: a further pull-up asks for nothing more
        ShadowToast.reset();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        MeTab.drag(screen.findViewById(R.id.mBGARefreshLayout), 600, 100);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        // Returns to the top so that the sort taps and the downward drags below start from the
        // head of the list.
        scroll.scrollTo(0, 0);

        // tv_orderFirst sorts by price from low to high. The wait ends when page 1 is back at full
        // size and its first two rows rise in price.
        screen.findViewById(R.id.tv_orderFirst).performClick();
        assertTrue(Idle.until(() -> rows(list).size() == Math.min(all, 20)
                && Double.parseDouble(rows(list).get(0).getPrice()) <= Double.parseDouble(rows(list).get(1).getPrice())));
        // tv_timeFirst is checked by sales, read from the server, which must not rise across the
        // first three rows.
        screen.findViewById(R.id.tv_timeFirst).performClick();
        assertTrue(Idle.until(() -> sales(rows(list).get(0)) >= sales(rows(list).get(1))
                && sales(rows(list).get(1)) >= sales(rows(list).get(2))));

        // pull-down after a favourite is dropped on the server
        String first = rows(list).get(0).getId();
        // Removing the id on the server changes nothing on screen until the pull-down asks again.
        focus.remove(first);
        MeTab.drag(screen.findViewById(R.id.mBGARefreshLayout), 100, 600);
        assertTrue(Idle.until(() -> !rows(list).get(0).getId().equals(first)));

        String tapped = rows(list).get(0).getId();
        // Tapping row 0 starts the goods detail screen with that row's id in the "id" extra.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tapped, detail.getStringExtra("id"));

        // the last favourite dropped: the pulled-down list is empty, not the old rows
        focus.clear();
        // The server list is now empty, so the wait succeeds only if the adapter is emptied too,
        // not left holding the previous rows.
        MeTab.drag(screen.findViewById(R.id.mBGARefreshLayout), 100, 600);
        assertTrue(Idle.until(() -> rows(list).isEmpty()));
    }
}
