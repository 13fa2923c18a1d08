/*
 * Hosts the game and links it to the platform layer. onCreate stores the instance in a static
 * field, lets the window extend into the display cutout, and then starts PfMgr before LYSDK's
 * onCreate. Messages from the game script arrive as static calls on the engine's thread and are
 * posted to the UI thread for PfMgr.exeMessage. Every later activity callback is mirrored to
 * LYSDK.getInstance() once the superclass has run, except the back press, which reaches LYSDK
 * first.
 */
package com.norrator.skrelease;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.ly.sdk.LYSDK;
import com.norrator.platf.PfMgr;

/**
 * The launcher: starts PfMgr, forwards its lifecycle to the aggregator (and so to the channel's
 * IActivityCallback), and hands the game script's messages to PfMgr on the UI thread.
 */
public class MainActivity extends Activity {
    /**
     * It is static so the static bridge method can reach the activity. onCreate sets it and
     * nothing clears it, so it holds the most recently created instance.
     */
    private static MainActivity sActivity;

    /** Called by the game script through the engine's static-method bridge, on the engine's thread. */
    public static void onGameMessage(final String json) {
        // Relies on onCreate having stored sActivity. The json is final so the Runnable can
        // capture it. The message is only queued, so this method returns before PfMgr handles it.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PfMgr.exeMessage(json);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any initialisation, so onGameMessage has an activity to post to as soon as
        // this method has begun.
        sActivity = this;
        // Lets the window reach into the notch, so the display cutout (hairHeight) is reported.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // PfMgr receives the activity before LYSDK.onCreate is called.
        PfMgr.instance().initMgr(this);
        LYSDK.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LYSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LYSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LYSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LYSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LYSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LYSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LYSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LYSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LYSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LYSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LYSDK.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LYSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Unlike the other callbacks, LYSDK hears the back press before the superclass handles it,
        // and the superclass by default finishes the activity.
        LYSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }
}
