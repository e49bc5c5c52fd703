/*
 * A base activity whose subclasses answer the abstract questions: which layout to show, whether
 * there is a toolbar, and which classes count as parents. onCreate lays out the content first,
 * then shows or hides the Up arrow on the action bar. NavigationHelper is a check that a subclass
 * can use to decide whether a parent screen exists: it looks each parent class name up in the
 * package manager.
 */
package com.weltarel.Sadimages;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class AndromoActivity extends Activity {

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Set here so that subclasses find their views right after super.onCreate.
        this.setContentView();
        // getActionBar gives null when the window has no action bar, for instance under a theme
        // without one, so the null check keeps onCreate from failing there.
        final ActionBar actionBar = this.getActionBar();
        if (this.isToolbarEnabled() && actionBar != null) {
            // The value is passed as it is, so a false answer hides Up explicitly rather than
            // leaving the default.
            actionBar.setDisplayHomeAsUpEnabled(this.isParentReachable());
        }
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected void setToolbarTitle(final int titleId) {
        this.setTitle(titleId);
    }

    // Called once the user has answered the ad consent form; no ad loads before then.
    public void onDelayedAdLoad() {
    }

    public static class NavigationHelper
    {
        // Up leads to a parent screen, so it is offered only when one of the parent classes is
        // another activity of this app.
        public boolean isParentReachable(final AndromoActivity activity, final String style) {
            // The first parent that is neither this activity nor unknown to the package manager
            // ends the search. An empty array, or names that all fail, give false.
            for (final String className : activity.getParentClassNamesArray()) {
                // A screen that lists itself as its own parent is skipped, so Up never leads back
                // to the same class.
                if (!className.equals(activity.getClass().getName())) {
                    try {
                        // getActivityInfo throws NameNotFoundException for a component that this
                        // package does not declare. Flags 0 asks for no extra info: only the
                        // lookup matters.
                        activity.getPackageManager().getActivityInfo(new ComponentName(activity, className), 0);
                        return true;
                    }
                    catch (PackageManager.NameNotFoundException ex) {
                        // Not a screen of this app
                    }
                }
            }
            return false;
        }
    }
}
