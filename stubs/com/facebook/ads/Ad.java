// Stand-in for the Facebook Audience Network SDK (not available here): the ad handed to listeners.
package com.facebook.ads;

public interface Ad {
}
