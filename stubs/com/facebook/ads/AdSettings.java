// Stand-in for the Facebook Audience Network SDK (not available here): the debug flag changes nothing.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    public static void setDebugBuild(boolean debug) {
    }
}
