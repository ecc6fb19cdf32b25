/*
 * Holds one process-wide Volley request queue, taken from VolleySingleton, and an ImageLoader
 * built on that queue with an in-memory bitmap cache. init must run before any getter or
 * cancelPendingRequests, because until then both static fields are null. Calling init again
 * replaces both, so the new loader starts with an empty cache.
 */
package pelvovex.com.jsyg.utils.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import pelvovex.com.jsyg.net.VolleySingleton;

/**
 * Volley 请求队列与图片加载器（与 VolleySingleton 共用一个队列）
 */
public class VolleyHelper {

    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;

    public static void init(Context context) {
        mRequestQueue = VolleySingleton.getVolleySingleton(context).getRequestQueue();
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache());
    }

    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public static void cancelPendingRequests(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    /**
     * 内存图片缓存，按字节计算大小
     */
    private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        /**
         * 8 * 1024 * 1024 = 8,388,608 bytes, and sizeOf counts bytes, so two 1000x1000 ARGB_8888
         * bitmaps (4,000,000 bytes each) fit before the least recently used one is evicted.
         */
        private static final int MAX_BYTES = 8 * 1024 * 1024;

        BitmapLruCache() {
            super(MAX_BYTES);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
