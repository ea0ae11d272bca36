/*
 * Embeds the ad library in a game-style Activity. onCreate hands the library this activity and a
 * listener, and every lifecycle and back-press callback is forwarded to the library's singleton.
 * The listener prints each call it gets and sets two volatile flags when the video and the replace
 * requests end. onLoaded queues the three show requests onto the main thread. answered() combines
 * the flags so that ExampleLauncher can poll them from its own thread.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.custom.adclubsdk.AdsListener;
import com.custom.adclubsdk.AdvertisingBox;

/**
 * A game's Activity as a host writes it: it starts the library in onCreate, forwards its
 * lifecycle, and once an ad has loaded asks for a video, an interstitial and a replace.
 */
public class GameActivity extends Activity {
    /**
     * Volatile, so a write from whichever thread calls the listener is seen by the thread that
     * polls answered().
     */
    private volatile boolean videoAnswered = false;
    private volatile boolean replaceAnswered = false;

    private final AdsListener listener = new AdsListener() {
        public void onUserFrom(boolean organic) {
            print("onUserFrom(organic=" + organic + ")");
        }

        public void onInitialized(boolean imgReplenishVideo, int customParameter1) {
            print("onInitialized(imgReplenishVideo=" + imgReplenishVideo + ", customParameter1=" + customParameter1 + ")");
        }

        public void onLoaded() {
            print("onLoaded()");
            // Called on a timer thread; the game asks for its ads on its own main thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    AdvertisingBox.getInstance().showAds(1, AdvertisingBox.STYLE_VIDEO);
                    AdvertisingBox.getInstance().showAds(2, AdvertisingBox.STYLE_INTERSTITIAL);
                    AdvertisingBox.getInstance().showReplaceAds(3);
                }
            });
        }

        public void onAdsFinish(int state) {
            print("onAdsFinish(state=" + state + ")");
            // 3 closed, 2 error, 4 none ready: the video request has ended.
            videoAnswered |= state == 2 || state == 3 || state == 4;
        }

        public void onReplaceAds(boolean shown) {
            print("onReplaceAds(shown=" + shown + ")");
            // Any answer, shown or not, ends the replace request.
            replaceAnswered = true;
        }
    };

    /** True once the video and the replace requests have answered. */
    public boolean answered() {
        // Both flags must be set; if onLoaded never comes, no requests are made, this stays false,
        // and the launcher runs out its 60 s.
        return videoAnswered && replaceAnswered;
    }

    private static void print(String call) {
        System.out.println("listener: " + call);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true argument is the flag that AnalyticsTest sees reported as isdebug on the events.
        AdvertisingBox.getInstance().init(this, true, listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdvertisingBox.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdvertisingBox.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // The library hears pause, stop, destroy and back before the framework handles them; on
        // start and resume it hears them after super.
        AdvertisingBox.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        AdvertisingBox.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AdvertisingBox.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AdvertisingBox.getInstance().onBackPressed();
        super.onBackPressed();
    }
}
