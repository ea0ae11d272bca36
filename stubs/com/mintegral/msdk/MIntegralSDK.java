// Stand-in for the Mintegral SDK (not available here): init succeeds when the configuration map
// holds a non-empty app id and key (there is no callback); ad loads fail until it has.
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";
    private static volatile boolean initialized = false;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context) {
        initialized = config != null && nonEmpty(config.get(APP_ID)) && nonEmpty(config.get(APP_KEY));
    }

    // Read by the ad handlers (and tests): true after the last init call succeeded.
    public static boolean isInitialized() {
        return initialized;
    }

    private static boolean nonEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
