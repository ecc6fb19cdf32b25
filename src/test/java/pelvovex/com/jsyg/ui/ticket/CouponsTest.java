/*
 * Drives the coupon screens through Robolectric against LocalServer, which is started once for the
 * whole class. Most tests make a fresh user with Session.newUser; the last adds its own user so
 * that it can log in. Each test reads and edits that user's server-side coupon list through
 * coupons(phone), and the screens are expected to show those edits when they next load. The app
 * must read the user once before that list exists, so tests wait on it before editing it. The four
 * tests cover the coupons screen with its three tabs and paging, picking one coupon for an order,
 * the multi-hand discount rules, and the coupon count kept after login and main start.
 */
package pelvovex.com.jsyg.ui.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.GeneralGoodsDetailBean;
import pelvovex.com.jsyg.bean.TicketBean;
import pelvovex.com.jsyg.ui.Login.LoginActivity;
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.customer.CustomerGoodsActivity;
import pelvovex.com.jsyg.ui.me.ticket.DJQSelectedActivity;
import pelvovex.com.jsyg.ui.me.ticket.Keyong_DJQ_Activity;

/** My coupons, picking coupons for an order, and the coupon count, against the local server's coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * Started once for all tests; every test uses its own phone number, so coupon data from one
     * test does not reach another.
     */
    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> coupons(String phone) {
        // Returns the server's own list, not a copy of it, so the puts and adds the tests make
        // here change what the app's next request gets.
        return (List<Map<String, Object>>) Session.server(phone).get("coupons");
    }

    private static String text(ListView list, int row, int id) {
        // Binds a fresh row with a null convertView, so the text is read for any row, whether or
        // not it is on screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int row) {
        // Fires the list's item click listener as a tap would, passing the row number as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void myCouponsListUnusedUsedAndExpiredWithPullDownAndPullUp() {
        String phone = Session.newUser("5000.00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the app's first read gives the new user the seeded coupons; an order would use one, and 40 more are given
        assertTrue(Idle.until(() -> coupons(phone) != null && coupons(phone).size() == 7));
        // Status "1" marks the coupon used, so it appears on the used tab (count 1 at the check
        // below).
        coupons(phone).get(0).put("status", "1");
        for (int i = 0; i < 40; i++) {
            // A copy of coupon 1 with a new id, so the duplicate check below can tell the pages
            // apart. Seven seeded coupons, minus this used one and one expired one, plus 40
            // copies, gives 45 unused coupons.
            Map<String, Object> c = new LinkedHashMap<>(coupons(phone).get(1));
            c.put("id", LocalServer.get().newId());
            coupons(phone).add(c);
        }
        main.findViewById(R.id.layout_nav_me).performClick();
        // Gives the me tab time to settle before its coupon entry is clicked.
        Idle.run(100);
        main.findViewById(R.id.ll_me10).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DJQSelectedActivity.class.getName(), intent.getComponent().getClassName());
        DJQSelectedActivity screen = Robolectric.buildActivity(DJQSelectedActivity.class, intent).setup().get();

        ListView unused = screen.findViewById(R.id.lv_nouse);
        // The first page holds 40 of the 45 unused coupons.
        assertTrue(Idle.until(() -> unused.getAdapter().getCount() == 40));
        assertEquals("打折券  8折", text(unused, 0, R.id.tv_type));
        assertEquals("随意用", text(unused, 0, R.id.tv_sum));
        assertEquals("￥100.0", text(unused, 1, R.id.tv_sum));
        // scrolled to the list's end: the next page is appended, without repeats
        unused.setSelection(39);
        assertTrue(Idle.until(() -> unused.getAdapter().getCount() == 45));
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 45; i++) {
            ids.add(((TicketBean) unused.getAdapter().getItem(i)).getId());
        }
        // 45 distinct ids show that the second page neither repeats nor overlaps the first.
        assertEquals(45, ids.size());

        ViewPager pager = screen.findViewById(R.id.vp_home_page);
        screen.findViewById(R.id.rb_middle).performClick();
        // Clicking the middle radio button moves the pager; further down, moving the pager checks
        // the right button, so both directions are kept in step.
        assertEquals(1, pager.getCurrentItem());
        ListView used = screen.findViewById(R.id.lv_yesuse);
        assertTrue(Idle.until(() -> used.getAdapter().getCount() == 1));
        // another coupon used meanwhile: a pull-down shows it
        coupons(phone).get(2).put("status", "1");
        ((BGARefreshLayout) used.getParent()).beginRefreshing();
        // Only the used list is refreshed here; the unused list is not reloaded.
        assertTrue(Idle.until(() -> used.getAdapter().getCount() == 2));

        pager.setCurrentItem(2);
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_right)).isChecked());
        ListView expired = screen.findViewById(R.id.lv_yesnouse);
        // The third page's adapter can still be null until the pager builds that page.
        assertTrue(Idle.until(() -> expired.getAdapter() != null && expired.getAdapter().getCount() == 1));
        View row = expired.getAdapter().getView(0, null, expired);
        assertEquals("代金券", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_guoqi).getVisibility());
        // the row reused for a usable coupon loses the expired stamp
        row = unused.getAdapter().getView(0, row, unused);
        assertEquals(View.GONE, row.findViewById(R.id.img_guoqi).getVisibility());
    }

    @Test
    public void aCouponPickedOnTheOrderScreenReturnsToIt() {
        String phone = Session.newUser("5000.00");
        // the order screen as the goods detail's 定购 opens it
        GeneralGoodsDetailBean goods = new Gson().fromJson(new Gson().toJson(LocalServer.get().goods("101")), GeneralGoodsDetailBean.class);
        CustomerGoodsActivity order = Robolectric.buildActivity(CustomerGoodsActivity.class,
                new Intent(BaseApp.getInstance(), CustomerGoodsActivity.class).putExtra("goodsBean", goods)).setup().get();
        order.findViewById(R.id.ll_yhq).performClick();
        // The picker is built from the exact intent the order screen sent for a result, so it gets
        // the same extras.
        Intent intent = shadowOf(order).getNextStartedActivityForResult().intent;
        Keyong_DJQ_Activity picker = Robolectric.buildActivity(Keyong_DJQ_Activity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.lv_sell);
        // the unused coupons for any price or for 100 (the 代金券 for 200 and the expired one are left out)
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 5));
        assertEquals("代金券", text(list, 4, R.id.tv_type));
        tap(list, 4);
        // With a single hand, one tap picks the coupon and closes the picker.
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the result by itself, so the picker's result intent is
        // handed back with result code 102.
        shadowOf(order).receiveResult(intent, 102, shadowOf(picker).getResultIntent());
        assertEquals("已选择代金券支付", ((TextView) order.findViewById(R.id.tv_yjq)).getText().toString());
        // Row 4 of the picker is the server's coupon 4.
        assertEquals(coupons(phone).get(4).get("id"), shadowOf(picker).getResultIntent().getStringExtra("yjq_id"));
    }

    @Test
    public void moreHandsTakeDiscountCouponsOfOneDiscountUpToTheQuantity() {
        String phone = Session.newUser("5000.00");
        // Built directly with 2 hands and a price of 100, so more than one discount coupon may be
        // picked.
        Intent intent = new Intent(BaseApp.getInstance(), Keyong_DJQ_Activity.class).putExtra("amountValue", 2).putExtra("priceDg", 100f);
        Keyong_DJQ_Activity picker = Robolectric.buildActivity(Keyong_DJQ_Activity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.lv_sell);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 5));
        View done = picker.findViewById(R.id.btn_toolbar_done);
        tap(list, 4); // 代金券
        assertEquals("手数大于1手不能使用代金券", ShadowToast.getTextOfLatestToast());
        tap(list, 0); // 8折
        done.performClick();
        // One 8折 coupon for 2 hands is too few.
        assertEquals("打折券还没选够", ShadowToast.getTextOfLatestToast());
        tap(list, 3); // 5折
        assertEquals("只能选择同一类型的打折券", ShadowToast.getTextOfLatestToast());
        // with the 8折 one unticked, a 5折 one may be picked
        tap(list, 0);
        // Cleared so that the null check covers only the toast from the next tap.
        ShadowToast.reset();
        tap(list, 3);
        assertNull(ShadowToast.getTextOfLatestToast());
        // a pull-down reloads the coupons and forgets the picks
        Object shown = list.getAdapter().getItem(0);
        ((BGARefreshLayout) picker.findViewById(R.id.rl_normalview_refresh)).beginRefreshing();
        // The identity check proves the rows were reloaded as new objects; an unchanged count
        // alone would not.
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 5 && list.getAdapter().getItem(0) != shown));
        tap(list, 0);
        tap(list, 1);
        tap(list, 2);
        // Rows 0 and 1 are the two 8折 coupons; the third pick would exceed the 2 hands and is
        // refused.
        assertEquals("打折券已超过手数值", ShadowToast.getTextOfLatestToast());
        done.performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(102, shadowOf(picker).getResultCode());
        assertEquals("打折券", result.getStringExtra("yjq_type"));
        assertEquals(8, result.getIntExtra("yjq_zhekou", 0));
        // The ids are joined by commas in the order they were picked.
        assertEquals(coupons(phone).get(0).get("id") + "," + coupons(phone).get(1).get("id"), result.getStringExtra("yjq_id"));
    }

    @Test
    public void theCouponCountFollowsLoginAndMainStart() {
        // Taken from the clock so that each run uses an unused number: "137" plus 8 zero-padded
        // digits (0 to 99,999,999) gives 11 digits.
        String phone = "137" + String.format("%08d", System.nanoTime() / 1000 % 100_000_000);
        // Added straight to the server without Session, so the app is not logged in and the me tab
        // opens the login screen.
        LocalServer.get().addUser(phone, "123456", "5000.00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_nav_me).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Six coupons: the seven seeded ones minus the expired one. The same count is also stored
        // in the local database, as the next line checks.
        assertTrue(Idle.until(() -> BaseApp.getInstance().getTicketsNum() == 6));
        assertEquals(6, BaseApp.getInstance().getDb().selectDjqList().size());
        main.findViewById(R.id.layout_nav_me).performClick();
        Idle.run(100);
        assertEquals("6张", ((TextView) main.findViewById(R.id.tv_count)).getText().toString());

        coupons(phone).get(0).put("status", "1");
        // A new main screen recounts; with one more coupon used, the count drops from 6 to 5.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Idle.until(() -> BaseApp.getInstance().getTicketsNum() == 5));
        assertEquals(5, BaseApp.getInstance().getDb().selectDjqList().size());
    }
}
