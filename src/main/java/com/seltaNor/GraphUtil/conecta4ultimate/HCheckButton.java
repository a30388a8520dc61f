/*
 * Makes the image button a toggle that switches to a second image each time a press is released
 * over it. It registers itself as the base button's listener and keeps the outside listener in its
 * own field. Base events therefore pass through onHBClick here first, and only DOWN and UP go on
 * to the outside listener, which must be set before touch events.
 */
package com.seltaNor.GraphUtil.conecta4ultimate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

public class HCheckButton extends HButton implements HButtonClickListener
{
    private HButtonClickListener onclick;
    private Bitmap checkedBitmap, uncheckedBitmap;
    /**
     * Holds only 0 for unchecked or 1 for checked.
     */
    private int checked;

    public HCheckButton(Resources res, int idted, int idtingido, BitmapFactory.Options opciones, hoverMode mode)
    {
        super(res, idted, opciones, mode);
        this.checkedBitmap = BitmapFactory.decodeResource(res, idtingido, opciones);
        // Calls the base version because the override here stores into this class's field instead.
        super.setOnHBClickListener(this);
        checked = 0;
        uncheckedBitmap = super.bitmap;
    }

    public boolean Checked()
    {
        return (checked == 1);
    }

    public void procesaEventos (MotionEvent event) {
        super.procesaEventos(event);
    }

    public void setOnHBClickListener(HButtonClickListener l) {
        onclick = l;
    }

    @Override
    public void onHBClick(HButton hb, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN)
        {
            onclick.onHBClick(hb, e);
        }
        if (e.getAction() == MotionEvent.ACTION_UP)
        {
            switch (checked) {
                case 0:
                    // Re-read so that an image set while unchecked is the one restored later.
                    uncheckedBitmap = super.bitmap;
                    super.setBitmap(this.checkedBitmap);
                    checked = 1;
                    onclick.onHBClick(hb, e);
                    break;
                case 1:
                    super.setBitmap(uncheckedBitmap);
                    checked = 0;
                    onclick.onHBClick(hb, e);
                    break;
            }
        }

    }

    public void setChecked(boolean op) {
        if (op)
        {
            // Saved only when unchecked, so calling setChecked(true) twice does not store the
            // checked image as the unchecked one.
            if (checked == 0) uncheckedBitmap = super.bitmap;
            checked = 1;
            super.setBitmap(this.checkedBitmap);
        } else
        {
            checked = 0;
            super.setBitmap(uncheckedBitmap);
        }
    }
}
