/*
 * Drives the goods detail screen under Robolectric against the local server, mostly reaching it
 * the way a user does. open builds MainActivity, waits for the hot-goods list, lays it out so its
 * rows exist, clicks one row, and builds the detail activity from the intent that click recorded.
 * It then waits for the goods name to fill in. Tests share the one server started before the class
 * and per-user state made by Session.newUser. What the screen sent is read back through
 * Session.server and LocalServer lists, while toasts and recorded intents show the result of each
 * tap.
 */
package pelvovex.com.jsyg.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.EventFailures;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.ui.Login.LoginActivity;
import pelvovex.com.jsyg.ui.Login.MainActivity;

/** The goods detail, opened from the home tab's hot goods: what it shows, favourites, the cart, its buttons. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * Starts the shared local server once for the class; open and every test need it to answer.
     */
    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** Opens hot goods i of the home tab (by sales: 105, 101, 103, 102) once its detail has arrived. */
    static GoodsDetailActivity open(int i) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView hot = main.findViewById(R.id.rv_hotGoods);
        // The list has no rows to click until an adapter is set, so clicking before this wait
        // could find nothing.
        assertTrue(Idle.until(() -> hot.getAdapter() != null));
        // A RecyclerView makes its child views only after measure and layout; the 2000 by 600 box
        // gives rows for getChildAt(i) to return.
        hot.measure(0, 0);
        hot.layout(0, 0, 2000, 600);
        hot.getChildAt(i).performClick();
        // The click only records an intent, it starts nothing, so the detail screen is built from
        // that intent to keep its extras such as the goods id.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A non-empty name marks the detail response as arrived, so callers get a filled screen.
        assertTrue(Idle.until(() -> text(detail, R.id.tv_goodsName).length() > 0));
        return detail;
    }

    /**
     * Reads a TextView's text as a String; a view of another kind under id throws
     * ClassCastException.
     */
    static String text(GoodsDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the newest intent the screen asked to start, or null if none, and removes it, so two
     * calls in a row do not return the same intent.
     */
    static Intent next(GoodsDetailActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aPriceEventWhileTheGoodsAreOnTheirWayDoesNoHarm() {
        String path = "/shop/api/goods/getGoodsDetail.json";
        CountDownLatch held = new CountDownLatch(1);
        // The one-slot array lets the lambda reach a value assigned after the lambda is written.
        // route's return value is what the finally block puts back, so once released the wrapper
        // hands the request to that same endpoint.
        LocalServer.Endpoint[] detail = new LocalServer.Endpoint[1];
        detail[0] = LocalServer.get().route(path, req -> {
            held.await();
            return detail[0].handle(req);
        });
        // The route is restored before the latch opens, so the held request and later tests are
        // served normally even if the assertion fails.
        try {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "101");
            GoodsDetailActivity screen = Robolectric.buildActivity(GoodsDetailActivity.class, i).setup().get();
            // EventFailures.post delivers the event to the screen and returns what went wrong; an
            // empty list means no handler failed while the goods were missing.
            assertEquals(List.of(), EventFailures.post(new EventGoodsCurrentPrice("价格改变了"), screen));
        } finally {
            LocalServer.get().route(path, detail[0]);
            held.countDown();
        }
    }

    @Test
    public void showsTheGoodsWithTheLivePriceImagesAndPage() {
        // Row 1 is goods 101, going by the sales order in open.
        GoodsDetailActivity a = open(1);
        assertEquals("白银纪念章 50g", text(a, R.id.tv_goodsName));
        assertEquals("白银", text(a, R.id.tv_country));
        assertEquals("定购    ￥100.0", text(a, R.id.tv_price_dz));
        assertEquals("库存：充足", text(a, R.id.tv_kucun));
        assertEquals(View.GONE, a.findViewById(R.id.tv_addcar).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_customer).getVisibility());
        // the order price follows the server's quote
        assertTrue(Idle.until(() -> text(a, R.id.tv_price).equals("" + (float) LocalServer.get().quotes.current("AG"))));

        ViewPager pager = a.findViewById(R.id.mViewPager);
        ViewGroup dots = a.findViewById(R.id.mViewGroup);
        // The pager has three images; selecting the last gives dot 2 the selected image and leaves
        // dot 0 normal.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(R.mipmap.ic_point_selected, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_point_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        // The web view loads the page the server serves for goods 101.
        assertEquals(LocalServer.get().pageUrl("goods_101"), shadowOf((WebView) a.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void favouriteNeedsALoginAndGoesOnAndOffOnTheServer() {
        GoodsDetailActivity a = open(1);
        // With nobody logged in, the favourite tap leads to the login screen instead of the
        // server.
        a.findViewById(R.id.iv_collection).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

        String phone = Session.newUser("5000.00");
        // The screen is opened again after the user is created, so the new screen starts with that
        // user.
        a = open(1);
        CheckBox fav = a.findViewById(R.id.iv_collection);
        // Gives the favourite state time to load, so the unchecked assertion is not read before it
        // arrives.
        Idle.run(200);
        assertEquals(false, fav.isChecked());
        fav.performClick();
        assertTrue(Idle.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // The user's focus list on the server now holds exactly goods 101.
        assertEquals(List.of("101"), Session.server(phone).get("focus"));

        // A fresh screen must show the checked state it loaded from the server, which shows it was
        // stored; one tap then removes it.
        CheckBox again = open(1).findViewById(R.id.iv_collection);
        assertTrue(Idle.until(again::isChecked));
        again.performClick();
        assertTrue(Idle.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(List.of(), Session.server(phone).get("focus"));
    }

    @Test
    public void quantityAndAddToCartFillTheUsersCart() {
        String phone = Session.newUser("5000.00");
        // Row 2 is goods 103, which has the fixed price 459.0 and hides the k-line and customer
        // buttons.
        GoodsDetailActivity a = open(2);
        assertEquals("459.0", text(a, R.id.tv_price));
        assertEquals(View.GONE, a.findViewById(R.id.tv_kline).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_customer).getVisibility());
        // Down at 1 leaves 1, so the quantity stops at 1; then three ups and one down give 1 + 3 -
        // 1 = 3.
        a.findViewById(R.id.btn_amount_down).performClick();
        assertEquals("1", text(a, R.id.tv_amount_value));
        a.findViewById(R.id.btn_amount_up).performClick();
        a.findViewById(R.id.btn_amount_up).performClick();
        a.findViewById(R.id.btn_amount_up).performClick();
        a.findViewById(R.id.btn_amount_down).performClick();
        assertEquals("3", text(a, R.id.tv_amount_value));

        // The cart gains a single entry for goods 103 whose stock is the chosen 3.
        a.findViewById(R.id.tv_addcar).performClick();
        assertTrue(Idle.until(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast())));
        List<Map<String, Object>> cart = LocalServer.get().userList(Session.server(phone), "cart");
        assertEquals(1, cart.size());
        assertEquals("103", cart.get(0).get("goodsId"));
        assertEquals(3, cart.get(0).get("stock"));
    }

    @Test
    public void serviceButtonOpensTheServiceScreen() {
        GoodsDetailActivity a = open(1);
        // The service icon opens the customer-service screen.
        a.findViewById(R.id.iv_kefu).performClick();
        assertEquals(KeFuUserActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
