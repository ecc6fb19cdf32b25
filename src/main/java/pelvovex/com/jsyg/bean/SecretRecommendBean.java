/*
 * Read-only recommendation entry with title, publisher, publish time as text, image URL and link,
 * plus an int sign whose values are not interpreted here.
 */
package pelvovex.com.jsyg.bean;

public class SecretRecommendBean {

    private String title;
    private int sign;
    private String publisher;
    private String publishTime;
    private String headImgUrl;
    private String href;

    public SecretRecommendBean() {
    }

    public String getTitle() {
        return title;
    }

    public int getSign() {
        return sign;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getHref() {
        return href;
    }
}
