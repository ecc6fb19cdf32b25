/*
 * Tests one category's goods list inside AllGeneralGoodsActivity, reached by tapping the home grid
 * through CategoriesTest.tapCategory. page finds the list fragment by its pager tag and waits for
 * the first page; row, drag and setSelection then drive sorting, paging, pull-down and pull-up.
 * Failures are made with the server's failOnce, and an empty result by rerouting GOODS, which is
 * always routed back in a finally block. The oil category is expected to hold 22 goods, so 20 land
 * on page 1 and 2 on page 2; the silver category holds 2.
 */
package pelvovex.com.jsyg.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;

/** The goods of one category: 20 a page, three sort orders, pull-down, pull-up, a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
    /**
     * The goods-list request path, used both for failOnce and for rerouting.
     */
    private static final String GOODS = "/shop/api/goods/getGoodsList.json";

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** The page of the category tapped in the home grid, once its first page is shown. */
    static View page(int category) {
        AllGeneralGoodsActivity screen = Robolectric.buildActivity(AllGeneralGoodsActivity.class,
                CategoriesTest.tapCategory(category)).setup().get();
        View[] page = new View[1];
        assertTrue(Idle.until(() -> {
            // The fragment is looked up by the tag a FragmentPagerAdapter gives it: the pager id
            // and the page position.
            page[0] = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + category).getView();
            // The page only counts as shown once its fragment has a view and the list has an
            // adapter.
            return page[0] != null && ((ListView) page[0].findViewById(R.id.mListView)).getAdapter() != null;
        }));
        return page[0];
    }

    static String row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        // Name and price of row i, built fresh from the adapter; for example "润滑油 1号 ￥21.0".
        return ((TextView) row.findViewById(R.id.tv_goodsName)).getText() + " " + ((TextView) row.findViewById(R.id.goods_price)).getText();
    }

    static void drag(View v, int fromY, int toY) {
        // A drag from fromY to toY at x 50, made as one touch gesture over 60 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void sortButtonsReorderAndATapOpensTheDetail() {
        View page = page(2);
        ListView list = page.findViewById(R.id.mListView);
        assertEquals(20, list.getAdapter().getCount());
        // The default order starts with 原油精炼机油 4L.
        assertEquals("原油精炼机油 4L ￥199.0", row(list, 0));
        assertEquals("润滑油 21号 ￥41.0", row(list, 1));

        // Sorts by price from low to high: 21.0 and then 22.0 come first.
        page.findViewById(R.id.tv_orderFirst).performClick();
        assertTrue(Idle.until(() -> row(list, 0).equals("润滑油 1号 ￥21.0")));
        assertEquals("润滑油 2号 ￥22.0", row(list, 1));

        page.findViewById(R.id.tv_timeFirst).performClick();
        // Going back to time order puts 原油精炼机油 4L first again.
        assertTrue(Idle.until(() -> row(list, 0).startsWith("原油精炼机油 4L")));
        assertEquals("润滑油 1号 ￥21.0", row(list, 1));

        // Row 1 in time order is 润滑油 1号, whose goods id is 2301.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf((Activity) page.getContext()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2301", detail.getStringExtra("id"));
    }

    @Test
    public void theListEndLoadsTheNextPagePullDownReloadsAndAShortListHasNoMore() {
        View page = page(2);
        ListView list = page.findViewById(R.id.mListView);
        // Reaching the last row loads page 2, which adds the remaining 2 goods.
        list.setSelection(19);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 22));
        assertEquals("润滑油 1号 ￥21.0", row(list, 21));

        // another tab and back: page 1 again, not page 2 once more
        ViewPager pager = ((Activity) page.getContext()).findViewById(R.id.mViewPager);
        pager.setCurrentItem(1, false);
        // Moving to another tab and back reloads page 1, so the count goes back to 20 instead of
        // asking for page 2 again.
        pager.setCurrentItem(2, false);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 20));
        list.setSelection(19);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 22));

        list.setSelection(0);
        Idle.run(100);
        // A pull-down from the top reloads only page 1.
        drag(page.findViewById(R.id.mBGARefreshLayout), 50, 400);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 20));

        View silver = page(0);
        // Silver has only 2 goods, so a pull-up has nothing more to load and shows the no-more
        // toast.
        drag(silver.findViewById(R.id.mBGARefreshLayout), 400, 50);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ListView) silver.findViewById(R.id.mListView)).getAdapter().getCount());
    }

    @Test
    public void aFailedPageIsAskedAgainTheShortPageStaysTheEndAndAnEmptyReloadTakesTheRowsOff() {
        View page = page(2);
        ListView list = page.findViewById(R.id.mListView);
        View layout = page.findViewById(R.id.mBGARefreshLayout);
        // Lets the first page settle before the failure is set up.
        Idle.run(300);
        LocalServer.get().failOnce(GOODS);
        ShadowToast.reset();
        list.setSelection(19);
        // The failed page 2 request shows an error toast.
        assertTrue(Idle.until(() -> ShadowToast.getTextOfLatestToast() != null));
        Idle.run(100);
        // A pull-up after the failure asks for page 2 again, this time with success.
        drag(layout, 400, 50);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 22));

        // page 2 was short: that is the end, also after a reload that failed
        LocalServer.get().failOnce(GOODS);
        ShadowToast.reset();
        list.setSelection(0);
        Idle.run(100);
        // This reload fails, and the 22 rows stay in place.
        drag(layout, 50, 400);
        assertTrue(Idle.until(() -> ShadowToast.getTextOfLatestToast() != null));
        list.setSelection(21);
        Idle.run(100);
        // The earlier short page 2 still marks the end, so pulling up shows the no-more toast
        // without a new request.
        drag(layout, 400, 50);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        Idle.run(300);
        assertEquals(22, list.getAdapter().getCount());

        // Every goods request now gets an empty list; the old endpoint is kept so it can be put
        // back.
        LocalServer.Endpoint goods = LocalServer.get().route(GOODS, req -> LocalServer.ok(List.of()));
        try {
            page.findViewById(R.id.tv_orderFirst).performClick();
            // An empty reload removes the list's adapter, so no rows are shown.
            assertTrue(Idle.until(() -> list.getAdapter() == null));
        } finally {
            LocalServer.get().route(GOODS, goods);
        }
    }
}
