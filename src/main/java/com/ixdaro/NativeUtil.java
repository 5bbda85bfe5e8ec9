/*
 * Static helpers that read the screen size in pixels from an activity's resources and detach a
 * view from its parent.
 */
package com.ixdaro;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class NativeUtil {
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A null view, or one whose parent is not a ViewGroup, is left alone.
     */
    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
