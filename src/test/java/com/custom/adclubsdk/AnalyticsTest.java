/*
 * Checks the events that Adjust records. init with the debug flag marks events isdebug "true".
 * trackAdClick maps its six arguments to named callback parameters and adds the version. onEvent
 * passes a raw token and its map through. sendEvent with a null map tracks nothing.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;

import com.adjust.sdk.Adjust;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: events reach Adjust with their tokens and parameters. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsCarryTheirTokenParametersVersionAndDebugFlag() throws Exception {
        // With no attribution, the slot loop stays idle, as Host.withAds notes, so only the events
        // this test triggers are added to those from init.
        Adjust.setAttribution(null);
        Host host = new Host();
        host.box.init(host.activity, true, host.listener);
        assertEquals("true", Host.events("tok_user_active").get(0).getCallbackParameters().get("isdebug"));

        AdAnalytics.getInstance().trackAdClick(4, 2, "AdWords", "aw-img", 1, 2);
        Map<String, String> click = Host.events("tok_ad_click").get(0).getCallbackParameters();
        // Joining the parameters in argument order lets one comparison cover all seven; 1.0.0 is
        // the version the test app reports.
        assertEquals("4/2/AdWords/aw-img/1/2/1.0.0", String.join("/", click.get("ad_display_id"), click.get("ad_type"),
                click.get("ad_network_id"), click.get("ad_placement_id"), click.get("layer"), click.get("block"), click.get("version")));

        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        host.box.onEvent("raw_token", params);
        Map<String, String> raw = Host.events("raw_token").get(0).getCallbackParameters();
        assertEquals("3/1.0.0/true", raw.get("level") + "/" + raw.get("version") + "/" + raw.get("isdebug"));

        // sendEvent is private and is reached by reflection; an unchanged event count shows that a
        // null map drops the event.
        int before = Adjust.trackedEvents().size();
        Method sendEvent = AdAnalytics.class.getDeclaredMethod("sendEvent", String.class, Map.class);
        sendEvent.setAccessible(true);
        sendEvent.invoke(AdAnalytics.getInstance(), "level_up", null);
        assertEquals(before, Adjust.trackedEvents().size());
    }
}
