/*
 * Event type whose only content is a message string set at construction.
 */
package pelvovex.com.jsyg.kit;

public class EventUpdateUserInfo {

    private String msg;

    public EventUpdateUserInfo(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
