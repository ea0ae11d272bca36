/*
 * Stateless helpers over the host Activity: resource and version lookups, a connectivity check, an
 * MD5 hex digest, the store-page intent and a literal split. None keeps state, and the lookups and
 * the intent read the activity's package name, so they act on whichever app hosts the library.
 */
package com.custom.adclubsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Small helpers shared by AdvertisingBox and AdAnalytics.
 */
final class tools {

    /**
     * A string resource of the host app, looked up by name.
     */
    static String getResString(Activity activity, String name) {
        // getIdentifier returns 0 when no string resource has this name, and getString(0) then
        // throws Resources.NotFoundException instead of returning null.
        int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
        return activity.getResources().getString(id);
    }

    static String getAppVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("keke-tools", e.toString());
            // A missing package gives the caller an empty string instead of the exception.
            return "";
        }
    }

    /**
     * True while there is an active, connected network.
     */
    static boolean isNetwork(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes.
     */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff widens the signed byte to 0..255, so -1 prints "ff" and not "ffffffff";
                // %02x pads each byte to two digits, giving 32 characters for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the store page of this app's package.
     */
    static void openGooglePlay(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Splits on the literal separator, e.g. "1.2.3" and "." give {"1", "2", "3"}.
     */
    static String[] splitString(String text, String separator) {
        // Pattern.quote makes "." match only a dot; split also drops trailing empty strings, so
        // "1.2." gives {"1", "2"}.
        return text.split(Pattern.quote(separator));
    }
}
