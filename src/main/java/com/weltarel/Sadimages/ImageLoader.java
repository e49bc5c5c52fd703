/*
 * Gives asset images to views. A cached drawable is returned at once; a missing one is decoded on
 * a single background thread, cached, and posted to the main thread for the waiting view. The
 * view's tag is the handshake: the caller tags the view with the path it wants, and a delivery
 * lands only while the tag still equals the request's path, after which the tag is cleared. The
 * cache and the thread belong to the one instance that getInstance keeps for the current
 * application context.
 */
package com.weltarel.Sadimages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Decodes asset images off the main thread and keeps them in a memory cache shared by the app.
public class ImageLoader {
    /**
     * Replaced, with an empty cache, whenever a different application context asks.
     */
    private static ImageLoader instance;
    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;
    private final ExecutorService executor;
    private final Handler mainHandler;

    private ImageLoader(final Context context) {
        this.context = context;
        // An eighth of the heap, counted in kilobytes
        this.cache = new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 8192)) {
            @Override
            protected int sizeOf(final String path, final BitmapDrawable drawable) {
                // Measured in the same unit as the limit. A 200x200 ARGB_8888 bitmap is 160000
                // bytes, which counts as 156 after integer division.
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
        // One thread, so decodes run one at a time in the order they were requested;
        // ImageLoaderTest relies on that order.
        this.executor = Executors.newSingleThreadExecutor();
        // The handler posts to the main looper, so views are only touched on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    // One loader, and so one cache, per application
    public static synchronized ImageLoader getInstance(final Context context) {
        final Context application = context.getApplicationContext();
        if (ImageLoader.instance == null || ImageLoader.instance.context != application) {
            ImageLoader.instance = new ImageLoader(application);
        }
        return ImageLoader.instance;
    }

    // Gives the cached drawable at once; otherwise null, and the request's view gets the image
    // later if it still waits for this path.
    public BitmapDrawable loadDrawable(final String assetPath, final ImageRequest request) {
        // A hit leaves the view and its tag as the caller set them; the caller shows the returned
        // drawable itself.
        final BitmapDrawable cached = this.cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Misses are not merged: two calls for the same path before the first decode ends decode
        // it twice, and the later put replaces the earlier entry.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = ImageLoader.this.decode(assetPath);
                // A failed decode caches and posts nothing. The view keeps its tag, and the next
                // call for that path tries again.
                if (drawable != null) {
                    ImageLoader.this.cache.put(assetPath, drawable);
                    ImageLoader.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A recycled view now waits for another path, or for none.
                            if (request.path.equals(request.imageView.getTag())) {
                                request.imageView.setImageDrawable(drawable);
                                // Clearing the tag marks the view as served, so a second delivery
                                // of the same path is ignored.
                                request.imageView.setTag(null);
                            }
                        }
                    });
                }
            }
        });
        // Null means the image is pending; it arrives through the request's view later.
        return null;
    }

    private BitmapDrawable decode(final String assetPath) {
        try (InputStream stream = this.context.getAssets().open(assetPath)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // decodeStream gives null for data it cannot decode, and that null is passed on as a
            // failure.
            return bitmap != null ? new BitmapDrawable(this.context.getResources(), bitmap) : null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
