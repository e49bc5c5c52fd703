/*
 * Gives every item the same margin on all four sides, worked out once from a dp size: converted to
 * pixels for the display, then halved and rounded.
 */
package com.weltarel.Sadimages;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingItemDecoration(final Context context, final float dp) {
        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // Example: 4dp on an mdpi display is 4px, so 2 per side and 4 between cells. 3px gives
        // Math.round(1.5) = 2 per side, so 4 between.
        this.halfSpacing = Math.round(px / 2);
    }

    // Half the spacing on each side leaves the whole spacing between neighbours.
    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // The outer edges of the grid get only half the spacing.
        outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
    }
}
