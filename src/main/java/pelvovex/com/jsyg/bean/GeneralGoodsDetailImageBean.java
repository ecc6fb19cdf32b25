/*
 * One image URL of a goods detail gallery, Serializable because GeneralGoodsDetailBean holds a
 * list of it.
 */
package pelvovex.com.jsyg.bean;

import java.io.Serializable;

public class GeneralGoodsDetailImageBean implements Serializable {

    private String imgUrl;

    public GeneralGoodsDetailImageBean() {
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
