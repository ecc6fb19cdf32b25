/*
 * Checks the 购物车 tab of MainActivity against carts seeded on the local server. The first test
 * seeds goods 101 ×2 and 105 ×1. In one session it follows row display, the tick and select-all
 * totals, opening a row's goods, swipe-delete, and 结算, whose intent carries the ticked rows as a
 * serialized list. The second test makes the cart request fail and checks that ordering and
 * select-all are both refused with toasts.
 */
package pelvovex.com.jsyg.ui.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.bean.MarketCarGoodsBean;
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;

/** The 购物车 tab: the user's cart rows, ticks and total, delete, goods detail, recommendations, 结算. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void cartListsTicksTotalsDeletesAndChecksOut() {
        String phone = Session.newUser("5000.00");
        ShopState.joinCar(phone, "101", 2);
        ShopState.joinCar(phone, "105", 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment cart = ShopState.cartTab(main);
        View v = cart.getView();
        ListView list = v.findViewById(R.id.lv_marketCarList);
        TextView cost = v.findViewById(R.id.tv_cost);
        RadioButton all = v.findViewById(R.id.rb_allChoose);
        RecyclerView recommended = v.findViewById(R.id.rv_recommendGoods);
        // Waits for both cart rows and for the recommendation adapter, which load separately.
        assertTrue(Idle.until(() -> list.getChildCount() == 2 && recommended.getAdapter() != null));
        View row = list.getChildAt(0);
        assertEquals("白银纪念章 50g", ((TextView) row.findViewById(R.id.tv_goodsName)).getText().toString());
        // The unit price shows one decimal, while the total below shows two.
        assertEquals("￥268.0", ((TextView) row.findViewById(R.id.goods_price)).getText().toString());
        assertEquals("x2", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertTrue(((RadioButton) row.findViewById(R.id.rb_select)).isChecked());
        // The total sums price × quantity over the ticked rows: 268 × 2 + 199 × 1 = 735.00.
        assertEquals("￥735.00", cost.getText().toString());
        // the goods flagged 5000
        assertEquals(3, recommended.getAdapter().getItemCount());

        // untick the second row; shown again, the tab reloads with every row ticked, and select-all clears them
        list.getChildAt(1).findViewById(R.id.rb_select).performClick();
        // Without goods 105 only 268 × 2 = 536.00 remains, and select-all unticks as soon as any
        // row is unticked.
        assertEquals("￥536.00", cost.getText().toString());
        assertFalse(all.isChecked());
        main.pause().resume();
        assertTrue(Idle.until(() -> all.isChecked() && "￥735.00".contentEquals(cost.getText())));
        // Select-all on a fully ticked cart clears every tick: the total drops to 0.00 and the box
        // itself unchecks; a second click ticks all rows again.
        all.performClick();
        assertEquals("￥0.00", cost.getText().toString());
        assertFalse(all.isChecked());
        all.performClick();
        assertEquals("￥735.00", cost.getText().toString());
        assertTrue(all.isChecked());

        // Position 1 is goods 105, whose id travels in the "id" extra.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = shadowOf(cart.getActivity()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.getStringExtra("id"));

        assertTrue(Idle.until(() -> list.getChildCount() == 2));
        ShopState.swipeAndDelete(list, 1);
        List<java.util.Map<String, Object>> serverCart = LocalServer.get().userList(Session.server(phone), "cart");
        // The delete goes to the server; the wait ends once both the server cart and the adapter
        // hold one row.
        assertTrue(Idle.until(() -> serverCart.size() == 1 && list.getAdapter().getCount() == 1));
        assertEquals("101", serverCart.get(0).get("goodsId"));
        // The total is recomputed from the remaining row, 268 × 2.
        assertEquals("￥536.00", cost.getText().toString());

        v.findViewById(R.id.tv_takeOrderButton).performClick();
        Intent order = shadowOf(cart.getActivity()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<MarketCarGoodsBean> rows = (List<MarketCarGoodsBean>) order.getSerializableExtra("MarketCarGoods");
        assertEquals(1, rows.size());
        assertEquals("101", rows.get(0).getGoodsId());
    }

    @Test
    public void aCartThatDidNotLoadHasNothingToOrderOrSelect() {
        Session.newUser("5000.00");
        // The cart list request fails, so the tab has no rows.
        LocalServer.get().failOnce("/shop/api/goods/getUserCarList.json");
        View v = ShopState.cartTab().getView();
        // Gives the failed load time to finish before the buttons are tried.
        Idle.run(500);
        v.findViewById(R.id.tv_takeOrderButton).performClick();
        assertEquals("请至少选中一种商品", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.rb_allChoose).performClick();
        assertEquals("购物车中没有商品", ShadowToast.getTextOfLatestToast());
    }
}
