/*
 * Wraps an xUtils DbUtils database that caches exchange-rate prices, PinjinBean messages and
 * TicketBean coupons on the device. Writes use saveOrUpdate, so a row with an existing id is
 * replaced rather than duplicated. Every method catches DbException, prints it and returns
 * normally, so callers can't tell a failed write from a successful one. Reads return null when the
 * query throws, and callers must check for it. BaseApp creates one instance in onCreate.
 */
package pelvovex.com.jsyg.base;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

import pelvovex.com.jsyg.bean.ExchangeRatePrice;
import pelvovex.com.jsyg.bean.PinjinBean;
import pelvovex.com.jsyg.bean.TicketBean;

public class BaseDB {
    private DbUtils db;
    public static String USER_TABLE_NAME = "cn_drc_PinJin_bean_UserBean";

    public BaseDB(Context context) {
        db = DbUtils.create(context);
    }

    /**
     * 写入汇率队列
     */
    public void insertPriceList(List<ExchangeRatePrice> list) {
        try {
            // The whole list is saved in one call. A failure is only printed, so nothing tells the
            // caller whether it was stored.
            db.saveOrUpdateAll(list);
        } catch (DbException e) {
            e.printStackTrace();

        }
    }

    /**
     * 添加汇率信息
     */
    public void insertPriceBean(ExchangeRatePrice priceBean) {
        try {
            db.saveOrUpdate(priceBean);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public List<ExchangeRatePrice> selectPriceList() {
        List<ExchangeRatePrice> list = null;
        try {
            list = db.findAll(ExchangeRatePrice.class);
        } catch (DbException e) {
            e.printStackTrace();

        }
        return list;
    }

    public ExchangeRatePrice selectPriceById(String id) {
        ExchangeRatePrice price = null;
        try {
            // Looks up by the bean's id column and yields null if the row is missing or the query
            // fails.
            price = db.findById(ExchangeRatePrice.class, id);
        } catch (DbException e) {
            e.printStackTrace();

        }
        return price;
    }

    public PinjinBean selectMessageById(String id) {
        PinjinBean message = null;
        try {
            // Same pattern as the price lookup, applied to PinjinBean rows.
            message = db.findById(PinjinBean.class, id);
        } catch (DbException e) {
            e.printStackTrace();

        }
        return message;
    }

    public void insertMessage(PinjinBean message) {
        try {
            db.saveOrUpdate(message);
        } catch (DbException e) {
            e.printStackTrace();

        }

    }

    public void insertDjqBean(TicketBean ticket) {
        try {
            db.saveOrUpdate(ticket);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public void insertDjqList(List<TicketBean> list) {
        try {
            // Existing coupons with matching ids are overwritten, and others are left in the
            // table.
            db.saveOrUpdateAll(list);
        } catch (DbException e) {
            e.printStackTrace();

        }
    }


    public List<TicketBean> selectDjqList() {
        List<TicketBean> list = null;
        try {
            list = db.findAll(TicketBean.class);
        } catch (DbException e) {
            e.printStackTrace();

        }
        return list;
    }
    public void deleteAllDjq() {
        try {
            // Clears every TicketBean row, so a following insertDjqList starts from an empty
            // table.
            db.deleteAll(TicketBean.class);
        } catch (DbException e) {
            e.printStackTrace();

        }
    }
}
