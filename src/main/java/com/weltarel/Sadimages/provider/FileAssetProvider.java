/*
 * A read-only provider. openAssetFile maps a content URI's path onto the asset tree and returns a
 * descriptor into the app's package, which the content resolver opens for the app that asked. The
 * other operations serve nothing: query, getType and insert give null, and delete and update
 * report zero rows.
 */
package com.weltarel.Sadimages.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

// Serves the app's assets to other apps: the URI's path names the asset.
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing is prepared ahead; each request opens its asset on demand.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        try {
            // openFd needs the asset stored uncompressed, as jpg assets are.
            return this.getContext().getAssets().openFd(uri.getPath().substring(1));
        }
        catch (IOException ex) {
            // Resolver callers expect FileNotFoundException. The message keeps the URI and the
            // cause, as for a missing.jpg.
            throw new FileNotFoundException(uri + ": " + ex.getMessage());
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public String getType(final Uri uri) {
        // With null here, callers learn no MIME type from this provider, so an intent that shares
        // a URI has to carry its own type.
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
