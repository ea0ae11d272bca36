// Stand-in for the Tapjoy SDK (not available here): connection result callbacks.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
