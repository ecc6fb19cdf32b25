package pelvovex.com.jsyg;

import pelvovex.com.jsyg.base.BaseApp;

/**
 * Robolectric leaves ApplicationInfo.nativeLibraryDir null, and SoLoader (called by Fresco.initialize)
 * does new File(nativeLibraryDir). Give it a directory first; nothing else.
 */
public class TestApp extends BaseApp {
    @Override
    public void onCreate() {
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = getDir("native-libs", MODE_PRIVATE).getAbsolutePath();
        }
        super.onCreate();
    }
}
