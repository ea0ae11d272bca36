/*
 * With the active network set to null, showAds and showReplaceAds each open a "Network Exception"
 * dialog. Pressing the positive button of the latest one gives the listener onAdsFinish(2) and no
 * other call.
 */
package com.custom.adclubsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.adjust.sdk.Adjust;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 9: offline, showAds and showReplaceAds open the network dialog. */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest {

    @Test
    public void theNetworkDialogsButtonGivesTwo() {
        Adjust.setAttribution(null);
        Host host = new Host();
        host.init();
        // tools.isNetwork reads getActiveNetworkInfo, so a null info makes it report offline.
        shadowOf((ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        host.box.showAds(1, AdvertisingBox.STYLE_VIDEO);
        host.box.showReplaceAds(1);
        // Idling delivers whatever the two calls posted, so both dialogs have been shown before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Exception", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdsFinish(2)"), host.calls);
    }
}
