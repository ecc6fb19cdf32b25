/*
 * Reaches the order-goods pages through the home tab's 定制 tile and checks the first page. It
 * covers the quote header against the stored quote and its changes, the chart intervals and their
 * reload on price events, the paged goods list and its buttons, the news and calendar lists, and a
 * failed news load. openFromHome and page bring up a page once its chart holds 100 candles and its
 * goods are listed; spacing turns the first two candles' times into minutes. Two tests swap a
 * LocalServer route and restore it in a finally block so that later tests see the normal data.
 */
package pelvovex.com.jsyg.ui.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.tifezh.kchartlib.chart.KChartView;
import com.github.tifezh.kchartlib.chart.MinuteChartView;
import com.github.tifezh.kchartlib.chart.entity.IMinuteLine;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import localserver.LocalServer;
import localserver.Quotes;
import pelvovex.com.app.adapter.LVWealthCalendarAdapter;
import pelvovex.com.jsyg.EventFailures;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.adapter.LVDuJiaTuiJianAdapter;
import pelvovex.com.jsyg.adapter.LVGlobalGoodsAdapter;
import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.bean.ExchangeRatePrice;
import pelvovex.com.jsyg.bean.GeneralGoodsDetailBean;
import pelvovex.com.jsyg.kit.EventGoodsCurrentPrice;
import pelvovex.com.jsyg.ui.Login.LoginActivity;
import pelvovex.com.jsyg.ui.Login.MainActivity;
import pelvovex.com.jsyg.ui.customer.CustomerGoodsActivity;
import pelvovex.com.jsyg.ui.customer.CustomerListActivity;
import pelvovex.com.jsyg.ui.home.AllGoodsTopActivity;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;
import pelvovex.com.jsyg.ui.me.WebViewUseActivity;
import pelvovex.com.jsyg.widgets.kline.KChartAdapter;
import pelvovex.com.jsyg.widgets.kline.KLineEntity;

/** The order-goods pages (定制 tile on the home tab): quote header, chart intervals, goods list, news and calendar. */
@RunWith(RobolectricTestRunner.class)
public class OrderGoodsPagesTest {
    /**
     * At least one integer digit and exactly two decimals, so 5.5 is shown as "5.50".
     */
    private static final DecimalFormat FMT = new DecimalFormat("##0.00");
    /**
     * The K-line data path, swapped for an empty response in the chart test.
     */
    private static final String KDATA = "/shop/api/data/getKData.json";

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void pageShowsTheStoredQuoteAndFollowsEachPriceEvent() {
        AllGoodsTopActivity top = openFromHome();
        TabLayout tabs = top.findViewById(R.id.tab_market);
        assertEquals(4, tabs.getTabCount());
        assertEquals("白银", tabs.getTabAt(0).getText().toString());
        assertEquals("定制", tabs.getTabAt(3).getText().toString());
        View page = page(top, 0);
        TextView price = page.findViewById(R.id.tv_price1);
        // Right after opening, the header shows the quote stored in the local database.
        assertEquals(header(stored("AG")), price.getText().toString());

        String first = price.getText().toString();
        // Waits until a new price from the server changes the header, then compares it with the
        // quote stored at that point.
        assertTrue(Idle.until(() -> !price.getText().toString().equals(first)));
        ExchangeRatePrice now = stored("AG");
        assertEquals(header(now), price.getText().toString());
        // The colour is checked only when an arrow is shown, that is, when the price and the close
        // differ at two decimals.
        if (!header(now).equals(FMT.format(now.getPrice()))) {
            int colour = top.getResources().getColor(header(now).endsWith("↑") ? R.color.up : R.color.down);
            assertEquals(colour, price.getCurrentTextColor());
        }
        assertEquals(FMT.format(now.getOpen()), text(page, R.id.tv_open));
        assertEquals(FMT.format(now.getClose()), text(page, R.id.tv_close));
        assertEquals(FMT.format(now.getHigh()), text(page, R.id.tv_high));
        assertEquals(FMT.format(now.getLow()), text(page, R.id.tv_low));
        // %tF %<tT formats the update time as yyyy-MM-dd HH:mm:ss; %<tT reuses the same argument.
        assertEquals(String.format("%tF %<tT", now.getUpdateTime()), text(page, R.id.tv_time));

        top.findViewById(R.id.btn_toolbar_done).performClick();
        // The toolbar's done button opens the customer list.
        assertEquals(CustomerListActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chartShowsEachIntervalAndItsReloadKeepsFifteenMinutes() {
        View page = page(openFromHome(), 0);
        KChartView kchart = page.findViewById(R.id.kchart_view);
        MinuteChartView minute = page.findViewById(R.id.minuteChartView);
        KChartAdapter candles = (KChartAdapter) kchart.getAdapter();
        // The 15-minute button is selected at first, which matches the spacing of 15 between
        // candles.
        assertTrue(page.findViewById(R.id.tv_time3).isSelected());
        assertEquals(100, candles.getCount());
        assertEquals(15, spacing(candles));

        // every 11th price event reloads the chart shown
        Object shown = candles.getItem(0);
        for (int i = 0; i < 11; i++) {
            EventBus.getDefault().post(new EventGoodsCurrentPrice("价格改变了"));
        }
        assertTrue(Idle.until(() -> candles.getItem(0) != shown));
        assertEquals(15, spacing(candles));
        // The reload keeps both the 15-minute candles and the selected button.
        assertTrue(page.findViewById(R.id.tv_time3).isSelected());

        page.findViewById(R.id.tv_time1).performClick();
        assertTrue(Idle.until(() -> minute.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, kchart.getVisibility());
        List<IMinuteLine> points = minute.getPoints();
        assertEquals(100, points.size());
        // floorMod by one day keeps the gap at 60000 ms across midnight: from 23:59 to 00:00 the
        // raw gap is −86340000, which becomes 60000.
        assertEquals(60_000L, Math.floorMod(points.get(1).getDate().getTime() - points.get(0).getDate().getTime(), 86_400_000L));
        // the previous close drawn is the oldest price of the line
        assertEquals(points.get(0).getPrice(), yesClose(minute), 0f);

        page.findViewById(R.id.tv_time2).performClick();
        // tv_time2 switches back to the K-line chart with 5-minute candles.
        assertTrue(Idle.until(() -> kchart.getVisibility() == View.VISIBLE && spacing(candles) == 5));
        // an empty minute line still switches to the minute chart
        LocalServer.Endpoint lines = LocalServer.get().route(KDATA, req -> LocalServer.ok(List.of()));
        try {
            page.findViewById(R.id.tv_time1).performClick();
            assertTrue(Idle.until(() -> minute.getVisibility() == View.VISIBLE));
        } finally {
            LocalServer.get().route(KDATA, lines);
        }
        page.findViewById(R.id.tv_time5).performClick();
        // tv_time5 loads 60-minute candles.
        assertTrue(Idle.until(() -> spacing(candles) == 60));
        KLineEntity last = (KLineEntity) candles.getItem(99);
        // The newest hourly candle has a low no higher than its open and close, and a high no
        // lower than both.
        assertTrue(last.Low <= Math.min(last.Open, last.Close) && last.High >= Math.max(last.Open, last.Close));
    }

    @Test
    public void goodsListPagesOnAndItsButtonsOpenTheOrderAndTheDetail() {
        AllGoodsTopActivity top = openFromHome();
        View page = page(top, 0);
        ListView list = page.findViewById(R.id.lv_all_goods);
        // The first page of the goods list holds 20 goods.
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 20));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("白银纪念章 50g", text(row, R.id.tv_goodsName));
        assertEquals("订购价：￥100.0", text(row, R.id.tv_orderPrice));
        assertEquals("手续费：￥8.0", text(row, R.id.tv_operatePrice));
        // The price column follows the current AG quote, formatted through a float; the row is
        // built again on each poll because the row built earlier does not update.
        assertTrue(Idle.until(() -> text(list.getAdapter().getView(0, null, list), R.id.tv_goodsPrice)
                .equals("￥" + FMT.format((float) LocalServer.get().quotes.current("AG")))));
        // The production-country column shows the category name, 白银.
        assertEquals("白银", text(row, R.id.tv_produceCountry));

        pullUp(page);
        // One pull-up adds page 2, which brings 5 more goods.
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 25));
        // back on the goods tab the list starts again at page 1, and the next pull-up brings page 2
        page.findViewById(R.id.tv_sort2).performClick();
        // Switching to 独家推荐 replaces the adapter, which is how the switch is detected.
        assertTrue(Idle.until(() -> list.getAdapter() instanceof LVDuJiaTuiJianAdapter));
        page.findViewById(R.id.tv_sort1).performClick();
        assertTrue(Idle.until(() -> list.getAdapter() instanceof LVGlobalGoodsAdapter && list.getAdapter().getCount() == 20));
        pullUp(page);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 25));
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 25; i++) {
            ids.add(((GeneralGoodsDetailBean) list.getAdapter().getItem(i)).getId());
        }
        // 25 distinct ids show that page 2 did not repeat any goods from page 1.
        assertEquals(25, ids.size());

        row = list.getAdapter().getView(0, null, list);
        // nobody is logged in: the button asks for the login; once logged in, the same row opens the order
        row.findViewById(R.id.btn_down).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        Session.newUser("5000.00");
        row.findViewById(R.id.btn_down).performClick();
        Intent order = shadowOf(top).getNextStartedActivity();
        assertEquals(CustomerGoodsActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the goods as a serialized GeneralGoodsDetailBean together with a
        // colour extra.
        assertEquals("绿色", order.getStringExtra("color"));
        assertEquals("101", ((GeneralGoodsDetailBean) order.getSerializableExtra("goodsBean")).getId());
        // Clicking the row's body, unlike the button, opens the goods detail with the goods id.
        row.findViewById(R.id.mLinearLayout).performClick();
        Intent detail = shadowOf(top).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
    }

    @Test
    public void exclusivesAndCalendarShowAndAFailedLoadKeepsTheTab() {
        AllGoodsTopActivity top = openFromHome();
        View page = page(top, 0);
        ListView list = page.findViewById(R.id.lv_all_goods);
        page.findViewById(R.id.tv_sort2).performClick();
        assertTrue(Idle.until(() -> list.getAdapter() instanceof LVDuJiaTuiJianAdapter));
        // Four news items are listed; the first two carry the labels 实时 and 策略.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("美联储官员讲话，原油快速走高", text(row, R.id.tv_title));
        assertEquals("实时", text(row, R.id.tv_label));
        assertEquals("金石快讯", text(row, R.id.tv_name));
        assertEquals("策略", text(list.getAdapter().getView(1, null, list), R.id.tv_label));
        row.findViewById(R.id.mRelativeLayout).performClick();
        Intent web = shadowOf(top).getNextStartedActivity();
        assertEquals(WebViewUseActivity.class.getName(), web.getComponent().getClassName());
        // A news row opens WebViewUseActivity with the item's page URL and the fixed title 独家推荐.
        assertEquals(LocalServer.get().pageUrl("news_oil_live"), web.getStringExtra("url"));
        assertEquals("独家推荐", web.getStringExtra("title"));

        page.findViewById(R.id.tv_sort3).performClick();
        assertTrue(Idle.until(() -> list.getAdapter() instanceof LVWealthCalendarAdapter));
        // The calendar view shows the date strip ll_group, which the other lists hide.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_group).getVisibility());
        // The first date cell shows today in MM-dd form and is selected.
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date()), text(page, R.id.tv_date1));
        assertTrue(page.findViewById(R.id.tv_date1).isSelected());
        // Three events are listed for today.
        assertEquals(3, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("09:30", text(row, R.id.tv_time));
        assertEquals("中国5月CPI年率", text(row, R.id.tv_node));
        assertEquals(R.mipmap.zhongguo, flag(row));
        // Choosing the fourth day selects its week label, and the list shows that day's events
        // without waiting.
        page.findViewById(R.id.mRelativeLayout4).performClick();
        assertTrue(page.findViewById(R.id.tv_week4).isSelected());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("美联储利率决议上限", text(row, R.id.tv_node));
        // A missing actual value is shown as --.
        assertEquals("前值:5.50% 预测值:5.50% 实际值:--", text(row, R.id.tv_value));
        assertEquals(R.mipmap.faguo, flag(list.getAdapter().getView(2, null, list)));

        // the news service is down: the calendar stays picked and the reason is shown
        LocalServer s = LocalServer.get();
        // Every news request now fails with that message until the finally block restores
        // s.quotes::news.
        s.route(Quotes.NEWS, req -> LocalServer.fail("资讯服务维护中"));
        try {
            page.findViewById(R.id.tv_sort2).performClick();
            assertTrue(Idle.until(() -> "资讯服务维护中".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            s.route(Quotes.NEWS, s.quotes::news);
        }
        assertTrue(page.findViewById(R.id.tv_sort3).isSelected());
        assertFalse(page.findViewById(R.id.tv_sort2).isSelected());
        // The failed load leaves the calendar selected and its date strip visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_group).getVisibility());
    }

    @Test
    public void withoutCategoriesAPriceEventDoesNoHarm() {
        // Built without an intent from the home tab, so the page has no categories.
        AllGoodsTopActivity top = Robolectric.buildActivity(AllGoodsTopActivity.class).setup().get();
        // EventFailures.post returns what went wrong while the activity handled the event; an
        // empty list means no subscriber failed.
        assertEquals(List.of(), EventFailures.post(new EventGoodsCurrentPrice("价格改变了"), top));
    }

    /** The minute chart's previous close, as it was handed to it. */
    private static float yesClose(MinuteChartView minute) {
        try {
            // mYesClosePrice is private to MinuteChartView, so it is read by reflection; a missing
            // field is raised as an AssertionError.
            java.lang.reflect.Field f = MinuteChartView.class.getDeclaredField("mYesClosePrice");
            f.setAccessible(true);
            return f.getFloat(minute);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The home tab's category grid, then its 定制 tile, as a user reaches the order-goods pages. */
    private static AllGoodsTopActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView classes = main.findViewById(R.id.rv_class);
        // Waits for the four categories and for a stored price list, which the order-goods page
        // shows in its header.
        assertTrue(Idle.until(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 4
                && BaseApp.getInstance().getDb().selectPriceList() != null));
        classes.measure(0, 0);
        // Measuring and laying out the RecyclerView creates its child views; without this,
        // getChildCount would be 0 and no tile could be clicked.
        classes.layout(0, 0, 1080, 1920);
        for (int i = 0; i < classes.getChildCount(); i++) {
            // Every child labelled 定制 is clicked; the next started activity is then checked.
            if ("定制".equals(text(classes.getChildAt(i), R.id.tv_className))) {
                classes.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AllGoodsTopActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AllGoodsTopActivity.class, next).setup().get();
    }

    /** Page i once it shows its chart and its goods. */
    private static View page(AllGoodsTopActivity top, int i) {
        ViewPager pager = top.findViewById(R.id.vp_market);
        // A one-element array lets the lambda store the view it found, since a lambda can only
        // capture effectively final locals.
        View[] page = new View[1];
        // Waits until the page's view exists, its chart holds 100 candles and its goods list is
        // not empty.
        assertTrue(Idle.until(() -> (page[0] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView()) != null
                && ((KChartView) page[0].findViewById(R.id.kchart_view)).getAdapter().getCount() == 100
                && ((ListView) page[0].findViewById(R.id.lv_all_goods)).getAdapter().getCount() > 0));
        return page[0];
    }

    /** Scrolls the page to its end and pulls up there, where the refresh layout asks for more. */
    private static void pullUp(View page) {
        ViewGroup refresh = page.findViewById(R.id.rl_normalview_refresh);
        ScrollView scroll = (ScrollView) refresh.getChildAt(0);
        // Scrolls to the bottom of the content so that the refresh layout treats the drag as a
        // pull-up for more.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // The finger moves from y = 300 to y = 50, an upward drag of 250 px, and is lifted there.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    private static ExchangeRatePrice stored(String code) {
        for (ExchangeRatePrice p : BaseApp.getInstance().getDb().selectPriceList()) {
            if (code.equals(p.getCode())) {
                return p;
            }
        }
        // A missing code stops the test with a message naming that code.
        throw new AssertionError("no stored quote for " + code);
    }

    private static String header(ExchangeRatePrice p) {
        double now = Double.parseDouble(FMT.format(p.getPrice()));
        double close = Double.parseDouble(FMT.format(p.getClose()));
        // Compares the values rounded to two decimals, so a price of 5.678 and a close of 5.676
        // both become 5.68 and get no arrow.
        return FMT.format(p.getPrice()) + (now > close ? "↑" : now < close ? "↓" : "");
    }

    /** Minutes between the first two candles. */
    private static int spacing(KChartAdapter candles) {
        // floorMod by 1440 handles candles that cross midnight: from 23:45 to 00:00 the raw
        // difference is −1425, which becomes 15.
        return Math.floorMod(minutes((KLineEntity) candles.getItem(1)) - minutes((KLineEntity) candles.getItem(0)), 1440);
    }

    private static int minutes(KLineEntity e) {
        // Reads the candle's Date as HH:mm: "09:30" gives 9 × 60 + 30 = 570.
        return Integer.parseInt(e.Date.substring(0, 2)) * 60 + Integer.parseInt(e.Date.substring(3));
    }

    private static int flag(View row) {
        // Returns the resource id that the row's flag drawable was created from, for comparison
        // with R.mipmap values.
        return shadowOf(((ImageView) row.findViewById(R.id.mMineCircleImageView)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
