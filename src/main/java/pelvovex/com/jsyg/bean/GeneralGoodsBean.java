/*
 * Goods summary for list cards; price is a String, which RVCustomGoodsAdapter prints verbatim
 * after the yuan sign.
 */
package pelvovex.com.jsyg.bean;

public class GeneralGoodsBean {

    private String id;
    private String name;
    private String price;
    private String headImgUrl;

    public GeneralGoodsBean() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
