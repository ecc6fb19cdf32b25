/*
 * Read-only goods detail record: a display price as a String alongside float price parameters,
 * limits, stock counts and image data.
 */
package pelvovex.com.jsyg.bean;

import java.io.Serializable;
import java.util.List;

public class GeneralGoodsDetailBean implements Serializable {

    private String id;
    private String name;
    private String headImgUrl;
    private String catalogName;
    private String catalogCode;
    /**
     * price is text, unlike the float price fields below, so arithmetic on it needs parsing first.
     */
    private String price;
    private float priceDg;
    private float priceSxf;
    private float priceFdyk;
    private float maxLowRate;
    private float maxTopRate;
    /**
     * validityType and sign are plain ints whose codes are not interpreted in this class.
     */
    private int validityType;
    private int maxStock;
    private int sign;
    /**
     * stock and maxStock are separate counts with no relation enforced here.
     */
    private int stock;
    private String detailImgUrl;
    /**
     * Java serialization of this bean also serializes this list, so its element type is
     * Serializable too and the list instance must be as well.
     */
    private List<GeneralGoodsDetailImageBean> goodsImgList;

    public GeneralGoodsDetailBean() {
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

    public String getCatalogName() {
        return catalogName;
    }

    public String getCatalogCode() {
        return catalogCode;
    }

    public String getPrice() {
        return price;
    }

    public float getPriceDg() {
        return priceDg;
    }

    public float getPriceSxf() {
        return priceSxf;
    }

    public float getPriceFdyk() {
        return priceFdyk;
    }

    public float getMaxLowRate() {
        return maxLowRate;
    }

    public float getMaxTopRate() {
        return maxTopRate;
    }

    public int getValidityType() {
        return validityType;
    }

    public int getMaxStock() {
        return maxStock;
    }

    public int getSign() {
        return sign;
    }

    public int getStock() {
        return stock;
    }

    public String getDetailImgUrl() {
        return detailImgUrl;
    }

    public List<GeneralGoodsDetailImageBean> getGoodsImgList() {
        return goodsImgList;
    }
}
