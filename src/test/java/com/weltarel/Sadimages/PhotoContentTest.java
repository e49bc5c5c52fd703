/*
 * Follows a tap from the gallery to the detail screen. It clicks the second thumbnail and checks
 * that the started intent names Gallery132740_Content with index_position 1. It then starts that
 * activity with the same intent and compares the shown photo with photo_2.jpg and photo_1.jpg.
 */
package com.weltarel.Sadimages;

import static com.weltarel.Sadimages.GalleryStartTest.DIR;
import static com.weltarel.Sadimages.GalleryStartTest.centreColour;
import static com.weltarel.Sadimages.GalleryStartTest.startGallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoContentTest {

    @Test
    public void aTapOpensThatThumbnailsOwnPhoto() throws Exception {
        final Gallery132740 gallery = startGallery();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();

        // Robolectric records started activities instead of running them, so the test builds the
        // detail screen itself.
        final Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery132740_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));
        final Gallery132740_Content content = Robolectric.buildActivity(Gallery132740_Content.class, intent).setup().get();
        // android.R.id.content is the frame that setContentView fills, and its first child is the
        // screen's ImageView.
        final ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        final int colour = centreColour(photo.getDrawable());
        assertEquals(centreColour(DIR + "photo_2.jpg"), colour);
        // Unlike photo_2.jpg, the first photo must not match, which rules out an off-by-one
        // between position and file.
        assertNotEquals(centreColour(DIR + "photo_1.jpg"), colour);
    }
}
