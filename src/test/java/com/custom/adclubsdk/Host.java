package com.custom.adclubsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import com.sun.net.httpserver.HttpServer;
import configserver.StrategyServer;

/**
 * A host game as the tests play it: an Activity, a listener that records each call, and the main
 * looper turned by hand (Robolectric keeps it paused).
 */
final class Host {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    final AdsListener listener = new AdsListener() {
        public void onUserFrom(boolean list) { calls.add("onUserFrom(" + list + ")"); }
        public void onReplaceAds(boolean list) { calls.add("onReplaceAds(" + list + ")"); }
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
        File data = File.createTempFile("strategy", ".properties");
        data.deleteOnExit();
        Files.write(data.toPath(), ("adclub_demo.secret=demo_secret_0001\nadclub_demo.default="
                + strategy.replace("\n", " ") + "\n").getBytes(StandardCharsets.UTF_8));
        HttpServer server = StrategyServer.start(0, data.getPath());
        System.setProperty("adclubsdk.strategy.url", "http://127.0.0.1:" + server.getAddress().getPort() + StrategyServer.PATH);
        return server;
    }

    /** Turns the main looper until the condition holds; fails after the given seconds. */
    static void await(String what, int seconds, BooleanSupplier condition) {
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void awaitCall(String call, int seconds) {
        await(call, seconds, () -> calls.contains(call));
    }

    /** The events Adjust was given under this token, oldest first. */
    static List<AdjustEvent> events(String token) {
        List<AdjustEvent> found = new ArrayList<>();
        for (AdjustEvent e : Adjust.trackedEvents()) {
            if (e.getEventToken().equals(token)) {
                found.add(e);
            }
        }
        return found;
    }
}
