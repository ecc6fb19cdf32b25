/*
 * One tracking step: station text and time, both kept as unparsed strings, read-only.
 */
package pelvovex.com.jsyg.bean;

public class LogisticsNodeBean {

    private String acceptStation;
    private String acceptTime;

    public LogisticsNodeBean() {
    }

    public String getAcceptStation() {
        return acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }
}
