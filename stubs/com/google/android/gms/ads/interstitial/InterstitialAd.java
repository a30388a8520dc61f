/*
 * Stand-in for the mobile ads SDK's interstitial, which can't be had here: a plain dialog that
 * the user closes. Nothing goes to a network.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;

public class InterstitialAd {

    private final String adUnitId;

    public InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage(adUnitId)
                .setPositiveButton("Close", null)
                .show();
    }
}
