/*
 * Holds a version number, a download URL and a message text: the same three values that
 * UpdateVersionManager's constructor takes.
 */
package pelvovex.com.jsyg.bean;

public class VersionBean {

    private int versionNum;
    private String versionUrl;
    private String content;

    public VersionBean() {
    }

    public int getVersionNum() {
        return versionNum;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public String getContent() {
        return content;
    }
}
