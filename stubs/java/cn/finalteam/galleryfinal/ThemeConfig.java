// Stand-in for GalleryFinal (cn.finalteam.galleryfinal), which no reachable registry serves: a plain stand-in
// for a device gallery written from this app's calls.
// The gallery's colour theme; the app only names TEAL.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static ThemeConfig TEAL = new ThemeConfig();
}
