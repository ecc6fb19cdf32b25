/*
 * Drives the 定购 order screen the way a user does: each test makes a fresh user on the local
 * server, reaches CustomerGoodsActivity through the goods detail of item 101, taps buttons by id,
 * reads the shown texts, and then checks the trades, coupons and balance the server kept. The
 * shared helpers orderScreen, click and text are package-visible and also used by PositionsTest.
 * pickCoupon stands in for the coupon picker by handing its result straight back to the order
 * screen, so only coupons placed by coupon() in the user's server list are involved. The server is
 * started once per class, and every test works on its own new user.
 */
package pelvovex.com.jsyg.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;
import pelvovex.com.jsyg.ui.me.money.RechargeMoneyActivity;
import pelvovex.com.jsyg.ui.me.ticket.Keyong_DJQ_Activity;

/** Placing a 定购 order from the goods detail: direction, quantity, limits, coupons, fees and the balance. */
@RunWith(RobolectricTestRunner.class)
public class OrderGoodsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class; the tests don't share any state with each other, since
        // each one makes its own user.
        LocalServer.start();
    }

    @Test
    public void placeOrderFromGoodsDetail() {
        // 5000.00 is the starting balance, which the balance checks at the end of the test count
        // down from.
        String phone = Session.newUser("5000.00");
        CustomerGoodsActivity order = orderScreen().get();
        // the detail sends no colour, so 看跌 is preselected
        assertTrue(order.findViewById(R.id.btn_buy_down).isSelected());
        // 看涨 is picked, which the server stores as tradeType 1.
        click(order, R.id.btn_buy_up, 1);
        // The quantity goes from 1 to 2.
        click(order, R.id.btn_amount_up, 1);
        // Each tap raises the take-profit by 10 from 无, so three taps give 30, which the server
        // stores as topRate 0.3.
        click(order, R.id.btn_up_up, 3);
        // Two taps give a stop-loss of 20, stored as lowRate 0.2.
        click(order, R.id.btn_down_up, 2);
        assertEquals("已选择2件，剩余8件", text(order, R.id.tv_shengyu));
        // The fees are worked out per item: 2 × 100 order fee = 200.00, and 2 × 8 handling fee =
        // 16.00.
        assertEquals("200.00", text(order, R.id.tv_dinggoufei));
        assertEquals("16.00", text(order, R.id.tv_shouxufei));
        assertEquals("216.00", text(order, R.id.tv_total_money));
        assertEquals("确认", text(order, R.id.btn_deal));

        click(order, R.id.btn_deal, 1);
        // The screen closes itself once the server has accepted the order; waiting for that comes
        // before any check of the server state.
        assertTrue(Idle.until(order::isFinishing));
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = Session.server(phone);
        List<Map<String, Object>> trades = LocalServer.get().userList(user, "trades");
        assertEquals(1, trades.size());
        Map<String, Object> t = trades.get(0);
        assertEquals("101", t.get("goodsId"));
        assertEquals(1, t.get("tradeType"));
        assertEquals(2, t.get("createStock"));
        assertEquals(0.3, (Double) t.get("topRate"), 1e-9);
        assertEquals(0.2, (Double) t.get("lowRate"), 1e-9);
        // The price is only compared to within 10, because the AG quote keeps moving between the
        // order and this check.
        assertEquals(LocalServer.get().quotes.current("AG"), (Double) t.get("createPrice"), 10);
        // 5000 − 216 = 4784.00.
        assertEquals("4784.00", user.get("balanceYes"));
    }

    @Test
    public void couponLowersOrClearsTheFee() {
        String phone = Session.newUser("5000.00");
        Map<String, Object> user = Session.server(phone);
        // Type 1 with discount 8 is a discount coupon worth 8折; type 2 with tradeSign 100 is a
        // cash coupon.
        Map<String, Object> discount = coupon(user, 1, 8, 0);
        Map<String, Object> cash = coupon(user, 2, 0, 100);

        CustomerGoodsActivity order = pickCoupon(orderScreen().get(), "打折券", 8, discount);
        assertEquals("已选择折扣券(8折)", text(order, R.id.tv_yjq));
        // With 1 item, 8 × 0.8 = 6.40, and 100 + 6.40 = 106.40.
        assertEquals("6.40", text(order, R.id.tv_shouxufei));
        assertEquals("106.40", text(order, R.id.tv_total_money));
        click(order, R.id.btn_deal, 1);
        assertTrue(Idle.until(order::isFinishing));
        // Status 1 means the coupon was used up by the order.
        assertEquals(1, discount.get("status"));
        // 5000 − 106.40 = 4893.60.
        assertEquals("4893.60", user.get("balanceYes"));
        assertEquals(6.4, (Double) LocalServer.get().userList(user, "trades").get(0).get("totalPriceSxf"), 1e-9);

        // A second order on a new order screen for the same user.
        order = pickCoupon(orderScreen().get(), "代金券", 0, cash);
        assertEquals("已选择代金券支付", text(order, R.id.tv_yjq));
        assertEquals("0.00", text(order, R.id.tv_total_money));
        click(order, R.id.btn_deal, 1);
        assertTrue(Idle.until(order::isFinishing));
        assertEquals(1, cash.get("status"));
        // The cash coupon pays the whole 0.00 total, so the balance stays at 4893.60.
        assertEquals("4893.60", user.get("balanceYes"));
        List<Map<String, Object>> trades = LocalServer.get().userList(user, "trades");
        assertEquals(2, trades.size());
        // The newest trade is expected at index 0, and its payType 2 marks a coupon payment.
        assertEquals(2, trades.get(0).get("payType"));
    }

    @Test
    public void quantityLimitsAndBalanceBounds() {
        // A balance of 50 is too low for even a single item at 100 + 8.
        String phone = Session.newUser("50.00");
        ActivityController<CustomerGoodsActivity> screen = orderScreen();
        CustomerGoodsActivity order = screen.get();
        // The quantity can't go below 1.
        click(order, R.id.btn_amount_down, 1);
        assertEquals("1", text(order, R.id.tv_amount_value));
        // Twelve taps stop at the limit of 10, so nothing is left in stock.
        click(order, R.id.btn_amount_up, 12);
        assertEquals("10", text(order, R.id.tv_amount_value));
        assertEquals("已选择10件，剩余0件", text(order, R.id.tv_shengyu));
        // take-profit caps at 85 (maxTopRate 0.85), which is not a multiple of 10
        click(order, R.id.btn_up_up, 10);
        assertEquals("85", text(order, R.id.tv_up_value));
        // One step down from the 85 cap lands on 75, so steps go in tens from the cap.
        click(order, R.id.btn_up_down, 1);
        assertEquals("75", text(order, R.id.tv_up_value));
        // Seven taps would reach 70, but the stop-loss stops at 50.
        click(order, R.id.btn_down_up, 7);
        assertEquals("50", text(order, R.id.tv_down_value));
        // Six steps down from 50 go below 10, and the field then shows 无.
        click(order, R.id.btn_down_down, 6);
        assertEquals("无", text(order, R.id.tv_down_value));

        // 10 × (100 + 8) is more than the balance of 50
        assertEquals("充值", text(order, R.id.btn_deal));
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_no_money).getVisibility());
        // With too little money the button opens the recharge screen, and no trade is made.
        click(order, R.id.btn_deal, 1);
        assertEquals(RechargeMoneyActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LocalServer.get().userList(Session.server(phone), "trades").isEmpty());

        // recharged: the main screen's poll brings the new balance, and back on this screen it is enough
        screen.pause().stop();
        // The server adds 2000, so the balance becomes 2050.00.
        LocalServer.get().money(Session.server(phone), 2000, "充值", "R1");
        // The main screen's poll is what copies the server balance into the app's current user.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Idle.until(() -> "2050.00".equals(BaseApp.getInstance().getCurrentUser().getBalanceYes())));
        // Coming back to the order screen, the balance is now above the 1080 total, so 确认 returns
        // and the warning is hidden.
        screen.restart().resume();
        assertEquals("确认", text(order, R.id.btn_deal));
        assertEquals(View.GONE, order.findViewById(R.id.tv_no_money).getVisibility());
    }

    /** The goods detail of item 101, then its 定购. */
    static ActivityController<CustomerGoodsActivity> orderScreen() {
        // Item 101 is the goods whose name is waited on below.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "101");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, i).setup().get();
        TextView name = detail.findViewById(R.id.tv_goodsName);
        // The 定购 button is only tapped once the detail has loaded from the server.
        assertTrue(Idle.until(() -> "白银纪念章 50g".contentEquals(name.getText())));
        detail.findViewById(R.id.tv_customer).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CustomerGoodsActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is replayed into a real activity, so any extras the detail sent reach
        // the order screen.
        return Robolectric.buildActivity(CustomerGoodsActivity.class, next).setup();
    }

    /** Opens the coupon picker and answers as it does when one coupon is tapped. */
    private static CustomerGoodsActivity pickCoupon(CustomerGoodsActivity order, String type, int zhekou, Map<String, Object> c) {
        // The coupon picker is only launched, not run.
        click(order, R.id.ll_yhq, 1);
        Intent pick = shadowOf(order).getNextStartedActivity();
        assertEquals(Keyong_DJQ_Activity.class.getName(), pick.getComponent().getClassName());
        // The picker is sent the current quantity, which is 1 here.
        assertEquals(1, pick.getIntExtra("amountValue", 0));
        Intent result = new Intent().putExtra("yjq_type", type).putExtra("yjq_zhekou", zhekou)
                .putExtra("yjq_id", (String) c.get("id"));
        // 102 has to match the request code the order screen handles; the extras here are what the
        // screen reads to apply the coupon.
        shadowOf(order).receiveResult(pick, 102, result);
        return order;
    }

    /** An unused coupon in the user's list, as the coupon part keeps it. */
    private static Map<String, Object> coupon(Map<String, Object> user, int type, int discount, double tradeSign) {
        // The map lives in the server's coupon list, so the server's status changes show up in the
        // returned map.
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", LocalServer.get().newId());
        c.put("type", type);
        c.put("discount", discount);
        c.put("tradeSign", tradeSign);
        c.put("endTime", "2099-12-31");
        // 0 means unused; the order tests expect it to become 1.
        c.put("status", 0);
        LocalServer.get().userList(user, "coupons").add(c);
        return c;
    }

    /**
     * Taps the view with the given id `times` times in a row, running each click handler at once.
     */
    static void click(Activity a, int id, int times) {
        for (int i = 0; i < times; i++) {
            a.findViewById(id).performClick();
        }
    }

    /**
     * Reads the text of the view with the given id as a String.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
