/*
 * Reads the manifest label's resource id, which is 0 for a plain string label.
 */
package com.weltarel.Sadimages;

import android.content.Context;

public final class ResourceHelper {
    // The resource id of the app's label
    public static int getResourceId(final Context context) {
        return context.getApplicationInfo().labelRes;
    }
}
