/*
 * Stand-in for the mobile ads SDK's banner, which can't be had here: a plain view of a standard
 * banner's height (50 dp) with a word on it. Nothing goes to a network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdUnitId(String adUnitId) {
        setContentDescription(adUnitId);
    }

    public void loadAd() {
        setText("Ad");
    }

    /** A plain view has nothing to run while resumed. */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        setText(null);
    }
}
