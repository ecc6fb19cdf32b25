/*
 * Checks BaseDB on a real SQLite database under Robolectric. Price quotes saved under one id
 * replace each other, and ticket lists are stored, read back and cleared. Each bean is built from
 * JSON with Gson, so it carries only the fields that JSON names.
 */
package pelvovex.com.jsyg.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelvovex.com.jsyg.bean.ExchangeRatePrice;
import pelvovex.com.jsyg.bean.TicketBean;

/** BaseDB as the app uses it, through the DbUtils replacement on real SQLite. */
@RunWith(RobolectricTestRunner.class)
public class BaseDBTest {

    private final Gson gson = new Gson();

    @Test
    public void quotesAndTicketsAreSavedReadAndDeleted() {
        BaseDB db = new BaseDB(RuntimeEnvironment.getApplication());
        // A new database answers the price query with null, not an empty list, so callers must
        // null-check the first read.
        assertNull(db.selectPriceList());

        // as MainActivity stores each answer of the server: the list index as the id, saved again every time
        for (String price : new String[]{"3850.5", "3851"}) {
            ExchangeRatePrice ag = gson.fromJson("{\"code\":\"AG\",\"price\":" + price + "}", ExchangeRatePrice.class);
            ag.setId("0");
            db.insertPriceBean(ag);
        }
        // Two saves under id "0" leave one row, and the price read back is the second one, 3851.
        // So saving with an existing id replaces the row instead of adding one.
        assertEquals(1, db.selectPriceList().size());
        assertEquals(3851f, db.selectPriceById("0").getPrice(), 0);
        assertEquals("AG", db.selectPriceById("0").getCode());

        db.insertDjqList(Arrays.asList(gson.fromJson("{\"id\":\"7\",\"type\":1}", TicketBean.class),
                gson.fromJson("{\"id\":\"8\",\"type\":2}", TicketBean.class)));
        List<TicketBean> tickets = db.selectDjqList();
        assertEquals(2, tickets.size());
        // Clearing removes both tickets, and the next read gives an empty list rather than null.
        db.deleteAllDjq();
        assertEquals(0, db.selectDjqList().size());
    }
}
