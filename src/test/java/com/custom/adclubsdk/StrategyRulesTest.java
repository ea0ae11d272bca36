/*
 * Reaches into a bare AdvertisingBox by reflection to test three private paths on their own. These
 * are how parseGlobalConfig forces an update from a version range, how config keys and ad entries
 * with a missing key are handled, and that fetchStrategy marks the strategy loaded only for an
 * accepted reply.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the strategy path rests on: the version range, short strategies, the reply code. */
@RunWith(RobolectricTestRunner.class)
public class StrategyRulesTest {
    private final AdvertisingBox box = new AdvertisingBox();

    private Object get(String name) throws Exception {
        return Host.field(AdvertisingBox.class, name).get(box);
    }

    private void set(String name, Object value) throws Exception {
        Host.field(AdvertisingBox.class, name).set(box, value);
    }

    /**
     * Calls every declared method of that name with the same arguments, so for overloads of
     * another arity Method.invoke throws IllegalArgumentException; a misspelled name calls nothing
     * and raises no error here.
     */
    private void call(String name, Object... args) throws Exception {
        for (Method method : AdvertisingBox.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(box, args);
            }
        }
    }

    /**
     * Turns force_updata on and puts minVer and maxVer where Host.GLOBAL has 1.0.0 and 9.9.9, then
     * reads the resulting forceUpdate field.
     */
    private boolean forced(String minVer, String maxVer) throws Exception {
        call("parseGlobalConfig", new JSONObject(Host.GLOBAL.replace("\"force_updata\":0", "\"force_updata\":1")
                .replace("1.0.0", minVer).replace("9.9.9", maxVer)));
        return (Boolean) get("forceUpdate");
    }

    @Test
    public void updateIsForcedOnlyWhileTheVersionLiesInItsRange() throws Exception {
        set("appVersion", "1.2.3");
        // With appVersion 1.2.3, the ranges 1.0.0 to 2.5.5 and 1.0 to 2.0 force an update, while
        // 1.3.0 to 2.0.0 and 0.0.0 to 1.2.2 do not. The range 1.2 to 1.2 still forces one, so
        // shorter bounds are expected to match 1.2.3 only by the parts they have.
        assertTrue(forced("1.0.0", "2.5.5"));
        assertTrue(forced("1.0", "2.0"));
        assertFalse(forced("1.3.0", "2.0.0"));
        assertFalse(forced("0.0.0", "1.2.2"));
        assertTrue(forced("1.2", "1.2"));
    }

    @Test
    public void keysBeforeAMissingOneAreAppliedAndTheRestKeepTheirDefaults() throws Exception {
        // The JSON stops after region_num, so cache_num 3 and region_num 4 must land in
        // videoRegionCount and imageRegionCount. pollingInterval, whose key is absent, must keep
        // 60000.
        call("parseGlobalConfig", new JSONObject("{\"force_updata\":0,\"cache_num\":3,\"region_num\":4}"));
        assertEquals(3, get("videoRegionCount"));
        assertEquals(4, get("imageRegionCount"));
        assertEquals(60000, get("pollingInterval"));

        JSONObject full = new JSONObject(Host.entry("AdWords", "aw-img", 2));
        JSONObject cut = new JSONObject(Host.entry("facebook", "fb-img", 1));
        cut.remove("timeout_time");
        set("imageConfigs", new JSONArray().put(full).put(cut));
        set("videoConfigs", new JSONArray().put(full));
        // The facebook entry lost timeout_time, so no lookup may find it. The full AdWords entry
        // must be found as type 2 at position 2, though it is also the only video config and no
        // type-1 lookup finds it.
        call("loadConfigAds");
        assertEquals(2, box.findAdByPlacement(2, "aw-img").interstitialPos);
        assertEquals(null, box.findAdByPlacement(2, "fb-img"));
        assertEquals(null, box.findAdByPlacement(1, "aw-img"));
    }

    @Test
    public void onlyAReplyWithCodeZeroLoadsTheStrategy() throws Exception {
        box.activity = Robolectric.buildActivity(android.app.Activity.class).get();
        set("strategyAppId", "adclub_demo");
        set("strategySecret", "another_secret");
        Host.serve(Host.strategy(Host.GLOBAL, "", ""));
        // The same strategy is fetched twice with only strategySecret changed, and only the second
        // secret may set strategyLoaded.
        call("fetchStrategy");
        assertFalse((Boolean) get("strategyLoaded"));

        set("strategySecret", "demo_secret_0001");
        call("fetchStrategy");
        assertTrue((Boolean) get("strategyLoaded"));
    }
}
