/*
 * Holds the app's custom permission name as a string constant.
 */
package pelvovex.com.jsyg;

public final class Manifest {
    public static final class permission {
        public static final String jsyg = "getui.permission.GetuiService.pelvovex.com.jsyg";
    }
}
