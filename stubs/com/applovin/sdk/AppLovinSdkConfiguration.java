// Stand-in for the AppLovin SDK (not available here): the (empty) configuration reported at init.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
