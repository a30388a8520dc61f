/*
 * Treats an image as a touch button that takes a pressed look while a finger is on it and calls a
 * listener as that state changes. procesaEventos must receive each touch event: a down, or a first
 * move, inside the rectangle applies the hover effect and marks it pressed. An up or cancel
 * inside, or any event outside, undoes it. Bigger and Smaller shift and resize the rectangle by
 * fixed offsets; Darker and Lighter swap a colour filter onto the paint and keep the old one to
 * restore. The listener has no null check, so it must be set before events arrive.
 */
package com.seltaNor.GraphUtil.conecta4ultimate;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.view.MotionEvent;

public class HButton extends HBitmap
{
    private HButtonClickListener onclick;
    private ColorFilter cf_aux;
    private boolean desactivado = false;
    private boolean pulsado = false;

    /**
     * Bigger moves the image up-left by 9 and grows it by 14; Smaller uses the same values
     * negated.
     */
    private int des_x, des_y, des_ancho, des_alto; // para modo de hover grande/peque
    private ColorFilter colorFilter;              // para modo de intercambio de colores
    private hoverMode mode;
    private int ID;

    public HButton (Resources res, int id , BitmapFactory.Options opciones, hoverMode mode)
    {
        super (res, id, opciones);

        if (mode.equals(hoverMode.Bigger)) {
            des_x = 9;
            des_y = 9;
            des_ancho = 14;
            des_alto = 14;
        }else {
            if (mode.equals(hoverMode.Smaller)) {
                des_x = -9;
                des_y = -9;
                des_ancho = -14;
                des_alto = -14;
            }else {
                if (mode.equals(hoverMode.Darker)){
                    // Darker and Lighter each build a LightingColorFilter that sits on the paint
                    // only while pressed.
                    colorFilter = new LightingColorFilter(0xff2c2c2c, 0xff2c2c2c);
                }else if (mode.equals(hoverMode.Lighter)) {
                    colorFilter = new LightingColorFilter(0xff7f7f7f, 0xff7f7f7f); }
            }
        }
        this.mode = mode;
        ID = 0;

    }

    public void setID (int ID) {
        this.ID = ID;
    }

    public int getID() {
        return ID;
    }

    public void setOnHBClickListener (HButtonClickListener l) {
        onclick = l;
    }

    public void setDesactivado(boolean v)
    {
        // Ignored while pressed, so the button cannot become disabled halfway through a press.
        // Disabled draws at alpha 100 out of 255; enabling sets 255 and does not restore any
        // earlier alpha.
        if (!pulsado)
        {
            if (v && !desactivado)
            {
                desactivado = true;
                super.get().setAlpha(100);
            } else { if (!v && desactivado)
            {
                desactivado = false;
                super.get().setAlpha(255);
            }
            }
        }
    }

    public void procesaEventos (MotionEvent event) {
        // No event reaches a disabled button, so no press can begin.
        if (desactivado)
            return;

        int x = (int)event.getX();
        int y = (int)event.getY();

        if (this.getDimensiones().contains (x, y))
            switch (event.getAction())
            {
                // A drag that enters the rect counts as a press the first time, and the listener
                // receives the MOVE event.
                case MotionEvent.ACTION_MOVE:
                    if(!pulsado)  {
                        pulsado = true;
                        if (mode.equals(hoverMode.Bigger) || mode.equals(hoverMode.Smaller)) {
                            super.get().setposX(super.get().getposX() - des_x);
                            super.get().setposY(super.get().getposY() - des_y);
                            super.get().setAlto(super.get().getAlto() + des_alto);
                            super.get().setAncho(super.get().getAncho() + des_ancho);
                        } else {
                            // The filter is saved before it is replaced so release can put it
                            // back.
                            cf_aux = super.get().paint.getColorFilter();
                        }
                        super.get().paint.setColorFilter(colorFilter);
                        onclick.onHBClick(this, event);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    pulsado = true;
                    if (mode.equals(hoverMode.Bigger) || mode.equals(hoverMode.Smaller)) {
                        super.get().setposX(super.get().getposX() - des_x);
                        super.get().setposY(super.get().getposY() - des_y);
                        super.get().setAlto(super.get().getAlto() + des_alto);
                        super.get().setAncho(super.get().getAncho() + des_ancho);
                    } else {
                        cf_aux = super.get().paint.getColorFilter();
                    }
                    super.get().paint.setColorFilter(colorFilter);
                    onclick.onHBClick(this, event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A cancelled gesture is released as UP is.
                    // Size is undone before position, which returns the exact rect:
                    // (91,91,205,205) goes back to (100,100,200,200).
                    if (pulsado) {
                        if (mode.equals(hoverMode.Bigger) || mode.equals(hoverMode.Smaller))
                        {
                            super.get().setAlto(super.get().getAlto() - des_alto);
                            super.get().setAncho(super.get().getAncho() - des_ancho);
                            super.get().setposX(super.get().getposX() + des_x);
                            super.get().setposY(super.get().getposY() + des_y);
                        } else {
                            super.get().paint.setColorFilter(cf_aux);
                        }

                        pulsado = false;
                        onclick.onHBClick(this, event);
                    }
                    break;
            }else {
            // Leaving the rect while pressed undoes the effect without calling the listener, so no
            // UP callback follows.
            if (pulsado) {
                if (mode.equals(hoverMode.Bigger) || mode.equals(hoverMode.Smaller))    {
                    super.get().setAlto(super.get().getAlto() - des_alto);
                    super.get().setAncho(super.get().getAncho() - des_ancho);
                    super.get().setposX(super.get().getposX() + des_x);
                    super.get().setposY(super.get().getposY() + des_y);
                } else {
                    super.get().paint.setColorFilter(cf_aux);
                }

                pulsado = false;
            }

        }
    }

    /**
     * Bigger and Smaller change geometry; Darker and Lighter change the paint's colour filter.
     */
    public enum hoverMode {
        Darker,
        Lighter,
        Bigger,
        Smaller
    }
}
