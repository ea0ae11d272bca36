// Stand-in for the Vungle SDK (not available here): play options, none are used.
package com.vungle.warren;

public class AdConfig {

    public AdConfig() {
    }
}
