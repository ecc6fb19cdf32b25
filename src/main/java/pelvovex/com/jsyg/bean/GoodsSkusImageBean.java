/*
 * Serializable SKU image fields with no accessors, so only reflection reads or writes them.
 */
package pelvovex.com.jsyg.bean;

import java.io.Serializable;

public class GoodsSkusImageBean implements Serializable {

    private int imageId;
    private boolean isDefault;
    private String imageUrl;
    private int imageOrder;

    public GoodsSkusImageBean() {
    }
}
