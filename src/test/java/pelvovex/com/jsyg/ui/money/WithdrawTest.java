/*
 * Drives the withdrawal form under Robolectric against the in-process LocalServer, which is
 * started once for the class. The first test fills the form, using the bank picker and the
 * province-and-city picker screens, requests an SMS code and submits. It then reads the user's
 * server record for the moved balance, the withdrawal request, the bill and the bound card, and
 * reopens the form to see that card filled in and locked. The second test submits with one more
 * field filled each time to walk the client-side checks in order, then meets the server's
 * rejections of a wrong code and an oversized amount, and finds nothing changed on the server.
 */
package pelvovex.com.jsyg.ui.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.bean.CityBean;
import pelvovex.com.jsyg.ui.me.MeTab;
import pelvovex.com.jsyg.ui.me.money.CityListActivity;
import pelvovex.com.jsyg.ui.me.money.OutMoneyUseActivity;

/** 提现: the request with the card, the SMS code and the trade password; the server binds the card and freezes the amount. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test of this class, so both tests work against the same server
        // instance.
        LocalServer.start();
    }

    @Test
    public void withdrawalBindsTheCardAndFreezesTheAmount() {
        // The returned phone number is the key used later to fetch this user's server record and
        // the SMS code the server sent.
        String phone = Session.newUser("5000.00");
        // The balance checks after the submit read this same map, so they depend on it showing the
        // server's later changes.
        Map<String, Object> user = Session.server(phone);
        MeTab tab = new MeTab();
        // The activity is built from the intent that clicking the 我的 tab's withdraw button
        // produced, so it gets whatever extras that tab adds.
        OutMoneyUseActivity a = Robolectric.buildActivity(OutMoneyUseActivity.class, tab.click(R.id.btn_outmoney, OutMoneyUseActivity.class)).setup().get();
        assertEquals("5000.00", text(a, R.id.tv_total));
        // With no card bound yet, the form reports it in a toast once its card query returns;
        // asserting the result of Idle.until makes the test fail if that toast never appears.
        assertTrue(Idle.until(() -> "您还没有绑定银行卡".equals(ShadowToast.getTextOfLatestToast())));

        a.findViewById(R.id.tv_bank).performClick();
        pick(a, "中国建设银行");
        a.findViewById(R.id.tv_province).performClick();
        // The province picker takes two picks in one list screen: first the province, then a city
        // from the reloaded list.
        pick(a, "广东省", "广州市");
        assertEquals("中国建设银行", text(a, R.id.tv_bank));
        assertEquals("广东省", text(a, R.id.tv_province));
        assertEquals("广州市", text(a, R.id.tv_city));
        // the city field opens the same picker
        a.findViewById(R.id.tv_city).performClick();
        // Picking again through the city field replaces the city chosen before (广州市 becomes 深圳市).
        pick(a, "广东省", "深圳市");
        assertEquals("深圳市", text(a, R.id.tv_city));
        // 1200 of the 5000.00 balance, so the later checks expect 3800.00 available and 1200.00
        // frozen.
        type(a, R.id.et_number, "1200");
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_card, "6217000010000000001");
        type(a, R.id.et_bankswitch, "深圳分行");
        type(a, R.id.et_pwd, "123456");
        // The code the server sends is read from LocalServer.smsCodes under this phone number, in
        // place of a real SMS.
        a.findViewById(R.id.btn_get).performClick();
        assertTrue(Idle.until(() -> "验证码已发送您的手机上".equals(ShadowToast.getTextOfLatestToast())));
        type(a, R.id.et_messagecode, LocalServer.get().smsCodes.get(phone));
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(Idle.until(() -> "提现申请已提交，请耐心等待".equals(ShadowToast.getTextOfLatestToast())));
        // A successful submit closes the form.
        assertTrue(a.isFinishing());

        // balanceYes is the available amount and balanceNo the frozen one, both as two-decimal
        // strings: 5000.00 − 1200 = 3800.00.
        assertEquals("3800.00", user.get("balanceYes"));
        assertEquals("1200.00", user.get("balanceNo"));
        List<Map<String, Object>> requests = LocalServer.get().userList(user, "withdrawals");
        assertEquals(1, requests.size());
        assertEquals("1200.00", requests.get(0).get("txMoney"));
        assertEquals("6217000010000000001", requests.get(0).get("bankCard"));
        List<Map<String, Object>> bills = LocalServer.get().userList(user, "bills");
        assertEquals("提现", bills.get(0).get("billTypeName"));
        // The bill amount is a Double and negative for money going out.
        assertEquals(-1200.0, bills.get(0).get("billPrice"));
        Map<String, Object> card = LocalServer.get().userList(user, "bankCards").get(0);
        assertEquals("中国建设银行", card.get("bankName"));
        // The bound card keeps the second city pick, not the first.
        assertEquals("深圳市", card.get("city"));

        // next time the bound card fills the form and can't be changed
        OutMoneyUseActivity again = Robolectric.buildActivity(OutMoneyUseActivity.class, tab.click(R.id.btn_outmoney, OutMoneyUseActivity.class)).setup().get();
        // The prefill arrives after an asynchronous card query, so the test waits on the card
        // number before reading the other fields.
        assertTrue(Idle.until(() -> text(again, R.id.et_card).equals("6217000010000000001")));
        assertEquals("张三", text(again, R.id.et_name));
        assertEquals("深圳分行", text(again, R.id.et_bankswitch));
        assertEquals("广东省", text(again, R.id.tv_province));
        // Once a card is bound, the card number field is disabled and the bank field no longer
        // reacts to clicks.
        assertFalse(again.findViewById(R.id.et_card).isEnabled());
        assertFalse(again.findViewById(R.id.tv_bank).isClickable());
    }

    @Test
    public void withdrawalFormChecksEachField() {
        String phone = Session.newUser("5000.00");
        OutMoneyUseActivity a = Robolectric.buildActivity(OutMoneyUseActivity.class, new MeTab().click(R.id.btn_outmoney, OutMoneyUseActivity.class)).setup().get();
        assertTrue(Idle.until(() -> "您还没有绑定银行卡".equals(ShadowToast.getTextOfLatestToast())));
        // Each check is read from the latest toast right after the click, without waiting, so
        // these checks run on the client before any request is sent.
        submit(a, "请输入提现金额");
        // 6000 is more than the 5000.00 balance; the local check accepts it, and only the server
        // later refuses it for lack of funds.
        type(a, R.id.et_number, "6000");
        submit(a, "请输入持卡人姓名");
        type(a, R.id.et_name, "李四");
        submit(a, "请输入银行卡号");
        type(a, R.id.et_card, "6222000000000000002");
        submit(a, "请选择银行");
        // Setting the text of the picker-filled fields directly is enough, because the checks look
        // only at their text.
        type(a, R.id.tv_bank, "招商银行");
        submit(a, "请输入银行分行名称");
        type(a, R.id.et_bankswitch, "杭州分行");
        submit(a, "请选择省份");
        type(a, R.id.tv_province, "浙江省");
        submit(a, "请选择城市");
        type(a, R.id.tv_city, "杭州市");
        submit(a, "请输入交易密码");
        type(a, R.id.et_pwd, "123456");
        submit(a, "请输入验证码");
        // the server's own checks: the code it sent, then the available balance
        type(a, R.id.et_messagecode, "000000");
        // No code has been sent yet, so the server refuses any code.
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        a.findViewById(R.id.btn_get).performClick();
        assertTrue(Idle.until(() -> "验证码已发送您的手机上".equals(ShadowToast.getTextOfLatestToast())));
        type(a, R.id.et_messagecode, LocalServer.get().smsCodes.get(phone));
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(Idle.until(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast())));

        // After both refusals the balance is untouched, and no withdrawal or bank card was
        // recorded.
        Map<String, Object> user = Session.server(phone);
        assertFalse(a.isFinishing());
        assertEquals("5000.00", user.get("balanceYes"));
        assertTrue(LocalServer.get().userList(user, "withdrawals").isEmpty());
        assertTrue(LocalServer.get().userList(user, "bankCards").isEmpty());
    }

    /** Picks the rows with these names in the list screen the form opened, and hands its answer back. */
    private static void pick(OutMoneyUseActivity a, String... names) {
        // The form opened the list screen for a result; building that screen from the same intent
        // gives it the same extras.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class, open).setup().get();
        ListView lv = list.findViewById(R.id.lv_time);
        for (String name : names) {
            // The list fills asynchronously and reloads after a province click, so each name is
            // waited for before it is clicked.
            assertTrue(Idle.until(() -> row(lv, name) >= 0));
            lv.performItemClick(null, row(lv, name), 0);
        }
        // After the last pick the list screen has finished; its result code and intent are handed
        // to the form as the answer to its request.
        assertTrue(list.isFinishing());
        shadowOf(a).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private static int row(ListView lv, String name) {
        // Returns −1 while the list has no adapter or no row with that name; the rows are CityBean
        // items.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((CityBean) lv.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static void submit(OutMoneyUseActivity a, String toast) {
        a.findViewById(R.id.btn_submit).performClick();
        // Reads the latest toast immediately, so it only fits checks that the form makes without a
        // network call.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the text directly without key events, so any listeners that react only to typing are
     * not triggered.
     */
    private static void type(OutMoneyUseActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(OutMoneyUseActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
