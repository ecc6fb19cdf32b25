/*
 * Checks the 我的 tab for a new user. The name is built from the phone's digits from index 7 on, and
 * the phone and balances come from the server. A deposit made on the server shows up without any
 * tap. Each row or button then starts its own screen, checked through MeTab.click.
 */
package pelvovex.com.jsyg.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.ui.me.broker.BrokerRegisterActivity;
import pelvovex.com.jsyg.ui.me.money.MyIncomeActivity;
import pelvovex.com.jsyg.ui.me.money.OutMoneyUseActivity;
import pelvovex.com.jsyg.ui.me.money.RechargeMoneyActivity;
import pelvovex.com.jsyg.ui.me.ticket.DJQSelectedActivity;
import pelvovex.com.jsyg.ui.order.MyOrderActivity;

/** The 我的 tab: the user's profile and balances, kept fresh, and the screen behind each row. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMeTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void showsTheUserRefreshesOnQuotesAndEachRowOpensItsScreen() {
        String phone = Session.newUser("5000.00");
        MeTab tab = new MeTab();
        // substring(7) keeps the phone from index 7 on; an 11-digit phone gives its last four
        // digits.
        assertEquals("用户" + phone.substring(7), tab.<TextView>view(R.id.tv_name).getText().toString());
        assertEquals(phone, tab.<TextView>view(R.id.tv_phone).getText().toString());
        assertEquals("5000.00元", tab.<TextView>view(R.id.tv_total).getText().toString());
        assertEquals("0.00元", tab.<TextView>view(R.id.tv_frozen).getText().toString());

        // the server's balance changes: the next poll and quote event show it
        LocalServer.get().money(Session.server(phone), 120.5, "充值", "T1");
        // 5000.00 plus 120.5 is 5120.50, shown with two decimals and 元.
        assertTrue(Idle.until(() -> "5120.50元".equals(tab.<TextView>view(R.id.tv_total).getText().toString())));

        tab.click(R.id.ll_me1, MyIncomeActivity.class);
        tab.click(R.id.ll_me2, MyOrderActivity.class);
        tab.click(R.id.ll_me3, MyFocusActivity.class);
        tab.click(R.id.ll_me4, ShareCodeActivity.class);
        // Row 5 opens the web view for catalog 14.
        assertEquals("14", tab.click(R.id.ll_me5, WebViewUseActivity.class).getStringExtra("catalogId"));
        tab.click(R.id.ll_me6, AboutUsActivity.class);
        // Rows 2, 7, 8 and 9 all open MyOrderActivity.
        tab.click(R.id.ll_me7, MyOrderActivity.class);
        tab.click(R.id.ll_me8, MyOrderActivity.class);
        tab.click(R.id.ll_me9, MyOrderActivity.class);
        tab.click(R.id.ll_me10, DJQSelectedActivity.class);
        tab.click(R.id.ll_me11, BrokerRegisterActivity.class);
        tab.click(R.id.ll_metting, MeSettingActivity.class);
        tab.click(R.id.ll_message, MessageListActivity.class);
        tab.click(R.id.btn_recharge, RechargeMoneyActivity.class);
        tab.click(R.id.btn_outmoney, OutMoneyUseActivity.class);
    }
}
