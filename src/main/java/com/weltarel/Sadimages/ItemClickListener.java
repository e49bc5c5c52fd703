/*
 * A callback that receives the adapter position of a tapped photo.
 */
package com.weltarel.Sadimages;

public interface ItemClickListener {
    void openPhotoContent(int position);
}
