/*
 * A scripted host game for the library tests. Each Host builds a Robolectric Activity and a
 * listener that appends every callback, as text, to calls. Static helpers serve a strategy over a
 * local HTTP server, point the library at it through a system property, build JSON entries and
 * read Adjust's recorded events. awaitReady, showVideo and showInterstitial drive a full load,
 * show and reload. Every wait goes through await, which turns the paused main looper until its
 * condition holds or its time runs out.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.robolectric.Robolectric;

import com.sun.net.httpserver.HttpServer;
import configserver.StrategyServer;

/**
 * A host game as the tests play it: an Activity, a listener that records each call, and the main
 * looper turned by hand (Robolectric keeps it paused).
 */
final class Host {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Synchronized so that listener calls and test reads do not collide; iterating still needs the
     * list's lock, as finishes() takes it.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    final AdsListener listener = new AdsListener() {
        public void onUserFrom(boolean list) { calls.add("onUserFrom(" + list + ")"); }
        public void onReplaceAds(boolean list) { calls.add("onReplaceAds(" + list + ")"); }
        // Each call is stored as its name and arguments without spaces, e.g.
        // onInitialized(false,0), the exact text that awaitCall and the tests match.
        public void onInitialized(boolean success, int counts) { calls.add("onInitialized(" + success + "," + counts + ")"); }
        public void onLoaded() { calls.add("onLoaded()"); }
        public void onAdsFinish(int placement) { calls.add("onAdsFinish(" + placement + ")"); }
    };
    final AdvertisingBox box = AdvertisingBox.getInstance();

    void init() {
        box.init(activity, false, listener);
    }

    /** Serves the strategy JSON ({"global":..,"cfgs":..}) for the app of strings.xml, for any country. */
    static HttpServer serve(String strategy) throws IOException {
        // The strategy is written to a temporary properties file under adclub_demo keys for
        // StrategyServer; newlines are flattened because a properties value ends at a line break.
        File data = File.createTempFile("strategy", ".properties");
        data.deleteOnExit();
        Files.write(data.toPath(), ("adclub_demo.secret=demo_secret_0001\nadclub_demo.default="
                + strategy.replace("\n", " ") + "\n").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port; the property then names this server's PATH on
        // that port, and the tests set it before any init.
        HttpServer server = StrategyServer.start(0, data.getPath());
        System.setProperty("adclubsdk.strategy.url", "http://127.0.0.1:" + server.getAddress().getPort() + StrategyServer.PATH);
        return server;
    }

    /**
     * The defaults every strategy starts from; tests change a value by replacing its exact text,
     * e.g. close_timer_hour 12 to 0 in LifecycleTest.
     */
    static final String GLOBAL = "{\"force_updata\":0,\"cache_num\":1,\"region_num\":1,\"polling_num\":60000,"
            + "\"sleep_factor\":0.1,\"failure_times\":300,\"block_wakeup_enable\":1,\"img_replenish_video\":0,"
            + "\"close_timer_hour\":12,\"custom_parameter_1\":0,\"min_ver\":\"1.0.0\",\"max_ver\":\"9.9.9\"}";

    static String strategy(String global, String image, String video) {
        return "{\"global\":" + global + ",\"cfgs\":{\"image\":[" + image + "],\"video\":[" + video + "]}}";
    }

    /** A strategy entry in the given region, with the waits and limits of the shipped data. */
    static String entry(String network, String pid, int region) {
        // Every entry gets weight 1, max_failure 3, sleep_time 60000 ms, fill_wait_time 15000 ms
        // and timeout_time 20000 ms; only the network, placement id and region vary.
        return "{\"ad_network_id\":\"" + network + "\",\"ad_placement_id\":\"" + pid + "\",\"ad_weight\":1,"
                + "\"region_num\":" + region + ",\"max_failure\":3,\"sleep_time\":60000,\"max_failure_sum\":300,"
                + "\"fill_wait_time\":15000,\"timeout_time\":20000}";
    }

    /**
     * Waits until the strategy has built the ad of this type (1 video, 2 interstitial) and
     * placement, runs fill, then waits until the slot loop has seen the ad loaded (state 5).
     */
    AdSlot awaitReady(int type, String pid, Runnable fill) {
        await(pid + " to be built", 15, () -> box.findAdByPlacement(type, pid) != null);
        // fill runs between the two waits, after the slot exists and before its load is awaited.
        fill.run();
        await(pid + " to load", 15, () -> {
            AdSlot ad = box.findAdByPlacement(type, pid);
            return ad != null && (type == 1 ? ad.rewardedState : ad.interstitialState).get() == 5;
        });
        return box.findAdByPlacement(type, pid);
    }

    /**
     * Shows the loaded video of this placement through showAds and checks the onAdsFinish codes
     * and the display and reward events; then waits for the slot to load again.
     */
    void showVideo(String pid, Runnable fill, Integer... codes) {
        awaitReady(1, pid, fill);
        box.showAds(1, AdvertisingBox.STYLE_VIDEO);
        // finishes() counts every onAdsFinish since this Host was made, so the list must equal
        // codes exactly; a second show in the same Host needs subList, as AppLovinTest uses.
        await("onAdsFinish " + Arrays.toString(codes), 10, () -> finishes().size() >= codes.length);
        assertEquals(Arrays.asList(codes), finishes());
        assertEquals(1, events("tok_ad_display", pid).size());
        assertEquals(1, events("tok_ad_reward", pid).size());
        fill.run();
        // fills counts only fill events with ad_result "1", so 2 means the first load plus one
        // reload after the show.
        await(pid + " to load again", 15, () -> fills(pid) == 2);
    }

    /** Shows the loaded interstitial of this placement and waits for its slot to load again. */
    void showInterstitial(String pid, Runnable fill) {
        awaitReady(2, pid, fill);
        box.showAds(2, AdvertisingBox.STYLE_INTERSTITIAL);
        // Only the display event is awaited; no onAdsFinish codes are checked for interstitials.
        await(pid + " to show", 10, () -> events("tok_ad_display", pid).size() == 1);
        fill.run();
        await(pid + " to load again", 15, () -> fills(pid) == 2);
    }

    List<Integer> finishes() {
        List<Integer> codes = new ArrayList<>();
        synchronized (calls) {
            for (String call : calls) {
                if (call.startsWith("onAdsFinish(")) {
                    // 12 is the length of "onAdsFinish(", so onAdsFinish(5) yields 5.
                    codes.add(Integer.valueOf(call.substring(12, call.length() - 1)));
                }
            }
        }
        return codes;
    }

    static int fills(String pid) {
        int n = 0;
        for (AdjustEvent e : events("tok_ad_fill", pid)) {
            n += "1".equals(e.getCallbackParameters().get("ad_result")) ? 1 : 0;
        }
        return n;
    }

    /** The events of this token for one placement. */
    static List<AdjustEvent> events(String token, String pid) {
        List<AdjustEvent> found = new ArrayList<>();
        for (AdjustEvent e : events(token)) {
            // Calling equals on pid skips events without an ad_placement_id instead of failing on
            // them.
            if (pid.equals(e.getCallbackParameters().get("ad_placement_id"))) {
                found.add(e);
            }
        }
        return found;
    }

    /**
     * A host with a fresh AdvertisingBox holding the ads of these strategy entries in their
     * regions, built and set up as finishInit does it, without init: the slot loop stays idle (no
     * attribution).
     */
    static Host withAds(String image, String video) throws Exception {
        // Clearing the static instance field makes getInstance build a fresh box, so ads from an
        // earlier test do not carry over.
        field(AdvertisingBox.class, "instance").set(null, null);
        Host host = new Host();
        host.box.activity = host.activity;
        host.box.context = host.activity.getApplicationContext();
        // Each argument is a comma-joined list of entries; the brackets turn it into the JSON
        // array the box keeps for that ad type.
        for (String[] field : new String[][] {{"imageConfigs", image}, {"videoConfigs", video}}) {
            field(AdvertisingBox.class, field[0]).set(host.box, new JSONArray("[" + field[1] + "]"));
        }
        field(AdvertisingBox.class, "listener").set(host.box, host.listener);
        for (String name : new String[] {"loadConfigAds", "setupSlots"}) {
            Method method = AdvertisingBox.class.getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(host.box);
        }
        return host;
    }

    /** A private field of the library, made accessible. */
    static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Turns the main looper until the condition holds; fails after the given seconds. */
    static void await(String what, int seconds, BooleanSupplier condition) {
        // The L keeps the product in long: as int, 3 s already overflows, since 3_000_000_000 is
        // above 2^31 - 1.
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            // Each turn runs the tasks queued on the paused main looper, then sleeps 20 ms so
            // background threads can post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The final idle also runs when the condition held at once, so anything already queued is
        // delivered before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void awaitCall(String call, int seconds) {
        await(call, seconds, () -> calls.contains(call));
    }

    /** The events Adjust was given under this token, oldest first. */
    static List<AdjustEvent> events(String token) {
        List<AdjustEvent> found = new ArrayList<>();
        for (AdjustEvent e : Adjust.trackedEvents()) {
            // Matching is by token alone, so events from earlier steps of the same test are
            // included and callers compare counts.
            if (e.getEventToken().equals(token)) {
                found.add(e);
            }
        }
        return found;
    }
}
