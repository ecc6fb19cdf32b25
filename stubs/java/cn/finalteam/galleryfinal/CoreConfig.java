// Stand-in for GalleryFinal (cn.finalteam.galleryfinal), which no reachable registry serves: a plain stand-in
// for a device gallery written from this app's calls.
// The gallery's global setup, given to GalleryFinal.init; the stand-in's gallery shows no screen, so nothing is kept.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.widget.AbsListView;

public class CoreConfig {

    private CoreConfig() {
    }

    public static class Builder {

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setPauseOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig();
        }
    }
}
