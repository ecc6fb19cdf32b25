/*
 * Tests open positions across several screens: the main screen's 定购单 tab, the list reached from
 * the quotes toolbar, one position's detail with live profit, limits and closing, and the paged
 * history of closed positions. Positions are opened straight through BaseApi.orderCreate, each
 * call waited on through a flag set by the listener, so every test begins with known trades on the
 * local server. The tests then check the server's trades, closedTrades and balance. One test edits
 * the shared AG quote and puts it back in a finally block, because the server is shared by every
 * test in the class.
 */
package pelvovex.com.jsyg.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelvovex.com.jsyg.ui.customer.OrderGoodsTest.click;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.PreOrderBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.home.AllGoodsTopActivity;
import pelvovex.com.jsyg.utils.XMGTools;
import pelvovex.com.jsyg.utils.helper.DataListener;

/** Open positions (the 定购单 tab and its list screen), one position's detail, and the history of closed ones. */
@RunWith(RobolectricTestRunner.class)
public class PositionsTest {

    @BeforeClass
    public static void server() throws Exception {
        // A single server serves all three tests.
        LocalServer.start();
    }

    @Test
    public void openPositionsListedAndClosedAll() {
        String phone = Session.newUser("5000.00");
        // Arguments are goodsId, stock, tradeType: 1 item of 101 as type 1, then 2 items of 105 as
        // type 2.
        open("101", 1, 1);
        open("105", 2, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = dealTab(main);
        ListView list = tab.findViewById(R.id.lv_position);
        // The count and the row number are both waited on, since the tab loads its data from the
        // server in the background.
        assertTrue(Idle.until(() -> "2".equals(text(tab, R.id.tv_count)) && list.getAdapter().getCount() == 2));
        // Tapping the first row opens that position's detail, and the whole position travels as a
        // serializable PreOrderBean.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent row = shadowOf(main).getNextStartedActivity();
        assertEquals(PreOrderDetialActivity.class.getName(), row.getComponent().getClassName());
        // Row 0 is expected to be the position in 原油精炼机油 4L.
        assertEquals("原油精炼机油 4L", ((PreOrderBean) row.getSerializableExtra("preOrderBean")).getGoodsName());

        // the same list from the quotes screen's toolbar
        AllGoodsTopActivity quotes = Robolectric.buildActivity(AllGoodsTopActivity.class).setup().get();
        click(quotes, R.id.btn_toolbar_done, 1);
        // The list screen is built from the intent the toolbar button started.
        CustomerListActivity other = Robolectric.buildActivity(CustomerListActivity.class,
                shadowOf(quotes).getNextStartedActivity()).setup().get();
        assertTrue(Idle.until(() -> "2".equals(text(other, R.id.tv_count))));
        assertEquals("订购单", text(other, R.id.tv_toolbar_title));

        // One-key close all asks for confirmation in a dialog first.
        tab.findViewById(R.id.tv_yijian).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_comfire).performClick();
        // Every position is closed, so the count falls to 0 and the server's trades list is empty.
        assertTrue(Idle.until(() -> "0".equals(text(tab, R.id.tv_count))));
        assertEquals("一键平仓成功", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
        Map<String, Object> user = Session.server(phone);
        assertTrue(LocalServer.get().userList(user, "trades").isEmpty());
        List<Map<String, Object>> closed = LocalServer.get().userList(user, "closedTrades");
        assertEquals(2, closed.size());
        // back: both order prices and the profit or loss; kept: the fees 8 + 2 × 4
        double yk = (Double) closed.get(0).get("priceYk") + (Double) closed.get(1).get("priceYk");
        // The tolerance of 0.011 allows for each amount being rounded to cents.
        assertEquals(5000 - 16 + yk, Double.parseDouble((String) user.get("balanceYes")), 0.011);
    }

    @Test
    public void positionShowsLiveProfitSavesLimitsAndCloses() {
        // The first quote is expected to be AG; its old step is kept so it can be put back.
        Map<String, Object> ag = LocalServer.get().list("quotes").get(0);
        Object step = ag.put("step", 0.0);   // the AG quote holds still in this test
        try {
            String phone = Session.newUser("5000.00");
            // 1 item of 101 as type 2, which the detail shows as 退定.
            open("101", 1, 2);
            Map<String, Object> user = Session.server(phone);
            Map<String, Object> t = LocalServer.get().userList(user, "trades").get(0);
            // The order price is moved 10 above the current quote, which gives a known profit
            // while the quote holds still.
            t.put("createPrice", LocalServer.get().quotes.current("AG") + 10);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View tab = dealTab(main);
            ListView list = tab.findViewById(R.id.lv_position);
            // The detail works out profit from the app's cached AG price, so that price has to be
            // loaded before the row is opened.
            assertTrue(Idle.until(() -> list.getAdapter().getCount() == 1 && XMGTools.getGoodsPrice("AG") > 0));
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Intent row = shadowOf(main).getNextStartedActivity();
            PreOrderDetialActivity detail = Robolectric.buildActivity(PreOrderDetialActivity.class, row).setup().get();
            assertEquals(t.get("orderNum"), text(detail, R.id.tv_ordernum));
            assertEquals("白银纪念章 50g", text(detail, R.id.tv_goodsName));
            assertEquals("退定", text(detail, R.id.tv_type));
            // The handling fee is 8 for a single item.
            assertEquals("8.00", text(detail, R.id.tv_priceSxf));
            assertEquals("余额支付", text(detail, R.id.tv_buyType));
            // a fall of 10 since the order gains stock 1 × priceFdyk 10 × 10, on 100 paid
            TextView money = detail.findViewById(R.id.tv_current_price);
            // The same amount is 100% of the 100 paid.
            assertEquals("+100.00    +100.00%", money.getText().toString());
            assertEquals(detail.getResources().getColor(R.color.up), money.getCurrentTextColor());

            assertEquals("无", text(detail, R.id.tv_up_value));
            // Nine taps from 无 would go past 85, so the value stops at the cap.
            click(detail, R.id.btn_up_up, 9);
            // One tap from 无 gives a stop-loss of 10, which is saved as lowRate 0.1.
            click(detail, R.id.btn_down_up, 1);
            assertEquals("85", text(detail, R.id.tv_up_value));
            // Saving sends both limits to the server, and the server updates the trade map t in
            // place.
            click(detail, R.id.btn_save, 1);
            assertTrue(Idle.until(detail::isFinishing));
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            assertEquals(0.85, (Double) t.get("topRate"), 1e-6);
            assertEquals(0.1, (Double) t.get("lowRate"), 1e-6);

            // A new detail is built from the same row intent, since the first one has finished.
            PreOrderDetialActivity again = Robolectric.buildActivity(PreOrderDetialActivity.class, row).setup().get();
            // The K-line opens as a dialog, which is closed again before selling.
            click(again, R.id.btn_kline, 1);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            click(again, R.id.btn_sell, 1);
            assertTrue(Idle.until(again::isFinishing));
            assertEquals("平仓成功", ShadowToast.getTextOfLatestToast());
            assertTrue(LocalServer.get().userList(user, "trades").isEmpty());
            // endType 2 is what the server records for this manual close.
            assertEquals(2, t.get("endType"));
            // The 8 fee is kept and the 100 profit is added.
            assertEquals(5000 - 8 + 100, Double.parseDouble((String) user.get("balanceYes")), 0.011);
        } finally {
            // The step is put back even if a check fails, so the AG quote moves again for the
            // other tests.
            ag.put("step", step);
        }
    }

    @Test
    public void historyBetweenDatesPagedWithDetail() {
        String phone = Session.newUser("5000.00");
        // 21 positions, one more than the history's page size of 20, so a second page is needed.
        for (int i = 0; i < 21; i++) {
            open("105", 1, 1);
        }
        boolean[] done = new boolean[1];
        // Closes every position in one call, which fills closedTrades.
        BaseApi.liquidateAll(1, token(), listener(done));
        assertTrue(Idle.until(() -> done[0]));
        List<Map<String, Object>> closed = LocalServer.get().userList(Session.server(phone), "closedTrades");
        // the oldest one was closed 40 days ago, before the default range
        Map<String, Object> old = closed.get(20);
        // The end time is in seconds: now minus 40 days of 86400 seconds.
        old.put("endTime", String.valueOf(System.currentTimeMillis() / 1000 - 40 * 86400));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dealTab(main).findViewById(R.id.btn_record).performClick();
        HistoryCustomerActivity history = Robolectric.buildActivity(HistoryCustomerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The default date range leaves out the old trade, so 20 out of 21 are counted.
        assertTrue(Idle.until(() -> "总笔数：20笔".equals(text(history, R.id.tv_count))));
        double total = 0;
        // The expected total sums only the 20 trades inside the range.
        for (Map<String, Object> t : closed.subList(0, 20)) {
            total += (Double) t.get("priceYk");
        }
        assertEquals("总盈亏：" + String.format(Locale.US, "%.2f", total) + "元", text(history, R.id.tv_total));

        Calendar c = Calendar.getInstance();
        // Sixty days back reaches before the 40-day-old trade.
        c.add(Calendar.DAY_OF_MONTH, -60);
        click(history, R.id.tv_startdate, 1);
        DatePickerDialog pick = (DatePickerDialog) ShadowDialog.getLatestDialog();
        pick.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The dialog's OK button is pressed, so the screen's own date handler sets the start
        // field.
        pick.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        String start = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        assertTrue(Idle.until(() -> start.equals(text(history, R.id.tv_startdate))));
        click(history, R.id.tv_search, 1);
        ListView list = history.findViewById(R.id.lv_sell);
        // The count covers all 21 closed trades, while the list shows only the first page of 20.
        assertTrue(Idle.until(() -> "总笔数：21笔".equals(text(history, R.id.tv_count))));
        assertEquals(20, list.getAdapter().getCount());
        BGARefreshLayout refresh = history.findViewById(R.id.rl_normalview_refresh);
        // Loading more is called directly on the screen, the same call the refresh layout makes on
        // a pull-up.
        history.onBGARefreshLayoutBeginLoadingMore(refresh);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 21));
        // the short second page is the end, also after a search that failed
        assertFalse(history.onBGARefreshLayoutBeginLoadingMore(refresh));
        // Only the next history query fails; later ones work again.
        LocalServer.get().failOnce("/shop/api/order/queryEndTradeList.json");
        click(history, R.id.tv_search, 1);
        // Lets the failing search finish before loading more is tried.
        Idle.run(500);
        assertFalse(history.onBGARefreshLayoutBeginLoadingMore(refresh));
        Idle.run(300);
        // The failed search leaves the 21 rows already shown in place.
        assertEquals(21, list.getAdapter().getCount());

        // Row 20 is expected to be the old trade moved back 40 days.
        list.performItemClick(list.getAdapter().getView(20, null, list), 20, 20);
        HisCustomeDetialActivity detail = Robolectric.buildActivity(HisCustomeDetialActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("定购详情", text(detail, R.id.tv_toolbar_title));
        assertEquals(old.get("orderNum"), text(detail, R.id.tv_order1));
        assertEquals("1手", text(detail, R.id.tv_order3));
        assertEquals("定购", text(detail, R.id.tv_order4));
        assertEquals("余额支付", text(detail, R.id.tv_order8));
        assertEquals("客户手动退定", text(detail, R.id.tv_order10));
        double yk = (Double) old.get("priceYk");
        // Expects a sign followed by the profit or loss as a float, for example +12.5.
        assertEquals((yk > 0 ? "+" : "-") + (float) Math.abs(yk), text(detail, R.id.tv_order11));
        // The seconds are turned into milliseconds and printed as date and time.
        assertEquals(String.format("%tF %<tT", Long.parseLong((String) old.get("endTime")) * 1000), text(detail, R.id.tv_order13));
    }

    /** The 定购单 tab of the main screen. */
    private static View dealTab(MainActivity main) {
        // Switches to the 定购单 tab; the short idle gives the fragment time to attach before its
        // view is read.
        main.findViewById(R.id.layout_nav_deal).performClick();
        Idle.run(100);
        return main.getSupportFragmentManager().findFragmentByTag("deal").getView();
    }

    /** Opens a position as the order screen does (no limits, no coupon). */
    private static void open(String goodsId, int stock, int tradeType) {
        boolean[] done = new boolean[1];
        // The zero take-profit and stop-loss, the empty coupon id and "0" stand for no limits and
        // no coupon.
        BaseApi.orderCreate(1, tradeType, goodsId, stock, 0f, 0f, token(), "", "0", listener(done));
        assertTrue(Idle.until(() -> done[0]));
    }

    private static String token() {
        // The token the app saved when the user logged in.
        return BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
    }

    private static DataListener listener(boolean[] done) {
        return new DataListener() {
            @Override
            public void onSuccess(int tag, Object data) {
                done[0] = true;
            }

            @Override
            public void onError(int tag, String msg) {
                // Any server error fails the test with the server's message.
                throw new AssertionError(msg);
            }
        };
    }

    /**
     * Reads a TextView's text from inside a fragment's view, such as the 定购单 tab.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads a TextView's text on an activity, using the helper shared with OrderGoodsTest.
     */
    private static String text(Activity a, int id) {
        return OrderGoodsTest.text(a, id);
    }
}
