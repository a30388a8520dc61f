/*
 * Callback that an HButton calls with itself and the touch event.
 */
package com.seltaNor.GraphUtil.conecta4ultimate;

import android.view.MotionEvent;

public interface HButtonClickListener {
    public void onHBClick (HButton hb, MotionEvent e);
}
