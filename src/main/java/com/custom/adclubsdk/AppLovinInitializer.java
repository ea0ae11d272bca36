/*
 * Starts the AppLovin SDK with the context held by AdvertisingBox; the completion listener ignores
 * the returned configuration.
 */
package com.custom.adclubsdk;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

final class AppLovinInitializer {

    static void initSdk() {
        AppLovinSdk.initializeSdk( AdvertisingBox.getInstance().context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Nothing to do once the SDK is initialized
            }
        } );
    }

}
