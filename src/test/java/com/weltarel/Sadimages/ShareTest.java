/*
 * Checks sharing from end to end. The share entry for the third thumbnail must start a chooser
 * around an ACTION_SEND intent of type image/jpeg. Its stream URI, read through the content
 * resolver, must give the very bytes of photo_3.jpg. A URI that names no asset must fail with
 * FileNotFoundException.
 */
package com.weltarel.Sadimages;

import static com.weltarel.Sadimages.GalleryStartTest.DIR;
import static com.weltarel.Sadimages.GalleryStartTest.assetBytes;
import static com.weltarel.Sadimages.GalleryStartTest.chooseFromMenu;
import static com.weltarel.Sadimages.GalleryStartTest.startGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void theSharedUriReadsBackAsThatPhoto() throws Exception {
        final Gallery132740 gallery = startGallery();
        // Position 2 is the third thumbnail, so photo_3.jpg.
        chooseFromMenu(gallery, 2, R.string.photo_context_menu_share);
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(this.application.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser carries the real intent in EXTRA_INTENT.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());

        // As the receiving app reads it
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream shared = this.application.getContentResolver().openInputStream(stream)) {
            // Equal bytes show that the asset is served as stored, not decoded and re-encoded.
            assertArrayEquals(assetBytes("photo_3.jpg"), shared.readAllBytes());
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aUriThatNamesNoAssetIsNotFound() throws Exception {
        // After the leading slash the path names an asset, here one the folder lacks. openFd
        // fails, and the provider turns that into FileNotFoundException.
        this.application.getContentResolver().openInputStream(Uri.parse("content://com.weltarel.Sadimages.provider.FileAssetProvider/" + DIR + "missing.jpg"));
    }
}
