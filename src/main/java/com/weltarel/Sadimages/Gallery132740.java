/*
 * Shows a grid of photo thumbnails read from app assets and lets the user open a photo, set it as
 * wallpaper or share it. onCreate sizes square columns from the display and installs a
 * PhotoAdapter. Its view holders report taps through openPhotoContent and long-press menus through
 * onContextItemSelected, where the menu group picks the action and the item id carries the adapter
 * position. Setting a wallpaper needs write access to external storage first, and the chosen
 * position is kept so onRequestPermissionsResult can carry on after a grant. The asset is then
 * either copied to the public Pictures folder, registered in MediaStore and offered through a "set
 * as" chooser, or streamed straight to WallpaperManager, with wallpaperPending letting the
 * WALLPAPER_CHANGED receiver confirm success.
 */
package com.weltarel.Sadimages;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery132740 extends AndromoActivity implements ItemClickListener {
    private static AndromoActivity.NavigationHelper navigationHelper;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    int resourceId;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int columnWidth;
    private int columnCount;
    private int layoutType;
    private int pendingIndex;
    /**
     * Set just before this activity writes a wallpaper stream, so the receiver only toasts for
     * changes this screen started; cleared on failure or once the toast is shown.
     */
    private boolean wallpaperPending;
    /**
     * Static and fixed once in the static initializer, so PhotoViewHolder, a static nested class,
     * can read it without an activity reference.
     */
    private static boolean wallpaperEnabled;
    /**
     * Adapter position of the photo a wallpaper was requested for, kept across the asynchronous
     * permission request.
     */
    private int selectedPosition;
    /**
     * Request code passed to requestPermissions from the rationale dialog;
     * onRequestPermissionsResult only acts on code 2.
     */
    int permissionRequestCode;
    private static boolean shareEnabled;

    public Gallery132740() {
        // -1 marks resourceId as not yet looked up; onCreate fills it on first creation.
        resourceId = -1;
        columnWidth = 0;
        columnCount = 0;
        // Layout type 1 selects the grid layout in onCreate; 0 or any other value gives a
        // single-column list.
        layoutType = 1;
        pendingIndex = -1;
    }

    private Uri saveWallpaperImage(final int n, final boolean asWallpaper) {
        final String assetPath = this.getAssetPath(n);
        if (assetPath != "") {
            final Uri parse = Uri.parse(assetPath);
            if (parse != null) {
                final String lastPathSegment = parse.getLastPathSegment();
                String substring = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                String s;
                // With asWallpaper the file is named "wallpaper" plus the asset's extension, so
                // repeated saves become wallpaper.jpg, wallpaper1.jpg and so on, via
                // buildUniqueFileUri.
                if (asWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        substring = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        s = "wallpaper";
                    }
                    else {
                        substring = ".jpg";
                        s = "wallpaper";
                    }
                }
                else if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                    s = lastPathSegment;
                }
                else {
                    substring = ".jpg";
                    s = "image";
                }
                File file;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sad images");
                }
                else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sad images");
                }
                // mkdirs creates both Pictures and the app subfolder if either is missing; its
                // result is not checked.
                if (!file.exists()) {
                    file.mkdirs();
                }
                final String absolutePath = file.getAbsolutePath();
                String s2 = null;
                if (absolutePath != null) {
                    s2 = buildUniqueFileUri(absolutePath, s, substring);
                }
                Uri parse2 = null;
                File file2 = null;
                if (s2 != null) {
                    parse2 = Uri.parse(s2);
                    if (parse2 != null) {
                        file2 = new File(parse2.getPath());
                    }
                }
                if (file2 != null) {
                    try {
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), file2);
                        // Tells the media scanner about the new file so gallery apps and
                        // MediaStore queries can see it.
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", parse2));
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return parse2;
            }
        }
        return null;
    }

    /**
     * Returns a content URI for the image file: the existing MediaStore row matched by its _data
     * path if one exists, otherwise a newly inserted row if the file exists on disk, otherwise
     * null. The cursor is closed on every path before returning.
     */
    private static Uri insertIntoMediaStore(final Context context, final File file) {
        final String absolutePath = file.getAbsolutePath();
        final Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { absolutePath }, null);
        Uri withAppendedPath;
        if (query != null && query.moveToFirst()) {
            withAppendedPath = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex("_id"))));
        }
        else if (file.exists()) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            withAppendedPath = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        else {
            withAppendedPath = null;
        }
        if (query != null) {
            query.close();
        }
        return withAppendedPath;
    }

    private static String buildUniqueFileUri(final String directory, final String baseName, final String extension) {
        int n = 0;
        String fileName = baseName + extension;
        File file;
        // Appends a counter to the name until no file with that name exists
        for (file = new File(directory, fileName); file.exists(); file = new File(directory, fileName)) {
            ++n;
            fileName = baseName + n + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into file in 8 KB chunks, overwriting any existing content. Both streams
     * are closed in finally, input first, and any IOException is printed and rethrown to the
     * caller.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream inputStream = null;
        OutputStream bufferedOutputStream = null;
        byte[] array;
        int read;
        try {
            array = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                read = inputStream.read(array);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(array, 0, read);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    /**
     * Maps a position to its asset path by prefixing the name from the photo_files array; an empty
     * entry gives "". The adapter shows thumbnails from a different array, photo_index_files, by
     * the same position, so both arrays must list photos in the same order for a menu action to
     * act on the thumbnail that was pressed. n must be a valid index or the array access throws.
     */
    private String getAssetPath(final int n) {
        final String s = this.getResources().getStringArray(R.array.Gallery132740_photo_files)[n];
        String s2;
        if (s != "") {
            s2 = "Gallery132740/gallery_1/" + s;
        }
        else {
            s2 = "";
        }
        return s2;
    }

    /**
     * Sets the photo at position n as wallpaper when wallpapers are enabled. On Gingerbread and
     * later, or when WallpaperSupport asks for it, the chooser route is taken; otherwise the asset
     * is streamed directly to WallpaperManager.
     */
    private void applyWallpaper(final int n) {
        if (Gallery132740.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
                this.setWallpaperWithChooser(n);
            }
            else {
                final String assetPath = this.getAssetPath(n);
                if (assetPath != "") {
                    // try-with-resources closes the asset stream whether or not setStream
                    // succeeds.
                    try (final InputStream stream = this.getResources().getAssets().open(assetPath)) {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // finds it set and shows the success toast.
                        this.wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(stream);
                        this.getActivityTitleForAnalytics();
                    }
                    catch (IOException ex) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves the asset as a public image, registers it in MediaStore and opens a chooser for
     * ATTACH_DATA, the "set as" action, so another app applies the wallpaper. If no activity
     * handles the chooser, WallpaperSupport's handler runs when it can; otherwise the asset is
     * streamed to WallpaperManager as in applyWallpaper.
     */
    private void setWallpaperWithChooser(final int n) {
        if (Gallery132740.wallpaperEnabled) {
            final String assetPath = this.getAssetPath(n);
            if (assetPath != "") {
                final Uri saveWallpaperImage = this.saveWallpaperImage(n, Gallery132740.wallpaperEnabled);
                final Uri insertIntoMediaStore = insertIntoMediaStore(this, new File(saveWallpaperImage.getPath()));
                if (insertIntoMediaStore != null) {
                    final Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(insertIntoMediaStore, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The receiving app gets read and write access to the MediaStore URI through
                    // these grant flags.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    try {
                        this.startActivity(chooser);
                    }
                    catch (ActivityNotFoundException ex) {
                        if (WallpaperSupport.canHandleMissingActivity()) {
                            WallpaperSupport.handleMissingActivity(this);
                        }
                        else {
                            try {
                                if (assetPath != "") {
                                    try (final InputStream stream = this.getResources().getAssets().open(assetPath)) {
                                        this.wallpaperPending = true;
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        this.getActivityTitleForAnalytics();
                                    }
                                    catch (IOException ex2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ex3) {}
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery132740_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" style key.
        return Gallery132740.navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles context menu picks built in PhotoViewHolder.onCreateContextMenu: the item id is the
     * adapter position and the group id is the action, 1 for wallpaper and 3 for share. A
     * NO_POSITION item id maps to action -1, which falls to the default branch and the superclass.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int position = menuItem.getItemId();
        final int action;
        if (position != RecyclerView.NO_POSITION) {
            action = menuItem.getGroupId();
        }
        else {
            action = -1;
        }
        Intent createChooser = null;
        switch (action) {
            default: {
                return super.onContextItemSelected(menuItem);
            }
            case 1: {
                if (Gallery132740.wallpaperEnabled) {
                    // Position and request code are stored before any permission prompt so the
                    // result callback can apply the same photo later.
                    this.permissionRequestCode = 2;
                    this.selectedPosition = position;
                    // With storage write permission already granted the wallpaper is applied at
                    // once; otherwise a rationale dialog or a direct request follows.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        this.applyWallpaper(this.selectedPosition);
                    }
                    else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            final String string = this.getString(R.string.file_save_permission_request);
                            // One listener serves both dialog buttons; only the positive button
                            // starts the permission request, so cancel just closes the dialog.
                            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialogInterface, final int n) {
                                    if (n == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery132740.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery132740.this.permissionRequestCode);
                                    }
                                }
                            };
                            new android.app.AlertDialog.Builder(this).setMessage(string).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        }
                        else {
                            // Request code 2 matches the branch in onRequestPermissionsResult that
                            // applies the wallpaper.
                            ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
                        }
                    }
                }
            }
            // Case 1 has no return of its own, so after it runs control continues here and the
            // item is reported as handled.
            case 2: {
                return true;
            }
            case 3: {
                if (Gallery132740.shareEnabled) {
                    if (!Gallery132740.shareEnabled) {
                        createChooser = null;
                    }
                    else {
                        final Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/jpeg");
                        final String assetPath = this.getAssetPath(position);
                        if (assetPath != "") {
                            // The photo is shared as a content URI on the app's FileAssetProvider
                            // authority followed by the asset path, so receiving apps read it
                            // through that provider rather than from a file.
                            intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.weltarel.Sadimages.provider.FileAssetProvider/" + assetPath));
                            createChooser = Intent.createChooser(intent, this.getString(R.string.share_using));
                        }
                    }
                    if (createChooser != null) {
                        this.startActivity(createChooser);
                    }
                }
                return true;
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and paired with unregisterReceiver in onDestroy, so the receiver is
        // active for the whole lifetime of the activity.
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        if (this.resourceId == -1) {
            this.resourceId = ResourceHelper.getResourceId(this);
        }
        this.setToolbarTitle(R.string.Gallery132740_activity_title);
        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            final Display defaultDisplay = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();
            // Thumbnails of at most a third of the shorter side, widened to fill the row exactly
            this.columnWidth = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            // Example: a 1000 x 1500 display gives an initial width of min(333, 500) = 333 and
            // 1000 / 333 = 3 columns; since 3 < 3.003 the count rises to 4, and the final width is
            // 1000 / 4 = 250. A 1080 x 1920 display divides exactly into 3 columns of 360.
            this.columnCount = defaultDisplay.getWidth() / this.columnWidth;
            if (this.columnCount < defaultDisplay.getWidth() / (double)this.columnWidth) {
                ++this.columnCount;
            }
            this.columnWidth = defaultDisplay.getWidth() / this.columnCount;
            // Fixed size lets RecyclerView skip relayout of the list itself when item content
            // changes.
            this.recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = null;
            switch (this.layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            this.layoutManager = layoutManager;
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The computed column width becomes the thumbnail's side length, making each grid cell
            // square, and the activity is passed as the click listener for openPhotoContent.
            this.adapter = new PhotoAdapter(this, this.columnWidth, this);
            if (this.layoutType == 1) {
                // Spacing is only added in grid mode; the list layout gets no item decoration.
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Loads the ad into the content ad container once the layout is in place; onDelayedAdLoad
        // repeats the same call.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
            case 2: {
                // An empty result array, which can occur when the request is interrupted, or a
                // denial leaves the wallpaper unset with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.applyWallpaper(this.selectedPosition);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public final void openPhotoContent(final int n) {
        try {
            final Class clazz = Class.forName("com.weltarel.Sadimages.Gallery132740_Content");
            final Intent intent = new Intent(this, clazz);
            // An existing detail activity above this one
            // is reused instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", n);
            IntentLauncher.launch(this, intent);
        }
        catch (ClassNotFoundException ex) {
            // No detail activity available; ignore the click
        }
    }

    static {
        Gallery132740.navigationHelper = new AndromoActivity.NavigationHelper();
        // Wallpaper actions depend on a build flag, while sharing is always on; both are read by
        // the adapter's view holders and the context menu handler.
        Gallery132740.wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
        Gallery132740.shareEnabled = true;
    }

    /**
     * Binds one square thumbnail per entry of the photo_index_files array, loading images through
     * the shared ImageLoader, and builds view holders that forward clicks and context menus to the
     * activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private ImageLoader imageLoader;
        private ItemClickListener listener;
        String[] photoFiles;
        Resources resources;
        int arrayResId;

        public PhotoAdapter(final Context context, final int thumbnailSize, final ItemClickListener listener) {
            this.imageLoader = null;
            // Thumbnails come from photo_index_files while menu actions resolve files through
            // photo_files, so the two arrays are indexed by the same position.
            this.arrayResId = R.array.Gallery132740_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Same asset folder prefix as getAssetPath, so the thumbnail and the saved or
                // shared file come from the same directory.
                final String string = "Gallery132740/gallery_1/" + this.photoFiles[n];
                final ImageRequest imageRequest = new ImageRequest(photoViewHolder.thumbnail, string);
                // The view is tagged with the path before the loader is asked. When a drawable
                // comes back at once it is shown and the tag cleared; otherwise the tag stays set
                // alongside the ImageRequest that holds the view.
                photoViewHolder.thumbnail.setTag(string);
                final BitmapDrawable drawable = this.imageLoader.loadDrawable(string, imageRequest);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
            // The row is inflated from the parent's context without attaching; the adapter's own
            // inflater field is not used here.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbnailSize, this.listener);
        }

        /**
         * Holds one grid cell, sizes its thumbnail to the square side passed in, and reports taps
         * and long-press menus for its current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail;
            private ItemClickListener clickListener;

            public PhotoViewHolder(final View view, final int n, final ItemClickListener clickListener) {
                super(view);
                this.thumbnail = null;
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // A long-press menu is only offered when at least one of its two actions is
                // enabled.
                if (Gallery132740.wallpaperEnabled || Gallery132740.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Width and height are both n, the column width from onCreate, so every
                    // thumbnail is square.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(n, n));
                }
            }

            @Override
            public final void onClick(final View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition is read at click time, so the position stays correct
                    // after items move.
                    this.clickListener.openPhotoContent(this.getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                final int adapterPosition = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery132740.wallpaperEnabled) {
                    // Group 1 with the position as item id is what onContextItemSelected decodes
                    // as the wallpaper action.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery132740.shareEnabled) {
                    // Group 3 is decoded as the share action, again with the position as item id.
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Without this check a wallpaper change made by another app would also show the
            // success toast; clearing the flag limits it to one toast per write.
            if (Gallery132740.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery132740.this.wallpaperPending = false;
            }
        }
    }
}
