/*
 * Reads the position from the starting intent and looks up the file name at that index in a string
 * array. It then decodes that asset into a bitmap and makes a single ImageView showing it the
 * whole content view.
 */
package com.weltarel.Sadimages;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

// The detail screen: the full photo at the position the gallery hands on.
public class Gallery132740_Content extends Activity {

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // A missing extra gives 0, the first photo. A position past the array's end throws
        // ArrayIndexOutOfBoundsException. For example, index_position 1 gives the array's second
        // name.
        final int position = this.getIntent().getIntExtra("index_position", 0);
        final String name = this.getResources().getStringArray(R.array.Gallery132740_photo_files)[position];
        final ImageView imageView = new ImageView(this);
        try (InputStream stream = this.getAssets().open("Gallery132740/gallery_1/" + name)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(stream));
        }
        catch (IOException ex) {
            // The view is still set as content, so a failed open shows an empty screen rather than
            // closing it.
            ex.printStackTrace();
        }
        this.setContentView(imageView);
    }
}
