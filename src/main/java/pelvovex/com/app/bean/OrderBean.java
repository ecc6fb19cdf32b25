/*
 * Holds a list of OrderGoodsBean lines with four price totals kept as strings; nothing here
 * computes the totals from the lines or parses them, so each reads back exactly as it was set.
 */
package pelvovex.com.app.bean;

import java.util.List;

import pelvovex.com.jsyg.bean.OrderGoodsBean;

public class OrderBean {
    /**
     * Null until setDataList runs; getDataList returns this same list, so edits made through it
     * change the bean.
     */
    private List<OrderGoodsBean> dataList;
    /**
     * Any arithmetic on these totals needs parsing by the caller.
     */
    private String totalPriceGs;
    private String totalPriceYf;
    private String totalPrice;
    private String totalPriceGoods;

    public List<OrderGoodsBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<OrderGoodsBean> dataList) {
        this.dataList = dataList;
    }

    public String getTotalPriceGs() {
        return totalPriceGs;
    }

    public void setTotalPriceGs(String totalPriceGs) {
        this.totalPriceGs = totalPriceGs;
    }

    public String getTotalPriceYf() {
        return totalPriceYf;
    }

    public void setTotalPriceYf(String totalPriceYf) {
        this.totalPriceYf = totalPriceYf;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPriceGoods() {
        return totalPriceGoods;
    }

    public void setTotalPriceGoods(String totalPriceGoods) {
        this.totalPriceGoods = totalPriceGoods;
    }
}
