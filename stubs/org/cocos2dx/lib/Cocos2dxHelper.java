// Stand-in for the Cocos2d-x engine's Java helper (the game engine host, not served); runs work on its own "GL" thread.
package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxHelper {
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor();

    public static void runOnGLThread(Runnable r) {
        GL_THREAD.execute(r);
    }
}
