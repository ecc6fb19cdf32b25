/*
 * Holds one calendar entry as five read-only strings: a content text, a time, and three values
 * named qz, yqz and sjz. None of them has a setter.
 */
package pelvovex.com.jsyg.bean;

public class WealthCalendarBean {

    private String content;
    private String time;
    private String qz;
    private String yqz;
    private String sjz;

    public WealthCalendarBean() {
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getQz() {
        return qz;
    }

    public String getYqz() {
        return yqz;
    }

    public String getSjz() {
        return sjz;
    }
}
