/*
 * assistActivity attaches a global-layout listener to the first child of the activity's content
 * frame. The instance stays alive only through that listener. On every layout pass it reads the
 * window's visible frame. When the frame's bottom edge has moved, it sets the child's height to
 * that value and requests a new layout.
 */
package com.torrevan.baselib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen windows do not resize for the soft keyboard (adjustResize is ignored). This keeps the
 * content's height equal to the visible part of the window.
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always resizes unless the visible bottom is also 0.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        // Needs setContentView to have run already; otherwise getChildAt(0) returns null.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect rect = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(rect);
        // Using bottom rather than height counts everything from the top of the screen down to the
        // keyboard. For example, if the bottom drops from 2000 to 1200 px when the keyboard opens,
        // the child's height becomes 1200.
        int usableHeightNow = rect.bottom;
        // The comparison ends the cycle: requestLayout triggers another global layout pass, which
        // then finds no change and does nothing.
        if (usableHeightNow != usableHeightPrevious) {
            mChildOfContent.getLayoutParams().height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
