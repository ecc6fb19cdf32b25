package pelvovex.com.jsyg.ui.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.ui.Login.MainActivity;

/** A user's shop state on the local server for the cart and order tests, and the ways to the screens. */
public final class ShopState {
    private ShopState() {
    }

    /** Goods put in the cart through the server's joinCar, as the goods detail's 加入购物车 does. */
    public static void joinCar(String phone, String goodsId, int stock) {
        post(phone, "api/goods/joinCar.json", "goodsId", goodsId, "stock", String.valueOf(stock));
    }

    /** A saved address, through the server's addNewAddr. */
    public static void address(String phone, String name, boolean isDefault) {
        post(phone, "api/user/addNewAddr.json", "name", name, "phone", "13700000000", "idCard", "110101199001011234",
                "province", "北京市", "city", "北京市", "area", "东城区", "addr", "长安街1号", "flag", isDefault ? "1" : "0");
    }

    /** An order bought through the server's createOrder, as checkout pays it (to the user's first address); returns the order. */
    public static Map<String, Object> order(String phone, String goodsId, int stock) {
        List<Map<String, Object>> addresses = LocalServer.get().userList(Session.server(phone), "addresses");
        if (addresses.isEmpty()) {
            address(phone, "张三", true);
        }
        post(phone, "api/order/createOrder.json", "goodsIdStr", goodsId, "stockStr", String.valueOf(stock),
                "addrId", (String) addresses.get(0).get("id"));
        return orders(phone).get(0);
    }

    public static List<Map<String, Object>> orders(String phone) {
        return LocalServer.get().userList(Session.server(phone), "orders");
    }

    /** Posts a form to the shop server as the user; fails unless it answers code 1. */
    public static void post(String phone, String path, String... keyValues) {
        StringBuilder form = new StringBuilder("accessToken=" + Session.server(phone).get("access_token"));
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(LocalServer.get().base + "shop/" + path))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(), HttpResponse.BodyHandlers.ofString());
            assertTrue(r.body(), r.body().contains("\"code\":1"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen with the 购物车 tab opened (the user is logged in); returns the tab's fragment. */
    public static Fragment cartTab() {
        return cartTab(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** The 购物车 tab opened on this main screen. */
    public static Fragment cartTab(ActivityController<MainActivity> screen) {
        MainActivity main = screen.get();
        main.findViewById(R.id.layout_nav_mv).performClick();
        Idle.until(() -> main.getSupportFragmentManager().findFragmentByTag("mv") != null);
        return main.getSupportFragmentManager().findFragmentByTag("mv");
    }

    /** The cart tab's 结算 with every row ticked: the checkout screen it opens. */
    public static OrderActivity checkout(int rows) {
        Fragment cart = cartTab();
        ListView list = cart.getView().findViewById(R.id.lv_marketCarList);
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows));
        cart.getView().findViewById(R.id.tv_takeOrderButton).performClick();
        Intent next = shadowOf(cart.getActivity()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OrderActivity.class, next).setup().get();
    }

    /** A horizontal swipe over row `position` of a MyListView: it shows the row's delete button, which is pressed. */
    public static void swipeAndDelete(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, y, 0));
        latestPopup().getContentView().findViewById(R.id.btn_delete).performClick();
    }

    public static android.widget.PopupWindow latestPopup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A pull-down from the top of a refresh layout. */
    public static void pullDown(View refreshLayout) {
        float d = 200 * refreshLayout.getResources().getDisplayMetrics().density;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 10 + d, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 10 + d, 0));
    }
}
