/*
 * Runs OrderActivity on carts and addresses seeded on the local server. It checks the amounts
 * shown, the address row, and both roles of the bottom button. With enough balance the button
 * reads 支付 and pays, after which the orders, the chosen address, the reduced balance and the
 * emptied cart are read back from the server. With too little balance the cost reads 余额不足,请充值, and
 * the button reads 充值 and starts RechargeMoneyActivity without creating an order.
 */
package pelvovex.com.jsyg.ui.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;
import pelvovex.com.jsyg.ui.me.money.RechargeMoneyActivity;

/** Checkout: the server's pricing, the default address, the address picker, paying from the balance or recharging. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    private static String text(OrderActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkoutPricesPicksAnAddressAndPaysFromTheBalance() {
        String phone = Session.newUser("5000.00");
        // The first address is the default, so checkout first shows 张三.
        ShopState.address(phone, "张三", true);
        ShopState.address(phone, "李四", false);
        ShopState.joinCar(phone, "101", 2);
        ShopState.joinCar(phone, "105", 1);
        OrderActivity order = ShopState.checkout(2);
        ListView lines = order.findViewById(R.id.lv_goodsList);
        // goods 2×268 + 199, shipping 10 a line, 10% tariff on the imported 105
        assertTrue(Idle.until(() -> "￥774.90".equals(text(order, R.id.tv_actualTotal)) && text(order, R.id.tv_addInfo).contains("张三")
                && lines.getChildCount() == 2));
        // 536 + 199 = 735.00 for goods, 2 × 10 = 20.00 shipping and 10% of 199 = 19.90 tariff,
        // which gives 735 + 20 + 19.90 = 774.90 in all.
        assertEquals("￥735.00", text(order, R.id.tv_goodsTotal));
        assertEquals("￥20.00", text(order, R.id.tv_emsTotal));
        assertEquals("￥19.90", text(order, R.id.tv_tariffTotal));
        assertEquals("￥774.90", text(order, R.id.tv_cost));
        assertEquals("支付", text(order, R.id.tv_takeOrderButton));
        // Only the line of the imported 105 carries a tariff.
        assertEquals("关税:￥19.90", ((TextView) lines.getChildAt(1).findViewById(R.id.tv_tariff)).getText().toString());

        // a goods line opens that line's goods
        lines.performItemClick(lines.getChildAt(1), 1, 0);
        Intent detail = shadowOf(order).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.getStringExtra("id"));

        order.findViewById(R.id.rl_address).performClick();
        // The picker is started for a result.
        Intent pick = shadowOf(order).getNextStartedActivity();
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        ListView list = addresses.findViewById(R.id.lv_address);
        assertTrue(Idle.until(() -> list.getChildCount() == 2));
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(addresses.isFinishing());
        // Robolectric does not route a finished activity's result back, so the picker's result
        // code and intent are fed to the order screen by hand.
        shadowOf(order).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertTrue(text(order, R.id.tv_addInfo).contains("收货人：李四"));

        order.findViewById(R.id.tv_takeOrderButton).performClick();
        // Paying waits on the server; the screen finishes only after it answers.
        assertTrue(Idle.until(order::isFinishing));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> orders = ShopState.orders(phone);
        // One order per cart line, each carrying the address picked last.
        assertEquals(2, orders.size());
        assertEquals("李四", orders.get(0).get("realName"));
        // 5000.00 − 774.90 = 4225.10 is taken from the balance.
        assertEquals("4225.10", Session.server(phone).get("balanceYes"));
        assertTrue(LocalServer.get().userList(Session.server(phone), "cart").isEmpty());
    }

    @Test
    public void tooLittleBalanceOffersRecharge() {
        String phone = Session.newUser("100.00");
        ShopState.address(phone, "张三", true);
        ShopState.joinCar(phone, "101", 1);
        OrderActivity order = ShopState.checkout(1);
        // 268 + 10 shipping = 278.00 with no tariff on 101, more than the 100.00 balance.
        assertTrue(Idle.until(() -> "余额不足,请充值".equals(text(order, R.id.tv_cost))));
        assertEquals("￥278.00", text(order, R.id.tv_actualTotal));
        assertEquals("充值", text(order, R.id.tv_takeOrderButton));
        order.findViewById(R.id.tv_takeOrderButton).performClick();
        assertEquals(RechargeMoneyActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // Nothing was ordered or charged.
        assertTrue(ShopState.orders(phone).isEmpty());
        assertEquals("100.00", Session.server(phone).get("balanceYes"));
    }
}
