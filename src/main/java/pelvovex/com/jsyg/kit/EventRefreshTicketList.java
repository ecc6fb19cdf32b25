/*
 * Holds one message string, set once by the constructor, as an event.
 */
package pelvovex.com.jsyg.kit;

public class EventRefreshTicketList {

    private String msg;

    public EventRefreshTicketList(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
