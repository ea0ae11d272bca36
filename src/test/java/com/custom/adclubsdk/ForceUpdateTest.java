/*
 * Serves a strategy whose global block sets force_updata to 1 and narrows min_ver and max_ver to
 * 1.0 and 1.0.5. It then checks the library's response: a "New Update!" dialog whose positive
 * button starts a view intent for the store page and finishes the activity. No ads are built and
 * no onInitialized(false,0) is sent.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: a strategy that forces an update of the app's version. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    @Test
    public void updateDialogOpensTheStoreAndFinishesWithoutAds() throws Exception {
        // Each replace must match an exact key:value text of Host.GLOBAL; if that text changes,
        // the replace does nothing and the test runs with the default value.
        String global = Host.GLOBAL.replace("\"force_updata\":0", "\"force_updata\":1")
                .replace("\"min_ver\":\"1.0.0\"", "\"min_ver\":\"1.0\"").replace("\"max_ver\":\"9.9.9\"", "\"max_ver\":\"1.0.5\"");
        Host.serve(Host.strategy(global, Host.entry("facebook", "fb-img", 1), Host.entry("facebook", "fb-vid", 1)));
        Host host = new Host();
        host.init();

        Host.await("the update dialog", 15, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Update!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper before the intent and the
        // finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // com.custom.adclubsdk is the test app's package, so this is the URI that
        // tools.openGooglePlay builds.
        assertEquals("market://details?id=com.custom.adclubsdk", store.getData().toString());
        assertTrue(host.activity.isFinishing());
        assertNull(host.box.findAdByName("fb-img"));
        assertFalse(host.calls.contains("onInitialized(false,0)"));
    }
}
