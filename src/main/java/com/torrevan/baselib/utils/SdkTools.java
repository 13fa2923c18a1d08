/*
 * Two activity helpers: one unwraps a Context to the Activity behind it, and the other pads a view
 * by the display cutout. The cutout is read in a Runnable posted to the decor view, so the insets
 * are queried only after the window has been attached and laid out.
 */
package com.torrevan.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class SdkTools {

    /** The Activity behind the context, or null when there is none. */
    public static Activity findActivity(Context context) {
        // Walks the wrapper chain through getBaseContext. A context that is not a ContextWrapper,
        // such as the base of an application context, ends the loop and the method returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** From API 28, pads root by the display cutout's safe insets once the window is laid out. */
    public static void getNotchParams(Activity activity, final View root) {
        // APIs before P have no DisplayCutout, and a null root has nothing to pad.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || root == null) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // Root insets are null while the view is detached, and in that case the padding is
                // left unchanged.
                WindowInsets insets = decorView.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null) {
                    // Replaces all four paddings, so any padding the root had before is
                    // overwritten. A device without a cutout keeps its old padding, because cutout
                    // is null there.
                    root.setPadding(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                            cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                }
            }
        });
    }
}
