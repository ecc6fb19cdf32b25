/*
 * Opens the goods detail for goods 101, shows its K-line dialog and checks the chart: 100 candles
 * at the preselected 15-minute interval, with the newest candle closing at the server's current
 * price for the AG series. A tap outside the dialog then closes it.
 */
package pelvovex.com.jsyg.ui.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.tifezh.kchartlib.chart.KChartView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.ui.home.GoodsDetailActivity;
import pelvovex.com.jsyg.view.CustomKlinView.BaseBottomView;
import pelvovex.com.jsyg.widgets.kline.KChartAdapter;
import pelvovex.com.jsyg.widgets.kline.KLineEntity;

/** The K-line dialog from a goods detail: the chart of the goods' catalog code, closed by a tap outside. */
@RunWith(RobolectricTestRunner.class)
public class KLineDialogTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void klineButtonOfAGoodsDetailShowsItsChart() {
        // The detail screen is opened directly with the goods id, without a login.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "101");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.tv_goodsName);
        // contentEquals compares against the CharSequence directly; the wait ensures the goods
        // have loaded before the K-line button is used.
        assertTrue(Idle.until(() -> "白银纪念章 50g".contentEquals(name.getText())));

        detail.findViewById(R.id.tv_kline).performClick();
        BaseBottomView dialog = (BaseBottomView) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        KChartAdapter candles = (KChartAdapter) ((KChartView) dialog.findViewById(R.id.kchart_view)).getAdapter();
        // The candles arrive asynchronously, and the 15-minute button is the one selected at
        // first.
        assertTrue(Idle.until(() -> candles.getCount() == 100));
        assertTrue(dialog.findViewById(R.id.tv_kline_15).isSelected());
        // the AG series: its newest candle closes at the current price
        KLineEntity newest = (KLineEntity) candles.getItem(99);
        // The tolerance of 0.006 allows for rounding the price to two decimals, which moves it by
        // at most 0.005.
        assertEquals(LocalServer.get().quotes.current("AG"), newest.Close, 0.006);

        long t = SystemClock.uptimeMillis();
        // y = −200 lies above the dialog's content, so the down and up events, 50 ms apart, count
        // as a tap outside it.
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, -200, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, -200, 0));
        // Gives the dismissal 400 ms to finish before checking that the dialog has closed.
        Idle.run(400);
        assertFalse(dialog.isShowing());
    }
}
