/*
 * Stand-in for the consent service (Google's User Messaging Platform), which can't be had here.
 * The consent form is a plain dialog with two answers; the answer is kept on the device, so the
 * form is needed once. Nothing goes to a network.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class UserMessagingPlatform {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed();
    }

    private static final String ANSWER = "consent";

    private UserMessagingPlatform() {
    }

    private static SharedPreferences answers(Context context) {
        return context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    /** True until this user has answered the consent form. */
    public static boolean isConsentRequired(Context context) {
        return !answers(context).contains(ANSWER);
    }

    public static void showConsentForm(final Activity activity,
                                       final OnConsentFormDismissedListener listener) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                answers(activity).edit()
                        .putBoolean(ANSWER, which == DialogInterface.BUTTON_POSITIVE).commit();
                listener.onConsentFormDismissed();
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("Ads and your data")
                .setMessage("May our partners use data from this device to personalise ads?")
                .setCancelable(false)
                .setPositiveButton("Consent", answer)
                .setNegativeButton("No consent", answer)
                .show();
    }
}
