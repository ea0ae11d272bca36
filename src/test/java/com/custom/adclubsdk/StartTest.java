/*
 * Checks what init leaves behind: the first tok_user_active event carries version 1.0.0 and
 * isdebug false, and the Tapjoy key is read into the box. onUserFrom(true) must be the first call
 * the host records, and Tapjoy and Vungle must both report they have started.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.AdjustEvent;
import com.tapjoy.Tapjoy;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: start and attribution. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initReadsResourcesSendsUserActiveAndReportsOrganicUser() {
        Host host = new Host();
        host.init();

        AdjustEvent active = Host.events("tok_user_active").get(0);
        assertEquals("1.0.0", active.getCallbackParameters().get("version"));
        assertEquals("false", active.getCallbackParameters().get("isdebug"));
        assertEquals("tapjoy_key-placeholder", host.box.tapjoyKey);

        host.awaitCall("onUserFrom(true)", 5);
        Host.await("the ad SDKs to start", 5, () -> Tapjoy.isConnected() && Vungle.isInitialized());
        assertTrue(host.calls.get(0).equals("onUserFrom(true)"));
    }
}
