/*
 * Connects the Tapjoy SDK with the given key and AdvertisingBox's context, with Tapjoy's logging
 * and debug output turned off.
 */
package com.custom.adclubsdk;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

final class TapjoyInitializer {
    static void initialize(final String sdkKey) {
        final Hashtable<String, Object> connectFlags = new Hashtable<>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", false);

        // The outcome arrives in this listener, which only logs it. Until the connection succeeds,
        // TapjoyAdProvider's load methods skip their requests because Tapjoy.isConnected() is
        // false.
        Tapjoy.connect(AdvertisingBox.getInstance().context,
                sdkKey,
                connectFlags,
                new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        Logger.log("TapjoySDK", "onConnectSuccess");
                    }

                    @Override
                    public void onConnectFailure() {
                        Logger.log("TapjoySDK", "onConnectFailure");
                    }
                });
        Tapjoy.setDebugEnabled(false);
    }
}
