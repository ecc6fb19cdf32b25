/*
 * Goods line with id, name, image, an int stock and three prices held as strings; it has no
 * setters, so values arrive only through reflective parsing.
 */
package pelvovex.com.jsyg.bean;

public class OrderGoodsBean {

    private String id;
    private String name;
    private String headImgUrl;
    private int stock;
    private String price;
    private String priceYf;
    private String priceGs;

    public OrderGoodsBean() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getStock() {
        return stock;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceYf() {
        return priceYf;
    }

    public String getPriceGs() {
        return priceGs;
    }
}
