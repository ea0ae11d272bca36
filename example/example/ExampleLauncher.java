/*
 * Runs GameActivity under Robolectric and polls it until it has a result. setup() carries the
 * activity through onCreate to onResume. The loop then turns the paused main looper in 20 ms steps
 * until answered() is true or 60 s have passed. A further second of turns follows before the back
 * press and teardown.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs GameActivity under Robolectric (its Android host here): builds it, turns its paused main
 * looper until the ad requests have answered or 60 s have passed, then backs out and destroys it.
 * Started by the pom's "example" profile, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws InterruptedException {
        // Sends the library's android.util.Log output to stdout, so it appears between the
        // listener's own prints.
        ShadowLog.stream = System.out;
        long start = System.currentTimeMillis();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        while (!game.get().answered() && System.currentTimeMillis() - start < 60_000) {
            turn(20);
        }
        System.out.println(game.get().answered() ? "example: answered "
                + (System.currentTimeMillis() - start) / 1000 + " s after onCreate" : "example: no answer within 60 s");
        // A second more for the ads' close callbacks and their events.
        for (int i = 0; i < 50; i++) {
            turn(20);
        }
        game.get().onBackPressed();
        game.pause().stop().destroy();
    }

    /**
     * One step: idle() runs every task already queued on the paused main looper, and the sleep
     * lets background threads post more before the next step.
     */
    private static void turn(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
    }
}
