package com.mivorio.dev623845.app677542;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Decoded photos by asset path, shared by every screen, sized to an eighth of the heap.
 */
public final class ImageCache {
    private static ImageCache instance;

    /**
     * The limit is in bytes, as sizeOf counts bytes; a 256 MB heap limit gives 32 MB.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String url, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    /**
     * Synchronized so two threads cannot each create a cache.
     */
    public static synchronized ImageCache from(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once, or null after starting the task, which puts the
     * decoded drawable here.
     */
    public BitmapDrawable get(String url, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(url);
        if (drawable == null) {
            // Every miss starts its task, so requests for one url made before the first decode
            // lands each decode it.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    /**
     * ImageLoadTask fills the cache here from onPostExecute, on the main thread.
     */
    void put(String url, BitmapDrawable drawable) {
        cache.put(url, drawable);
    }
}
