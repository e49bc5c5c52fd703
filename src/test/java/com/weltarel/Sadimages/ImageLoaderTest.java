/*
 * Checks the loader's tag handshake and its cache with two views. A view retagged before its image
 * arrives stays untouched, the other view gets its image with its tag cleared, and a second call
 * for a cached path returns the same drawable at once.
 */
package com.weltarel.Sadimages;

import static com.weltarel.Sadimages.GalleryStartTest.DIR;
import static com.weltarel.Sadimages.GalleryStartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void leavesARecycledViewAloneAndHandsTheCachedDrawableBackAtOnce() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        // A new application context gives a fresh loader, so both first calls miss the cache.
        final ImageLoader loader = ImageLoader.getInstance(application);
        final ImageView recycled = new ImageView(application);
        final ImageView waiting = new ImageView(application);
        recycled.setTag(DIR + "thumb_1.jpg");
        // A miss returns null and queues the decode.
        assertNull(loader.loadDrawable(DIR + "thumb_1.jpg", new ImageRequest(recycled, DIR + "thumb_1.jpg")));
        // Rebound to another photo before the first arrives
        recycled.setTag(DIR + "thumb_2.jpg");
        waiting.setTag(DIR + "thumb_2.jpg");
        assertNull(loader.loadDrawable(DIR + "thumb_2.jpg", new ImageRequest(waiting, DIR + "thumb_2.jpg")));

        // One loader thread: the first image has been handed on once the second has.
        idleUntil(() -> waiting.getDrawable() != null);
        // The delivery cleared the tag of the view it filled.
        assertNull(waiting.getTag());
        // The thumb_1 delivery found the tag changed to thumb_2, so it set nothing and left the
        // tag as it was.
        assertNull(recycled.getDrawable());
        assertEquals(DIR + "thumb_2.jpg", recycled.getTag());
        // assertSame shows that the cached object itself comes back, without a new decode or a
        // wait.
        assertSame(waiting.getDrawable(), ImageLoader.getInstance(application).loadDrawable(DIR + "thumb_2.jpg", new ImageRequest(recycled, DIR + "thumb_2.jpg")));
    }
}
