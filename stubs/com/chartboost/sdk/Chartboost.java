// Stand-in for the Chartboost SDK (not available here): no Chartboost ad is ever shown, so a back
// press is never consumed; the calls are counted.
package com.chartboost.sdk;

public class Chartboost {
    // Test hook: how many back presses Chartboost has heard.
    public static volatile int backPresses;

    public static boolean onBackPressed() {
        backPresses++;
        return false;
    }
}
