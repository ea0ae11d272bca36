/*
 * Switches off Mintegral debug output, then initializes the SDK singleton with a configuration map
 * built from appId and appKey and AdvertisingBox's context.
 */
package com.custom.adclubsdk;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

import java.util.Map;

final class MintegralInitializer {
    static void initialize(final String appId, final String appKey) {
        MIntegralConstans.DEBUG = false;
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        final Map<String, String> map = sdk.getMTGConfigurationMap(appId, appKey);
        sdk.init(map, AdvertisingBox.getInstance().context);
    }
}
