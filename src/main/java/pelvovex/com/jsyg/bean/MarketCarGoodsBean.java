/*
 * Serializable cart entry: its own id is separate from goodsId, which names the goods. Price is a
 * double, stock an int, and there are no setters.
 */
package pelvovex.com.jsyg.bean;

import java.io.Serializable;

public class MarketCarGoodsBean implements Serializable {

    private String id;
    private String goodsId;
    private String goodsName;
    private String goodsHeadImgUrl;
    /**
     * A double price prints with Java's default formatting when concatenated, e.g. 12.0.
     */
    private double price;
    private int stock;

    public MarketCarGoodsBean() {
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

    public double getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }
}
