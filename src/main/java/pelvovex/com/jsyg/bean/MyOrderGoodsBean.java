/*
 * Serializable order summary with goods, status code, totals and the recipient's name, phone and
 * address; values come only from reflective parsing since there are no setters.
 */
package pelvovex.com.jsyg.bean;

import java.io.Serializable;

public class MyOrderGoodsBean implements Serializable {

    private String id;
    private String goodsId;
    private String goodsName;
    private String goodsHeadImgUrl;
    /**
     * status is a raw int; this class defines no names for its values.
     */
    private int status;
    private int totalStock;
    /**
     * totalPrice is a String while the three part totals below are doubles, so nothing here sums
     * them into it.
     */
    private String totalPrice;
    private double totalPriceSp;
    private double totalPriceYf;
    private double totalPriceGs;
    private String realName;
    private String phone;
    private String addr;

    public MyOrderGoodsBean() {
    }

    public String getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsHeadImgUrl() {
        return goodsHeadImgUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalStock() {
        return totalStock;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public double getTotalPriceSp() {
        return totalPriceSp;
    }

    public double getTotalPriceYf() {
        return totalPriceYf;
    }

    public double getTotalPriceGs() {
        return totalPriceGs;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddr() {
        return addr;
    }
}
