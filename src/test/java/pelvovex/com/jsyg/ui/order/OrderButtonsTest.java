/*
 * Checks the buttons on my-order rows through the screens that MyOrdersTest's helpers open. One
 * test cancels an order awaiting shipment and sees the refund; the other opens a shipped order's
 * logistics page, confirms its receipt and then buys the goods again from the 已完成 tab. The orders
 * are placed through ShopState, and their status is changed either directly in the server's live
 * order maps or through the row buttons.
 */
package pelvovex.com.jsyg.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.ui.buycar.ShopState;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;

/** The buttons of my orders' rows: cancel, contact the seller, confirm receipt, logistics, buy again. */
@RunWith(RobolectricTestRunner.class)
public class OrderButtonsTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    private static String label(ListView list, int row, int id) {
        // Reads a label from the row-th child on screen, so the row must already be laid out.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void anAwaitingOrderIsCancelledAndRefunded() {
        String phone = Session.newUser("5000.00");
        ShopState.order(phone, "101", 1);
        Map<String, Object> order = ShopState.order(phone, "103", 2);
        // The two orders cost 5000.00 − 3794.00 = 1206.00 together; after the refund the balance
        // shows that the order of two 103 goods cost 4722.00 − 3794.00 = 928.00 and the single 101
        // cost 278.00.
        assertEquals("3794.00", Session.server(phone).get("balanceYes"));
        // 待付款 (ll_me8) opens 待发货
        MyOrderActivity screen = MyOrdersTest.fromMeTab(R.id.ll_me8, 1);
        ListView waiting = MyOrdersTest.tab(screen, 1);
        // Both new orders are waiting to be shipped. Row 0 is the later order (two 103 goods),
        // because cancelling it sets that order's status to 4.
        assertTrue(Idle.until(() -> waiting.getChildCount() == 2));
        assertEquals("联系卖家", label(waiting, 0, R.id.tv_button_call));
        waiting.getChildAt(0).findViewById(R.id.tv_button_call).performClick();
        // On an order awaiting shipment, the call button only shows a toast, which is checked
        // right away.
        assertEquals("客服暂未接通", ShadowToast.getTextOfLatestToast());

        assertEquals("取消订单", label(waiting, 0, R.id.tv_button_cancel));
        waiting.getChildAt(0).findViewById(R.id.tv_button_cancel).performClick();
        // The cancelled order leaves this tab's list.
        assertTrue(Idle.until(() -> waiting.getAdapter().getCount() == 1));
        assertEquals(4, order.get("status"));
        // The 928.00 paid for the cancelled order is back in the available balance.
        assertEquals("4722.00", Session.server(phone).get("balanceYes"));
    }

    @Test
    public void aShippedOrderShowsLogisticsIsReceivedAndCanBeBoughtAgain() {
        String phone = Session.newUser("5000.00");
        Map<String, Object> order = ShopState.order(phone, "105", 1);
        // Status 2 marks the order as shipped, which the 待收货 tab lists.
        order.put("status", 2);
        // 待收货 (ll_me9)
        MyOrderActivity screen = MyOrdersTest.fromMeTab(R.id.ll_me9, 2);
        ListView shipped = MyOrdersTest.tab(screen, 2);
        assertTrue(Idle.until(() -> shipped.getChildCount() == 1));

        // For a shipped order the call button reads 查看物流 and opens LogisticsActivity with the
        // order id.
        assertEquals("查看物流", label(shipped, 0, R.id.tv_button_call));
        shipped.getChildAt(0).findViewById(R.id.tv_button_call).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(order.get("id"), next.getStringExtra("orderId"));
        LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class, next).setup().get();
        WebView web = logistics.findViewById(R.id.mWebView);
        // The logistics web view loads the server page named after the order number, prefixed with
        // track_.
        String page = LocalServer.get().pageUrl("track_" + order.get("orderNum"));
        assertTrue(Idle.until(() -> page.equals(shadowOf(web).getLastLoadedUrl())));

        assertEquals("确认收货", label(shipped, 0, R.id.tv_button_cancel));
        shipped.getChildAt(0).findViewById(R.id.tv_button_cancel).performClick();
        // Confirming receipt first shows an AlertDialog; the change is made only after its
        // positive button is clicked.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The received order leaves 待收货, whose list then becomes invisible, and the server now
        // holds status 3 for it.
        assertTrue(Idle.until(() -> shipped.getVisibility() == View.INVISIBLE));
        assertEquals(3, order.get("status"));

        // the other tabs stay as loaded: a pull-down reloads 已完成
        ListView done = MyOrdersTest.tab(screen, 3);
        ShopState.pullDown((View) done.getParent());
        assertTrue(Idle.until(() -> done.getChildCount() == 1));
        // A completed order's second button reads 再次购买 and opens the goods detail screen for the
        // ordered goods, 105.
        assertEquals("再次购买", label(done, 0, R.id.tv_button_cancel));
        done.getChildAt(0).findViewById(R.id.tv_button_cancel).performClick();
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("105", again.getStringExtra("id"));
    }
}
