/*
 * Shows the integration a game activity needs. In onCreate, the activity first registers itself
 * with SdkApiManager's singleton and then starts initSdk. Every later lifecycle, result, intent
 * and permission callback is passed to that same singleton after the superclass has handled it.
 * The activity holds no state of its own; all SDK state sits behind SdkApiManager.getInstance().
 */
package com.torrevan.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;

/**
 * A game's part in using the SDK: init in onCreate, then every lifecycle callback handed to
 * SdkApiManager. Login, pay and the rest are SdkApiManager calls the game makes from here.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order here is fixed: the manager's onCreate receives this activity before initSdk is
        // called with it.
        SdkApiManager.getInstance().onCreate(this);
        // The outcome comes back through the callback, not as a return value. onSuccess carries a
        // String, and onFailure carries a code and a message. Here both of them only log.
        SdkApiManager.getInstance().initSdk(this, false, new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("Example", "SDK ready");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("Example", "SDK init failed " + code + " " + msg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkApiManager.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkApiManager.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkApiManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkApiManager.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkApiManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkApiManager.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All request and result codes pass through without filtering, so SdkApiManager sees the
        // result of every request this activity started.
        SdkApiManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkApiManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission and grant arrays are forwarded whole, just as the system supplied them.
        SdkApiManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
