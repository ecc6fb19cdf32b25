/*
 * Opens my orders from rows of the 我的 tab and checks the five status tabs, paging at 20 orders,
 * the empty-list picture and a row's detail screen. The static helpers fromMeTab, tab and position
 * are also called from OrderButtonsTest. fromMeTab clicks a 我的 row, checks the started intent's
 * selectNo and builds the order screen from it; tab selects a tab and returns that page's list
 * once its view exists; position finds the first row with a given status. The one test places 21
 * orders, sets three of them to other statuses and checks what each tab lists.
 */
package pelvovex.com.jsyg.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.bean.MyOrderGoodsBean;
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.buycar.OrderDetailActivity;
import pelvovex.com.jsyg.ui.buycar.ShopState;

/** My orders from the 我的 tab: five status tabs, 20 a page, the empty picture, a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** The 我的 tab's row `rowId` clicked: the order screen it opens. */
    static MyOrderActivity fromMeTab(int rowId, int selectNo) {
        // A fresh main screen each time; the click on the 我的 nav button adds the fragment tagged
        // "me", and its view must exist before the row can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_nav_me).performClick();
        Idle.until(() -> main.getSupportFragmentManager().findFragmentByTag("me") != null
                && main.getSupportFragmentManager().findFragmentByTag("me").getView() != null);
        main.getSupportFragmentManager().findFragmentByTag("me").getView().findViewById(rowId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        // selectNo tells the order screen which tab to open first; a missing extra reads as 0.
        assertEquals(selectNo, next.getIntExtra("selectNo", 0));
        return Robolectric.buildActivity(MyOrderActivity.class, next).setup().get();
    }

    /** The list of the tab at `index`, once that tab is selected. */
    static ListView tab(MyOrderActivity orders, int index) {
        ((TabLayout) orders.findViewById(R.id.mTabLayout)).getTabAt(index).select();
        ViewPager pager = orders.findViewById(R.id.mViewPager);
        // The page's fragment is taken from the pager adapter for that index, and the test waits
        // until its view exists before looking up the list.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        Idle.until(() -> page.getView() != null);
        return page.getView().findViewById(R.id.mListView);
    }

    /** The row of the first order with this status. */
    static int position(ListView list, int status) {
        // The loop has no upper bound and ends only at a match, so callers pass a status that is
        // known to appear in the list.
        for (int i = 0; ; i++) {
            if (((MyOrderGoodsBean) list.getAdapter().getItem(i)).getStatus() == status) {
                return i;
            }
        }
    }

    @Test
    public void tabsListOrdersByStatusPageByPage() {
        // The balance is large enough to pay for 21 orders of goods 103.
        String phone = Session.newUser("10000.00");
        // 21 orders are one more than a page of 20, so the 全部 tab needs a second page.
        for (int i = 0; i < 21; i++) {
            ShopState.order(phone, "103", 1);
        }
        List<Map<String, Object>> orders = ShopState.orders(phone);
        // The orders are the server's live maps, so setting status 2 marks this order as shipped
        // for the server as well.
        orders.get(0).put("status", 2);
        ShopState.post(phone, "api/order/cancelOrder.json", "orderId", (String) orders.get(1).get("id"));
        // one order in none of the tabs' statuses (awaiting payment)
        orders.get(2).put("status", 0);

        // 全部 (ll_me7) opens the first tab
        MyOrderActivity screen = fromMeTab(R.id.ll_me7, 0);
        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("已取消", tabs.getTabAt(4).getText().toString());
        ListView all = tab(screen, 0);
        // The first page holds 20 of the 21 orders.
        assertTrue(Idle.until(() -> all.getAdapter() != null && all.getAdapter().getCount() == 20));
        // the end of the list asks for the next page; a page that failed is asked for again
        LocalServer.get().failOnce("/shop/api/order/queryOrderList.json");
        // Selecting the last row reaches the end of the list and triggers the request for page 2,
        // which fails once; after 500 ms the count is still 20.
        all.setSelection(19);
        Idle.run(500);
        assertEquals(20, all.getAdapter().getCount());
        all.setSelection(0);
        Idle.run(100);
        // Scrolling away and back to the end asks for page 2 again, and this time the 21st order
        // arrives.
        all.setSelection(19);
        assertTrue(Idle.until(() -> all.getAdapter().getCount() == 21));
        // the order awaiting payment shows its row as the layout has it, also in a row that showed a cancelled order
        int unpaid = position(all, 0);
        // The row for the unpaid order is built from the view of a cancelled order's row, so this
        // checks that a recycled row gets its status text and button labels reset.
        View row = all.getAdapter().getView(unpaid, all.getAdapter().getView(position(all, 4), null, all), all);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("取消订单", ((TextView) row.findViewById(R.id.tv_button_cancel)).getText().toString());
        assertEquals("联系卖家", ((TextView) row.findViewById(R.id.tv_button_call)).getText().toString());

        ListView waiting = tab(screen, 1);
        assertTrue(Idle.until(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 18));
        ListView shipped = tab(screen, 2);
        // Only the order set to status 2 is listed, and its label reads 待收货.
        assertTrue(Idle.until(() -> shipped.getChildCount() == 1));
        assertEquals("订单状态:待收货", ((TextView) shipped.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        ListView done = tab(screen, 3);
        assertTrue(Idle.until(() -> done.getVisibility() == View.INVISIBLE));
        // With no orders, the list becomes invisible and its grandparent, mLinearLayout, shows the
        // bg_no_order picture.
        View box = (View) done.getParent().getParent();
        assertEquals(R.id.mLinearLayout, box.getId());
        assertEquals(R.mipmap.bg_no_order, shadowOf(box.getBackground()).getCreatedFromResId());
        ListView cancelled = tab(screen, 4);
        assertTrue(Idle.until(() -> cancelled.getChildCount() == 1));
        assertEquals("订单状态:已取消", ((TextView) cancelled.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());

        // Clicking the cancelled row opens OrderDetailActivity with the row's MyOrderGoodsBean as
        // an extra; its id matches the order cancelled through the API.
        cancelled.performItemClick(cancelled.getChildAt(0), 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orders.get(1).get("id"), ((MyOrderGoodsBean) detail.getSerializableExtra("MyOrderGoodsBean")).getId());
    }
}
