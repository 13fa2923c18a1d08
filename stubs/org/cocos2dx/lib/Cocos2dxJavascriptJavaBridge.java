// Stand-in for the Cocos2d-x JS bridge (the game engine host, not served): keeps and prints each script it is given.
package org.cocos2dx.lib;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Cocos2dxJavascriptJavaBridge {
    /** Every script evaluated so far, in order, for a run or test to read. */
    public static final BlockingQueue<String> EVALUATED = new LinkedBlockingQueue<String>();

    public static int evalString(String value) {
        System.out.println("[engine] " + value);
        EVALUATED.add(value);
        return 1;
    }
}
