/*
 * Recommended goods with a name and a nested image object; getDefaultImage returns null when none
 * was set, so check it before reading the URL.
 */
package pelvovex.com.jsyg.bean;

public class RecommandGoodsBean {

    private String name;
    private DefaultImage defaultImage;

    public RecommandGoodsBean() {
    }

    public String getName() {
        return name;
    }

    public DefaultImage getDefaultImage() {
        return defaultImage;
    }

    /**
     * 默认图片 {"url": "..."}
     */
    public static class DefaultImage {

        private String url;

        public DefaultImage() {
        }

        public String getUrl() {
            return url;
        }
    }
}
