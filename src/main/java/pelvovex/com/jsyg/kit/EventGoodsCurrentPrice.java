/*
 * Wraps one message string, fixed at construction, as an event.
 */
package pelvovex.com.jsyg.kit;

public class EventGoodsCurrentPrice {

    private String msg;

    public EventGoodsCurrentPrice(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
