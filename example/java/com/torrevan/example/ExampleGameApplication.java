package com.torrevan.example;

import android.app.Application;
import android.content.Context;

import com.torrevan.logic.manager.SdkApiManager;

/**
 * A game's Application: attachBaseContext and onCreate handed to SdkApiManager (font scale, device
 * ids, the OPPO brand check).
 */
public class ExampleGameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkApiManager.getInstance().appAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkApiManager.getInstance().appOnCreate(this);
    }
}
