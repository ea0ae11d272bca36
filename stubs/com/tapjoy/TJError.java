// Stand-in for the Tapjoy SDK (not available here): error passed to a failed content request.
package com.tapjoy;

public class TJError {
    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
