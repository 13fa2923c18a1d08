/*
 * Lazily fetches the EdfSDKManager singleton by reflection and caches it as the shared IGameSdk.
 * If the call fails, the error is logged and null is returned until a later call succeeds.
 */
package com.torrevan.logic.manager.proxy;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.manager.IGameSdk;
import com.torrevan.logic.manager.impl.EdfSDKManager;

public class SdkApiProxy {
    private static IGameSdk sIGameSdk;

    private SdkApiProxy() {
    }

    public static IGameSdk getIGameSdk() {
        if (sIGameSdk == null) {
            //动态生成
            try {
                Class cls = EdfSDKManager.class;
                // getInstance is static, so the argument passed to invoke is ignored.
                sIGameSdk = (IGameSdk) cls.getDeclaredMethod("getInstance").invoke(cls);
            } catch (Exception e) {
                LogUtils.e(e, "EDF", "init modle error，" +
                        " model name:" + "com.torrevan.logic.manager.impl.EdfSDKManager");
            }
        }

        return sIGameSdk;
    }
}
