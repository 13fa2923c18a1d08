package com.norrator.core;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Calls into the game's script through the engine's JS bridge, always on the engine's own thread,
 * so callers may be on any thread.
 */
public class Untils {
    // Script object of the game that receives the platform's calls.
    private static final String GAME_OBJ = "GameBridge";

    /** Hands a result JSON to the game as GameBridge.callPf("{...}"). */
    public static void callPf(String json) {
        callGame("callPf", json);
    }

    /** Calls GameBridge.<method>("{...}") with the JSON as a string argument. */
    public static void callGame(String method, String json) {
        final String script = GAME_OBJ + "." + method + "(" + JSONObject.quote(json) + ")";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /** Notch height in px: the display cutout's safe inset at the top, 0 when there is none. */
    public static int gHairHeight(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
