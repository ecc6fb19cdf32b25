/*
 * Goods category; RVGoodsClassAdapter compares code to DING_ZHI ignoring case and sends ArrayLists
 * of these as Serializable extras.
 */
package pelvovex.com.jsyg.bean;

import java.io.Serializable;

public class GoodsClassBean implements Serializable {

    private String id;
    private String code;
    private String name;

    public GoodsClassBean() {
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
