/*
 * Seeds one order of goods 105 ×2 on the local server and opens it from the first page of
 * MyOrderActivity. It then checks every amount and the address text on OrderDetailActivity. The
 * detail screen is built from the intent that the row click started, since Robolectric only
 * records started activities.
 */
package pelvovex.com.jsyg.ui.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.ui.order.MyOrderActivity;

/** Order detail, from a row of my orders: goods, quantity, unit price, shipping, tariff, totals and address. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    private static String text(OrderDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheOrdersGoodsPricesAndAddress() {
        String phone = Session.newUser("5000.00");
        ShopState.order(phone, "105", 2);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup().get();
        ViewPager pager = orders.findViewById(R.id.mViewPager);
        // The list inside the first page's fragment, taken from the pager's adapter.
        ListView rows = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.mListView);
        // Waits for the seeded order to load as the page's only row.
        assertTrue(Idle.until(() -> rows.getChildCount() == 1));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent next = shadowOf(orders).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();

        assertEquals("原油精炼机油 4L", text(detail, R.id.tv_goodsName));
        assertEquals("x2", text(detail, R.id.tv_num));
        // The unit price shows two decimals, while every other amount on this screen shows one.
        assertEquals("￥199.00", text(detail, R.id.goods_price));
        assertEquals("运费:￥10.0", text(detail, R.id.tv_ems));
        assertEquals("关税:￥39.8", text(detail, R.id.tv_tariff));
        // 199 × 2 = 398.0 for goods, plus shipping 10.0 for the single line.
        assertEquals("￥398.0", text(detail, R.id.tv_goodsTotal));
        assertEquals("￥10.0", text(detail, R.id.tv_emsTotal));
        // A 10% tariff on 398 gives 39.8, so the total is 398 + 10 + 39.8 = 447.8.
        assertEquals("￥39.8", text(detail, R.id.tv_tariffTotal));
        assertEquals("￥447.8", text(detail, R.id.tv_actualTotal));
        // Receiver, phone and full address are three lines joined by newlines in one view.
        assertEquals("收货人：张三\n电话：13700000000\n收货地址：北京市北京市东城区长安街1号", text(detail, R.id.tv_addInfo));
    }
}
