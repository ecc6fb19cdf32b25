/*
 * Carries an error description and a state string. The state can only be written, while the
 * description can be set either through the constructor or through the setter.
 */
package pelvovex.com.jsyg.net;

/**
 * 请求失败时回调的错误信息
 */
public class VolleyTaskError {

    private String state;
    private String desc;

    public VolleyTaskError() {
    }

    public VolleyTaskError(String desc) {
        this.desc = desc;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
