/*
 * Read-only entry of five strings: id, title, image URL, link and info text, each null when built
 * with the empty constructor.
 */
package pelvovex.com.jsyg.bean;

public class PinjinBean {

    private String id;
    private String title;
    private String headImgUrl;
    private String href;
    private String info;

    public PinjinBean() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getHref() {
        return href;
    }

    public String getInfo() {
        return info;
    }
}
