/*
 * Starts the Vungle SDK with the app ID held by AdvertisingBox. The callbacks only log, so
 * VungleAdapter sees success only through Vungle.isInitialized() at load time.
 */
package com.custom.adclubsdk;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

final class VungleInitializer {
    static void init() {
        // The application context is taken from AdvertisingBox's context, so that context must be
        // set before init.
        Vungle.init(AdvertisingBox.getInstance().vungleAppId, AdvertisingBox.getInstance().context.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Logger.log("keke-VungleSDK","init onSuccess");
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("keke-VungleSDK","init onError :"+throwable.getLocalizedMessage());
            }

            @Override
            public void onAutoCacheAdAvailable(String s) {
                Logger.log("keke-VungleSDK","init onAutoCacheAdAvailable :"+s);
            }
        });
    }
}
