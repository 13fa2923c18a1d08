package com.torrevan.logic.floatview;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Owns the floating ball of one game Activity: a FloatControlView laid over the Activity's decor
 * view, which opens its ControllerMenu when tapped.
 */
public class DragonControllerView {
    private static DragonControllerView instance;
    public Activity mActivity;
    private FloatControlView mFloatView;

    private DragonControllerView(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * One ball at a time: a call with another Activity removes the ball from the old one.
     */
    public static synchronized DragonControllerView getInstance(Context context) {
        if (instance == null || (context instanceof Activity && context != instance.mActivity)) {
            if (instance != null) {
                instance.removeDragon();
            }
            instance = new DragonControllerView(context instanceof Activity ? (Activity) context : null);
        }
        return instance;
    }

    /**
     * Shows the ball with its top-left corner at (x, y) of the Activity's window.
     */
    public void showDragon(int x, int y) {
        if (mActivity == null) {
            return;
        }
        if (mFloatView == null) {
            mFloatView = new FloatControlView(mActivity);
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mFloatView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        final FloatControlView floatView = mFloatView;
        floatView.layoutParams.x = x;
        floatView.layoutParams.y = y;
        floatView.requestLayout();
        // addToWindow snaps the ball to the nearer edge from its laid-out place, so it runs after
        // the layout pass.
        floatView.post(new Runnable() {
            @Override
            public void run() {
                floatView.addToWindow();
            }
        });
    }

    /**
     * Hides the ball and closes its menu; showDragon brings it back.
     */
    public void hideDragon() {
        if (mFloatView != null) {
            mFloatView.removeFromWindow();
        }
    }

    private void removeDragon() {
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
    }
}
