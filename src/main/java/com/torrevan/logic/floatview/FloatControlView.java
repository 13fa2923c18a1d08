/*
 * Keeps a draggable icon floating over the screen, snaps it to the nearer side edge, collapses it
 * into a small edge handle five seconds after snapping, and opens a ControllerMenu beside it on a
 * tap. One inner AbsoluteLayout container holds the icon view and, while it is open, the menu, so
 * moving the icon means changing that container's x and y. Touch handling on the icon image drives
 * the flow: a press records the start point, a move drags the container, and a release either
 * toggles the menu or snaps to an edge. Most methods read and rewrite the shared layoutParams
 * field, and the window size and screen top are refreshed on every draw and touch. The most
 * recently constructed view is reachable statically and stays hidden until addToWindow is called.
 */
package com.torrevan.logic.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.torrevan.baselib.utils.GetResUtils;

public class FloatControlView extends AbsoluteLayout {

    /**
     * Menu shown next to the icon; it is null after removeMenu and rebuilt by initControlMenue on
     * the next tap, so every use checks for null.
     */
    private ControllerMenu menue;
    private View controlView;
    private LayoutInflater inflater;
    /**
     * Inner container holding the icon view and the open menu; its layout params x and y are the
     * floating position.
     */
    private AbsoluteLayout linearLayout;
    /**
     * Usually the same object as linearLayout's params, so writing x and y here and setting them
     * moves the container; callers reread it from linearLayout because showhideDragon swaps in a
     * new object.
     */
    public LayoutParams layoutParams;
    /**
     * Pending collapse timer from showhideDragon; it is canceled on touch down and when the menu
     * is built, so the icon does not collapse under the finger.
     */
    private CountDownTimer countDownTimer;

    /**
     * Overwritten by each construction, so getInstance returns the last view built.
     */
    private static FloatControlView instance;

    /**
     * Screen y of this view's top, subtracted from raw touch y to get coordinates inside this
     * layout.
     */
    private int topTitleHeight = 0;

    private int windowWidth = 0;
    private int windowHeight = 0;

    /**
     * Raw touch-down point, with y already offset by topTitleHeight; reset to 0 after each
     * release.
     */
    private int orignalX = 0;
    private int orignalY = 0;

    public FloatControlView(Context context) {
        super(context);
        init();
    }

    public FloatControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FloatControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public static FloatControlView getInstance() {
        return instance;
    }

    private void init() {
        // Starts invisible until addToWindow shows it. The container must exist before
        // initDragonControl adds the icon to it.
        instance = this;
        setVisibility(View.INVISIBLE);
        inflater = LayoutInflater.from(getContext());
        initWindowWidth();
        linearLayout = new AbsoluteLayout(getContext());
        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        addView(linearLayout);

        initDragonControl();
        initControlMenue();
    }

    private void initControlMenue() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Built detached and invisible; only the tap branch of the icon's touch listener adds it
        // to the container.
        menue = new ControllerMenu(this, null);
        menue.setVisibility(View.INVISIBLE);
    }

    private View dragonIconLayout = null;
    private ImageView dragonImg = null;
    private ImageView dragonVipIcon = null;
    private ImageView dragonHideImg = null;

    private void initDragonControl() {
        controlView = inflater.inflate(GetResUtils.getLayoutId(getContext(), "abc_dragon_controller"), null);
        controlView.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        controlView.getLocationInWindow(location);
        // controlView has no parent yet, so this is 0; initWindowWidth() reads the view's own screen
        // top once it is on screen.
        topTitleHeight = location[1];
        dragonIconLayout = controlView.findViewById(GetResUtils.getId(getContext(), "abc_dragon_icon_layout"));
        dragonImg = (ImageView) controlView.findViewById(GetResUtils.getId(getContext(), "abc_dragon_icon"));
        dragonImg.setBackgroundResource(GetResUtils.getDrawableId(getContext(), "abc_dragon_img"));
        dragonImg.setVisibility(View.VISIBLE);
        dragonVipIcon = (ImageView) controlView.findViewById(GetResUtils.getId(getContext(), "abc_dragon_icon_vip"));
        dragonVipIcon.setVisibility(GONE);
        dragonHideImg = (ImageView) controlView.findViewById(GetResUtils.getId(getContext(), "abc_dragon_icon_hide"));
        dragonHideImg.setBackgroundResource(GetResUtils.getDrawableId(getContext(), "abc_dragon_img_hide_right"));
        dragonHideImg.setVisibility(View.INVISIBLE);
        // Tapping the collapsed handle brings the full icon back. The handle is hidden first
        // because showhideDragon does nothing while the handle is visible; it then re-snaps the
        // icon and restarts the timer.
        dragonHideImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] location = new int[2];
                controlView.getLocationInWindow(location);
                dragonIconLayout.setVisibility(View.VISIBLE);
                dragonHideImg.setVisibility(View.INVISIBLE);
                showhideDragon();
            }
        });

        dragonImg.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Both this point and orignalX/orignalY subtract topTitleHeight, so the tap test
                // below compares like with like.
                int tX = (int) event.getRawX();
                int tY = (int) (event.getRawY() - topTitleHeight);
                initWindowWidth();
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        // a short tap toggles the menu, a drag snaps the icon to the edge
                        if (Math.abs(orignalX - tX) < 10 && Math.abs(orignalY - tY) < 10) {
                            // With the menu open, a tap closes it and re-snaps the icon, which
                            // starts a new collapse timer.
                            if (menue != null && menue.getVisibility() == View.VISIBLE) {
                                if (menue != null) {
                                    removeMenu();
                                } else {
                                    moveViewByLayout(linearLayout, (int) event.getRawX(), (int) event.getRawY());
                                }

                                showhideDragon();
                            } else {
                                // With the menu closed, a new one is built and attached on the
                                // side facing the screen centre.
                                initControlMenue();
                                menue.setVisibility(View.VISIBLE);
                                int[] location = new int[2];
                                controlView.getLocationInWindow(location);
                                layoutParams = (LayoutParams) linearLayout.getLayoutParams();
                                if (location[0] < windowWidth / 2) {
                                    moveViewByLayout(linearLayout, dragonImg.getWidth() / 2, (int) event.getRawY());
                                    menue.mainView.setBackgroundResource(GetResUtils.getDrawableId(getContext(), "abc_dragon_left"));
                                    // The menu starts two thirds of the icon width in, so with a
                                    // 90 px icon it sits at x 60 and overlaps the icon's last
                                    // third.
                                    LayoutParams linearLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, layoutParams.height, dragonImg.getWidth() * 2 / 3, 0);
                                    menue.setLayoutParams(linearLayoutParam);
                                    linearLayout.addView(menue);
                                } else {
                                    // With windowWidth 1080, a 90 px icon and a 400 px menu, the
                                    // icon is offset to 400 - 30 = 370 inside the container and
                                    // the container goes to 1080 - 400 - 60 = 620, putting the
                                    // icon at 990, flush right, with the menu to its left.
                                    moveViewByLayout(linearLayout, windowWidth - dragonImg.getWidth() / 2, (int) event.getRawY());
                                    menue.mainView.setBackgroundResource(GetResUtils.getDrawableId(getContext(), "abc_dragon_right"));
                                    LayoutParams linearLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, layoutParams.height, 0, 0);
                                    linearLayout.addView(menue);
                                    // Measured after it is added, so menue.width is known for the
                                    // offsets below.
                                    menue.doMeasure();
                                    linearLayoutParam.x = menue.width - dragonImg.getWidth() / 3;
                                    linearLayoutParam.y = 0;
                                    linearLayout.updateViewLayout(controlView, linearLayoutParam);

                                    AbsoluteLayout.LayoutParams linearLayoutParam2 = (AbsoluteLayout.LayoutParams) linearLayout.getLayoutParams();
                                    linearLayoutParam2.x = windowWidth - menue.width - dragonImg.getWidth() * 2 / 3;
                                    linearLayout.setLayoutParams(linearLayoutParam2);
                                }
                            }
                        } else {
                            // A drag with the menu open changes nothing, because ACTION_MOVE does
                            // not move the icon then; otherwise the dropped icon snaps to the
                            // nearer edge.
                            if (menue != null && menue.getVisibility() == View.VISIBLE) {
                                //do nothing
                            } else {
                                showhideDragon();
                            }

                        }
                        // Reread because showhideDragon may have replaced the params object.
                        layoutParams = (LayoutParams) linearLayout.getLayoutParams();
                        orignalX = orignalY = 0;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // A new touch stops a pending collapse.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        orignalX = (int) event.getRawX();
                        orignalY = (int) (event.getRawY() - topTitleHeight);

                        layoutParams = (LayoutParams) linearLayout.getLayoutParams();

                        Log.i("EDF", "postion is ================> x=" + layoutParams.x + "; y=" + layoutParams.y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The icon cannot be dragged while the menu is open.
                        if (menue != null && menue.getVisibility() == VISIBLE) {
                            break;
                        }
                        // Centres the icon on the finger; points that would push it off screen are
                        // dropped inside moveViewByLayout.
                        moveViewByLayout(linearLayout, (int) event.getRawX(), (int) event.getRawY());
                        layoutParams = (LayoutParams) linearLayout.getLayoutParams();

                        Log.i("EDF", "postion is ================> x=" + layoutParams.x + "; y=" + layoutParams.y);
                        break;
                }
                return true;
            }
        });
        linearLayout.addView(controlView);
    }


    private void initWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        windowWidth = dm.widthPixels;
        windowHeight = dm.heightPixels;
        // raw touch points minus the view's screen top give its layout coordinates
        int[] location = new int[2];
        getLocationOnScreen(location);
        topTitleHeight = location[1];
    }

    private void moveViewByLayout(View view, int x, int y, int offset) {
        int left = x - dragonImg.getWidth() / 2;
        int top = y - topTitleHeight - dragonImg.getHeight() / 2;
        view.layout(left, top, left + view.getWidth() + offset, top + view.getHeight() + offset);
    }

    /**
     * Rejects centres closer than half the icon view to any screen edge; with windowWidth 1080 and
     * a 100 px wide view, x must lie in 50..1030. Otherwise it picks the handle image for the
     * current half and writes the new top-left into the shared layoutParams, which callers have
     * read from the container.
     */
    private void moveViewByLayout(View view, int x, int y) {
        if (controlView.getWidth() / 2 + x > windowWidth || x - controlView.getWidth() / 2 < 0
                || controlView.getHeight() / 2 + y > windowHeight || y - controlView.getHeight() / 2 < 0) {
            return;
        }
        if (x > windowWidth / 2) {
            setHideDragonIcon(false);
        } else {
            setHideDragonIcon(true);
        }
        linearLayout.invalidate();
        int left = x - controlView.getWidth() / 2;
        int top = y - topTitleHeight - controlView.getHeight() / 2;
        layoutParams.x = left;
        layoutParams.y = top;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Snaps the icon to the nearer side edge at its current height and schedules its collapse; it
     * does nothing while the collapsed handle is visible.
     */
    private void showhideDragon() {

        if (dragonHideImg != null && dragonHideImg.getVisibility() == View.VISIBLE) {

        } else {
            controlView.setVisibility(View.VISIBLE);
            dragonIconLayout.setVisibility(View.VISIBLE);
            int[] position = new int[2];
            controlView.getLocationOnScreen(position);
            int top = position[1] - topTitleHeight;
            initWindowWidth();
            int left = 0;
            // The icon snaps to the nearer edge while keeping its current top, then
            // collapses after the timer runs out.
            if (position[0] > windowWidth / 2) {
                // With windowWidth 1080 and a 90 px icon, an icon at x 700 goes to 990, and one at
                // x 300 goes to 0.
                left = windowWidth - dragonImg.getWidth();
                dragonHideImg.setBackgroundResource(GetResUtils.getDrawableId(getContext(), "abc_dragon_img_hide_left"));
            } else {
                left = 0;
                dragonHideImg.setBackgroundResource(GetResUtils.getDrawableId(getContext(), "abc_dragon_img_hide_right"));
            }
            // A new params object replaces the shared one, carrying over only the height.
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, layoutParams.height, left, top);
            Log.i("EDF", "postion is ================> x=" + layoutParams.x + "; y=" + layoutParams.y);
            // The container is this view's child, so this view's own updateViewLayout repositions
            // it.
            updateViewLayout(linearLayout, layoutParams);
            final int snappedLeft = left;
            // after 5 seconds the icon collapses into the edge handle
            countDownTimer = new CountDownTimer(5 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    dragonHideImg.setVisibility(View.VISIBLE);
                    dragonIconLayout.setVisibility(View.INVISIBLE);
                    // snappedLeft is the snapped left, so a right-edge icon collapses to windowWidth
                    // minus the handle width and a left-edge one to 0.
                    int left = snappedLeft > windowWidth / 2 ? windowWidth - dragonHideImg.getWidth() : 0;
                    layoutParams.x = left;
                    // top was taken before the timer started, so the handle keeps the icon's
                    // snapped height.
                    layoutParams.y = top;
                    linearLayout.setLayoutParams(layoutParams);
                    Log.i("EDF", "postion is ================> x=" + layoutParams.x + "; y=" + layoutParams.y);
                    linearLayout.invalidate();
                }
            }.start();
        }

    }

    /**
     * Shows the view. If it was hidden, a stale timer is canceled and a visible icon is
     * re-snapped, which restarts the collapse countdown.
     */
    public void addToWindow() {
        layoutParams = (LayoutParams) linearLayout.getLayoutParams();

        Log.i("EDF", "postion is ================> x=" + layoutParams.x + "; y=" + layoutParams.y);
        initWindowWidth();
        if (instance != null) {
            if (instance.getVisibility() != View.VISIBLE) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (dragonImg.getVisibility() == View.VISIBLE) {
                    showhideDragon();
                }
            }
            instance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes any open menu before hiding, so the next show starts with the icon alone.
     */
    public void removeFromWindow() {
        if (instance != null) {
            if (menue != null) {
                removeMenu();
            }
            instance.setVisibility(View.GONE);
        }

    }

    /**
     * Detaches the menu and moves the icon back to x 0 inside the container, undoing the
     * right-side offset set when the menu opened. It then moves the container to the nearer edge.
     */
    public void removeMenu() {
        if (menue != null && linearLayout != null) {
            int[] position = new int[2];
            controlView.getLocationOnScreen(position);
            int left = 0;
            if (position[0] > windowWidth / 2) {
                left = windowWidth - dragonImg.getWidth();
            } else {
                left = 0;
            }
            menue.setVisibility(View.GONE);
            linearLayout.removeView(menue);
            AbsoluteLayout.LayoutParams linearLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, layoutParams.height, 0, 0);

            linearLayout.updateViewLayout(controlView, linearLayoutParam);
            AbsoluteLayout.LayoutParams linearLayoutParam2 = (AbsoluteLayout.LayoutParams) linearLayout.getLayoutParams();
            linearLayoutParam2.x = left;
            linearLayout.setLayoutParams(linearLayoutParam2);
            // Clearing it makes the next tap rebuild the menu through initControlMenue.
            menue = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onAttachedToWindow() {
        initWindowWidth();
        super.onAttachedToWindow();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Metrics and the screen top are refreshed on every frame before the children draw.
        initWindowWidth();
        super.dispatchDraw(canvas);
    }

    /**
     * true picks the right-facing handle image, which moveViewByLayout uses while the icon is in
     * the left half; false picks the left-facing one.
     */
    public void setHideDragonIcon(boolean isHideRight) {
        if (isHideRight) {
            dragonHideImg.setBackgroundResource(GetResUtils.getDrawableId(getContext(), "abc_dragon_img_hide_right"));
        } else {
            dragonHideImg.setBackgroundResource(GetResUtils.getDrawableId(getContext(), "abc_dragon_img_hide_left"));
        }
    }
}
