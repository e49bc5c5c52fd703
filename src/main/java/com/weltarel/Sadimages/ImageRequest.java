/*
 * Pairs a view with the asset path it asked for, so that on delivery the loader can check the view
 * still wants that path.
 */
package com.weltarel.Sadimages;

import android.widget.ImageView;

// A view waiting for an image, and the asset path it waits for.
public class ImageRequest {
    final ImageView imageView;
    final String path;

    public ImageRequest(final ImageView imageView, final String path) {
        this.imageView = imageView;
        this.path = path;
    }
}
