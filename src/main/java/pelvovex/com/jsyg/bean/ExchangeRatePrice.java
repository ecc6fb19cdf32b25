/*
 * Price quote for one code with open, high, low and close values and two long timestamps;
 * MyPreOrderAdapter matches getCode against a position's catalog code and reads getPrice.
 */
package pelvovex.com.jsyg.bean;

public class ExchangeRatePrice {

    private String id;
    private String code;
    private float price;
    private float open;
    private float high;
    private float low;
    private float close;
    private long addTime;
    private long updateTime;

    public ExchangeRatePrice() {
    }

    /**
     * id can be set but has no getter in this class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public float getPrice() {
        return price;
    }

    public float getOpen() {
        return open;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getClose() {
        return close;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
