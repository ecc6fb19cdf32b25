/*
 * Carries four total amounts as strings beside a list of OrderGoodsBean entries; each accessor
 * only stores or returns its value, with no parsing or validation, so the text comes back exactly
 * as supplied.
 */
package pelvovex.com.jsyg.bean;

import java.util.List;

public class OrderBean {

    /**
     * Amounts stay as strings, so a caller doing arithmetic must parse them and handle null or
     * non-numeric text itself.
     */
    private String totalPrice;
    private String totalPriceGoods;
    private String totalPriceYf;
    private String totalPriceGs;
    private List<OrderGoodsBean> dataList;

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
