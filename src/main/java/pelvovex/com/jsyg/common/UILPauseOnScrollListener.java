/*
 * Pauses and resumes the shared Universal-Image-Loader while a GalleryFinal list scrolls. The two
 * constructor flags go unchanged to the GalleryFinal base class.
 */
package pelvovex.com.jsyg.common;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * GalleryFinal 列表滚动时暂停/恢复 Universal-Image-Loader
 */
public class UILPauseOnScrollListener extends PauseOnScrollListener {

    public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        ImageLoader.getInstance().resume();
    }

    @Override
    public void pause() {
        ImageLoader.getInstance().pause();
    }
}
