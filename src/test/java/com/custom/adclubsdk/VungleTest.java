/*
 * Serves a single Vungle video entry with no images, runs init, and passes vg-vid to
 * host.showVideo with an empty step.
 */
package com.custom.adclubsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: Vungle ads through its slot class, as a strategy lists them. */
@RunWith(RobolectricTestRunner.class)
public class VungleTest {

    @Test
    public void slotLoadsShowsAndLoadsAgain() throws Exception {
        Host.serve(Host.strategy(Host.GLOBAL, "", Host.entry("Vungle", "vg-vid", 1)));
        Host host = new Host();
        host.init();
        host.showVideo("vg-vid", () -> { }, 0, 5, 1);
    }
}
