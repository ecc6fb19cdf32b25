/*
 * Mixes lookups on the app's local database with time formatting and a ticket refresh.
 * getGoodsPrice reads stored prices. getNouseDjq replaces the stored unused tickets with the
 * server's list and updates the app-wide ticket count.
 */
package pelvovex.com.jsyg.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pelvovex.com.jsyg.base.BaseApp;
import pelvovex.com.jsyg.base.BaseDB;
import pelvovex.com.jsyg.bean.ExchangeRatePrice;
import pelvovex.com.jsyg.bean.TicketBean;
import pelvovex.com.jsyg.net.BaseApi;
import pelvovex.com.jsyg.utils.helper.DataListener;

public class XMGTools {

    /**
     * 从数据库中的行情取该品类代码的当前价格，没有时为0
     */
    public static float getGoodsPrice(String catalogCode) {
        List<ExchangeRatePrice> list = BaseApp.getInstance().getDb().selectPriceList();
        // Scans every stored price in turn, and the first matching code wins. A null list or code
        // gives 0, so a zero price cannot be told apart from a missing one.
        if (list != null && catalogCode != null) {
            for (ExchangeRatePrice price : list) {
                if (catalogCode.equals(price.getCode())) {
                    return price.getPrice();
                }
            }
        }
        return 0;
    }

    /**
     * 毫秒时间 → HH:mm
     */
    public static String timeMinute(long addTime) {
        // Uses the device time zone. Input is in milliseconds, unlike CommonUtil.times, which
        // takes seconds.
        return new SimpleDateFormat("HH:mm").format(new Date(addTime));
    }

    /**
     * 毫秒时间 → yyyy-MM-dd HH:mm:ss
     */
    public static String timeAll(long updateTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(updateTime));
    }

    /**
     * 刷新本地保存的未使用代金券及其数量
     */
    public static void getNouseDjq() {
        String accessToken = BaseApp.getInstance().getConfigKit().getString("user_access_token", "");
        // Without a saved token, no request is made and the stored tickets stay as they are.
        if (accessToken.length() == 0) {
            return;
        }
        BaseApi.winnerTicketNew(1, accessToken, 1, 1000, "0", new DataListener() {
            @Override
            public void onSuccess(int eventTag, Object obj) {
                List<TicketBean> list = (List<TicketBean>) obj;
                BaseDB db = BaseApp.getInstance().getDb();
                // Old rows are deleted before the insert, so a null list clears the store and sets
                // the count to 0.
                db.deleteAllDjq();
                int size = 0;
                if (list != null) {
                    db.insertDjqList(list);
                    size = list.size();
                }
                BaseApp.getInstance().setTicketsNum(size);
            }

            @Override
            public void onError(int eventTag, String error) {
                // On error, the stored tickets and the count are left unchanged; only a log line
                // is written.
                L.e("getNouseDjq: " + error);
            }
        });
    }
}
