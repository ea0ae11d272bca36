// Stand-in for the Tapjoy SDK (not available here): opaque request passed to purchase/reward
// callbacks, which this stand-in never makes.
package com.tapjoy;

public class TJActionRequest {
}
