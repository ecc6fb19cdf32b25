/*
 * Event object holding a single message string, fixed when it is built.
 */
package pelvovex.com.jsyg.kit;

public class EventRefreshPositionList {

    private String msg;

    public EventRefreshPositionList(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
