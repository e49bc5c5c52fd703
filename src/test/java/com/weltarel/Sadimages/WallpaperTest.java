/*
 * Covers the wallpaper entry of a thumbnail's context menu. It checks the menu's entries. With
 * storage permission it checks the copy into the Pictures folder, the MediaStore row and the "Set
 * as" chooser, then setting the wallpaper directly when no app takes the chooser, and the toast.
 * Without permission it checks the request with code 2, its possible results, and the rationale
 * dialog that comes first when the system asks for one.
 */
package com.weltarel.Sadimages;

import static com.weltarel.Sadimages.GalleryStartTest.DIR;
import static com.weltarel.Sadimages.GalleryStartTest.assetBytes;
import static com.weltarel.Sadimages.GalleryStartTest.centreColour;
import static com.weltarel.Sadimages.GalleryStartTest.chooseFromMenu;
import static com.weltarel.Sadimages.GalleryStartTest.longPress;
import static com.weltarel.Sadimages.GalleryStartTest.startGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The folder that the wallpaper copies land in; the tests read them back from there.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sad images");

    @Test
    public void aLongPressOffersWallpaperAndShareForThatPosition() throws Exception {
        final AlertDialog menu = longPress(startGallery(), 2);
        assertEquals(this.application.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        final ListView entries = menu.getListView();
        // Exactly two entries, wallpaper first.
        assertEquals(2, entries.getCount());
        final MenuItem wallpaper = (MenuItem) entries.getItemAtPosition(0);
        final MenuItem share = (MenuItem) entries.getItemAtPosition(1);
        assertEquals(this.application.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
        assertEquals(1, wallpaper.getGroupId());
        // Both entries carry item id 2, the pressed position, and differ only by group: 1 for
        // wallpaper, 3 for share.
        assertEquals(2, wallpaper.getItemId());
        assertEquals(this.application.getString(R.string.photo_context_menu_share), share.getTitle());
        assertEquals(3, share.getGroupId());
        assertEquals(2, share.getItemId());
    }

    @Test
    public void withStoragePermissionTheChosenPhotoBecomesTheWallpaper() throws Exception {
        // Granted before the start, so choosing the entry goes straight to copying.
        shadowOf(this.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery132740 gallery = startGallery();
        // Position 1 is the second thumbnail, whose photo is photo_2.jpg.
        chooseFromMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        assertArrayEquals(assetBytes("photo_2.jpg"), Files.readAllBytes(new File(this.folder, "wallpaper.jpg").toPath()));

        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(this.application.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The row inserted for the copy; Robolectric's resolver answers the first insert with id 1.
        final ShadowContentResolver.InsertStatement row = shadowOf(this.application.getContentResolver()).getInsertStatements().get(0);
        // The _data column holds the copy's absolute path.
        assertEquals(new File(this.folder, "wallpaper.jpg").getAbsolutePath(), row.getContentValues().getAsString("_data"));
        // The data that is set is that copy's MediaStore row: EXTERNAL_CONTENT_URI with id 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());

        chooseFromMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        // A second copy does not overwrite the first; it takes the next name, wallpaper1.jpg.
        assertArrayEquals(assetBytes("photo_2.jpg"), Files.readAllBytes(new File(this.folder, "wallpaper1.jpg").toPath()));

        // No app takes the chooser: the wallpaper is set directly.
        shadowOf(this.application).checkActivities(true);
        chooseFromMenu(gallery, 3, R.string.photo_context_menu_wallpaper);
        // The shadow keeps the bitmap set for FLAG_SYSTEM, here photo_4.jpg from position 3.
        final BitmapDrawable set = new BitmapDrawable(null, shadowOf(WallpaperManager.getInstance(this.application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(centreColour(DIR + "photo_4.jpg"), centreColour(set));
        // The test sends the change broadcast itself, and the toast appears once the looper has
        // run the receiver.
        this.application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(this.application.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A change that this screen did not start shows nothing.
        ShadowToast.reset();
        this.application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast shows once only: it belongs to a change that this screen made.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutStoragePermissionTheRequestComesFirst() throws Exception {
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        final Gallery132740 gallery = startGallery();
        chooseFromMenu(gallery, 2, R.string.photo_context_menu_wallpaper);
        final ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Code 2 is the code that onRequestPermissionsResult answers to below.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { permission }, request.requestedPermissions);
        // The system's permission screen
        shadowOf(gallery).getNextStartedActivity();

        // A denial, or a request that was interrupted, sets nothing.
        gallery.onRequestPermissionsResult(2, new String[] { permission }, new int[] { -1 });
        gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
        // Neither result made a copy or started a chooser.
        assertFalse(this.folder.exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // A grant sets the photo remembered from the menu.
        gallery.onRequestPermissionsResult(2, new String[] { permission }, new int[] { 0 });
        // The grant uses the photo of position 2, which the screen remembered, since the result
        // carries no position.
        assertArrayEquals(assetBytes("photo_3.jpg"), Files.readAllBytes(new File(this.folder, "wallpaper.jpg").toPath()));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());

        // When the system asks for a rationale, the request waits for the dialog's OK.
        shadowOf(this.application.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        // A fresh gallery, so no request is on record before the dialog.
        final Gallery132740 asked = startGallery();
        chooseFromMenu(asked, 0, R.string.photo_context_menu_wallpaper);
        final AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(this.application.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
        // Nothing has been requested until OK is pressed.
        assertNull(shadowOf(asked).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK comes the same request, with code 2.
        assertEquals(2, shadowOf(asked).getLastRequestedPermission().requestCode);
    }
}
