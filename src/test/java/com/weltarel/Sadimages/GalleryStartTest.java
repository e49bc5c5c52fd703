/*
 * Robolectric tests and the helpers that the other test classes import. startGallery resolves and
 * starts the launcher activity as the system would. idleUntil pumps the main looper while the
 * loader's thread works, and centreColour compares images by their middle pixel. assetBytes reads
 * raw asset files, and longPress and chooseFromMenu drive a thumbnail's context menu. The test
 * here checks the action bar, the grid's count, columns and spacing, then waits for every
 * thumbnail to show its own asset.
 */
package com.weltarel.Sadimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// The start: opens the gallery as the launcher does (run it with mvn test -Dtest=GalleryStartTest).
@RunWith(RobolectricTestRunner.class)
public class GalleryStartTest {
    /**
     * The asset folder of both thumbnails and photos; names from the string arrays are appended to
     * it.
     */
    static final String DIR = "Gallery132740/gallery_1/";

    // The package's launch intent, resolved from the manifest, started and laid out.
    static Gallery132740 startGallery() throws ClassNotFoundException {
        final Application application = RuntimeEnvironment.getApplication();
        // The manifest's MAIN/LAUNCHER activity. If there is none, this gives null and the next
        // line fails.
        final Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the views are attached
        // and laid out.
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast also checks that the launcher really is Gallery132740: any other activity
        // throws ClassCastException.
        return (Gallery132740) activity;
    }

    // Runs the main looper until the loader's work from its own thread has arrived.
    static void idleUntil(final BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds. Each sleep lets the loader thread post, and
        // idle then runs those posts.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails here with a clear message instead of at a later, unrelated assertion.
        assertTrue("timed out", done.getAsBoolean());
    }

    // The colour at the centre of a drawable's bitmap, or of an asset's decoded image.
    static int centreColour(final Drawable drawable) {
        final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The middle pixel, (40, 40) for an 80x80 bitmap. Only a BitmapDrawable can be passed.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int centreColour(final String assetPath) throws IOException {
        try (InputStream stream = RuntimeEnvironment.getApplication().getAssets().open(assetPath)) {
            // The null resources are never used: only the bitmap is read. Wrapping it lets both
            // overloads use the same code.
            return centreColour(new BitmapDrawable(null, BitmapFactory.decodeStream(stream)));
        }
    }

    static byte[] assetBytes(final String name) throws IOException {
        try (InputStream stream = RuntimeEnvironment.getApplication().getAssets().open(DIR + name)) {
            return stream.readAllBytes();
        }
    }

    // Long-presses the item at a position and chooses the context menu's entry with that title.
    static void chooseFromMenu(final Gallery132740 gallery, final int position, final int titleId) {
        final ListView menu = longPress(gallery, position).getListView();
        for (int i = 0; i < menu.getCount(); i++) {
            // Entries are matched by title, and every matching entry is clicked.
            if (((MenuItem) menu.getItemAtPosition(i)).getTitle().equals(gallery.getString(titleId))) {
                menu.performItemClick(null, i, menu.getItemIdAtPosition(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog longPress(final Gallery132740 gallery, final int position) {
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The context menu appears as the latest dialog; another kind of dialog would fail the
        // cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensTheGalleryWithEveryThumbnail() throws Exception {
        final Gallery132740 gallery = startGallery();
        final ActionBar actionBar = gallery.getActionBar();
        assertEquals(gallery.getString(R.string.Gallery132740_activity_title), actionBar.getTitle());
        // The DISPLAY_HOME_AS_UP bit is clear, so the gallery shows no Up arrow.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        final String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery132740_photo_index_files);
        final RecyclerView recycler = gallery.findViewById(R.id.recycler);
        assertEquals(thumbnails.length, recycler.getAdapter().getItemCount());
        // As many children as items means the whole grid is laid out at once, which longPress
        // relies on.
        assertEquals(thumbnails.length, recycler.getChildCount());
        // Robolectric's 320x470 display: a third of 320 is 106, so 320 / 106 rounds up to 4
        // columns of 80.
        final int columns = ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
        assertEquals(4, columns);
        // 4dp, on Robolectric's mdpi display 4px, between neighbours
        assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());

        // Thumbnails arrive asynchronously, so the test waits until every child's thumbnail has a
        // drawable.
        idleUntil(() -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        final Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < thumbnails.length; i++) {
            final ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(80, thumbnail.getWidth());
            assertEquals(80, thumbnail.getHeight());
            final int colour = centreColour(thumbnail.getDrawable());
            // The same centre colour as the asset decoded directly ties position i to
            // thumbnails[i].
            assertEquals(centreColour(DIR + thumbnails[i]), colour);
            colours.add(colour);
        }
        // Distinct colours give the previous check its meaning: identical images would match at
        // the wrong positions too.
        assertEquals("each photo its own colour", thumbnails.length, colours.size());
    }
}
