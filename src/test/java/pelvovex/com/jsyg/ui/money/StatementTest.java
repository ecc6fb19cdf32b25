/*
 * Seeds a new user's bills on the local server: one 300 spend moved back three days, and 24
 * recharges of 10 at the current time. The statement screen opens on the range yesterday to today.
 * It therefore shows 20 of the 24 recharges first, with 240 of income and no spending. Pull-ups
 * page through the rest, recovering from one forced server failure, until the short page ends the
 * list. The start date is then moved a year back on the date wheel, and a search brings in the old
 * spend as a 25th row. Finally a pull-down returns the list to page 1.
 */
package pelvovex.com.jsyg.ui.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.ui.me.MeTab;
import pelvovex.com.jsyg.ui.me.money.MyIncomeActivity;
import pelvovex.com.jsyg.view.dateWheelView.WheelView;

/** 收支明细: the bills of the chosen dates, 20 a page, with the range's income and spending. */
@RunWith(RobolectricTestRunner.class)
public class StatementTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void statementShowsTheRangesBillsByPages() {
        String phone = Session.newUser("5000.00");
        LocalServer s = LocalServer.get();
        Map<String, Object> user = Session.server(phone);
        s.money(user, -300, "消费", "XF1");
        // createTime is in seconds. Subtracting 3×86400 dates the spend three days back, outside
        // the default range of yesterday to today.
        s.userList(user, "bills").get(0).put("createTime", String.valueOf(System.currentTimeMillis() / 1000 - 3 * 86400));
        // The 24 recharges of 10 add 240 of income. The newest, CZ24, is row 0, with a balance of
        // 5000−300+240 = 4940.00.
        for (int i = 1; i <= 24; i++) {
            s.money(user, 10, "充值", "CZ" + i);
        }

        MyIncomeActivity a = new MeTab().open(R.id.ll_me1, MyIncomeActivity.class);
        ListView list = a.findViewById(R.id.lv_sell);
        TextView start = a.findViewById(R.id.tv_startdate);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        assertEquals(day.format(c.getTime()), ((TextView) a.findViewById(R.id.tv_enddate)).getText().toString());
        c.add(Calendar.DATE, -1);
        assertEquals(day.format(c.getTime()), start.getText().toString());
        // Only 20 of the 24 matching bills make up page 1.
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 20));
        assertEquals("总收入：240.0", text(a, R.id.tv_count));
        assertEquals("总支出：0.0", text(a, R.id.tv_total));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("充值", text(row, R.id.tv_type));
        assertEquals("+10.0", text(row, R.id.tv_money));
        assertEquals(a.getResources().getColor(R.color.up), ((TextView) row.findViewById(R.id.tv_money)).getCurrentTextColor());
        assertEquals("流水号：CZ24", text(row, R.id.tv_orderNum));
        assertEquals("结余：4940.00", text(row, R.id.tv_total));

        // pull up: the next page; a page that failed is asked for again, and the short page is the end
        LocalServer.get().failOnce("/shop/api/bill/queryBillList.json");
        ShadowToast.reset();
        pullUp(list);
        assertTrue(Idle.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(20, list.getAdapter().getCount());
        // Each return to the top, with an idle, comes before a pull-up, so every pull-up is a
        // fresh move to the end of the list.
        list.setSelection(0);
        Idle.run(50);
        pullUp(list);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 24));
        list.setSelection(0);
        Idle.run(50);
        pullUp(list);
        // The last page held four rows, fewer than 20, so this pull-up only toasts. The toast is
        // asserted without polling.
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        list.setSelection(0);
        Idle.run(50);

        // a start date a year back from the date wheel, then search: the older spending comes in
        start.performClick();
        // Clicking the start date opens a popup window. Its content view holds the wheel and the
        // confirm button.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Idle.run(50);
        dragOneRowDown(pop.findViewById(R.id.date_wheelmorning));
        pop.findViewById(R.id.bt_wheel_datemorning_confirm).performClick();
        // The expected start date is today a year back. The day taken off the calendar earlier is
        // added back before the year is subtracted.
        c.add(Calendar.DATE, 1);
        c.add(Calendar.YEAR, -1);
        assertEquals(day.format(c.getTime()), start.getText().toString());
        a.findViewById(R.id.tv_search).performClick();
        // The search reloads page 1 for the new range. The wait ends when the spending total reads
        // 300.
        assertTrue(Idle.until(() -> text(a, R.id.tv_total).equals("总支出：300.0")));
        // The spend is the oldest bill, so it arrives on page 2 as the 25th row, shown as a
        // negative amount in the down colour.
        pullUp(list);
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 25));
        row = list.getAdapter().getView(24, null, list);
        assertEquals("-300.0", text(row, R.id.tv_money));
        assertEquals(a.getResources().getColor(R.color.down), ((TextView) row.findViewById(R.id.tv_money)).getCurrentTextColor());

        // pull down: page 1 again
        list.setSelection(0);
        Idle.run(50);
        View refresh = a.findViewById(R.id.rl_normalview_refresh);
        long t = SystemClock.uptimeMillis();
        // With the list at the top, a drag on the refresh layout from y 10 to y 600 is a
        // pull-down. It reloads page 1, so the count drops back to 20.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 20));
    }

    private static void pullUp(ListView list) {
        // Selecting the last row moves the list to its end, which these tests use as a pull-up for
        // the next page. The 100 ms idle lets the request start.
        list.setSelection(list.getAdapter().getCount() - 1);
        Idle.run(100);
    }

    /** Drags the wheel down by one row: the row above becomes the chosen one. */
    private static void dragOneRowDown(WheelView wheel) {
        // measure(0, 0) passes unspecified specs, which gives the wheel its natural height before
        // any layout.
        wheel.measure(0, 0);
        int h = wheel.getMeasuredHeight() / 5;   // five rows show
        int slop = android.view.ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop();
        long t = SystemClock.uptimeMillis();
        float y = 50;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The first move goes just past the touch slop so the drag is recognised, and the second
        // moves one row height further. The pointer then holds still for 1.8 s, so the release
        // carries no speed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + slop + 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + slop + 1 + h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1900, MotionEvent.ACTION_MOVE, 10, y + slop + 1 + h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, y + slop + 1 + h, 0));
    }

    /**
     * Two overloads let whole screens and the rows built by getView be read the same way.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
