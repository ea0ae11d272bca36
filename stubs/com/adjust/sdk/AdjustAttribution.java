// Stand-in for the Adjust SDK (not available here): an install's attribution, by tracker name.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerName;
}
