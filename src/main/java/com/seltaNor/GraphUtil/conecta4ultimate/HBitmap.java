/*
 * Wraps one decoded bitmap with a destination rectangle and a Paint, so callers can move, resize
 * and fade an image and then draw it scaled into that rectangle. The constructor sizes the
 * rectangle to the bitmap's own pixel size and gives the paint its defaults. Position setters keep
 * width and height, and size setters keep the left and top edges. Every drawing method uses the
 * same rect and paint, so alpha or a colour filter set on the paint affects all of them.
 */
package com.seltaNor.GraphUtil.conecta4ultimate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

// Bitmap dinamico: imagen con posicion, dimensiones y pincel propios
//--------------------------------------------------------------------------------------------
public class HBitmap
//--------------------------------------------------------------------------------------------
{
    /**
     * Package-visible so subclasses can read and swap the image directly.
     */
    Bitmap bitmap;
    Paint paint;
    private Resources res;
    /**
     * Destination on the canvas, and the area touch tests use; the bitmap is stretched to fill it.
     */
    private Rect rect;


    public HBitmap(Resources res, int drawable, BitmapFactory.Options opcs) {
        super();
        bitmap = BitmapFactory.decodeResource(res, drawable, opcs);

        rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint = new Paint (); // para trazado de texto y del bitmap
        setPaint (50f, Color.WHITE, 10f);

        this.res = res;
    }

	public void setPaint (float textSize, int color, float strokeWidth){
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setStrokeWidth (strokeWidth);
    }

    public void setPaint(Paint aux)
    {
       paint = aux;
    }

    public void setBitmap (Bitmap bmp) {
        bitmap = bmp;
    }

    /**
     * Decodes with default options rather than the constructor's, and leaves rect as it was.
     */
    public void setBitmap (int id_recurso) {
        bitmap = BitmapFactory.decodeResource(res, id_recurso);
    }

    public Bitmap getBitmap () {
        return bitmap;
    }

    public  int getAncho() {
       return rect.width();
    }

    public int getAlto()
    {
        return rect.height();
    }

    public int getDerecha(){
        return rect.right;
    }

    public int getSuelo()
    {
        return rect.bottom;
    }


         /*
         *   setting
         */


     public void setDimensiones(Rect aux) {
        // Keeps the caller's Rect itself, so later moves also change that object.
        rect = aux;
    }

     public void setDimensiones (int x, int y, int ancho, int alto) {
		// The third and fourth values become the right and bottom edges, not sizes: (10,10,50,60)
		// gives width 40 and height 50.
		rect.set(x, y, ancho, alto);
     }

    public void setAncho (int nvoAncho)
    {
        rect.right = rect.left + nvoAncho;
    }

    public void setAlto (int nvoAlto)
    {
        rect.bottom = rect.top + nvoAlto;
    }

    public void setposX(int x)
    {
        // Width is read before left changes so that right can be shifted by the same amount:
        // (10,10,50,60) moved to x=30 becomes (30,10,70,60).
        int ancho = this.getAncho();
        rect.left = x;
        rect.right = (x + ancho);
    }

    public void setposY(float y)
    {
        int alto = this.getAlto();
        // The float is truncated to int.
        rect.top = (int)y;
        rect.bottom = (int)(y + alto);
    }

    public int getposY() {
        return rect.top;
    }

    public int getposX()
    {
        return rect.left;
    }

     /*
        * 	extra's
        */



     public void draw(Canvas c)
     {
         // A null source rect draws the whole bitmap scaled into rect.
         if (c != null)
            c.drawBitmap(bitmap, null, rect, paint);
     }

    public int getAlpha()
    {
        return paint.getAlpha();
    }

    public void setAlpha(int v) {
        paint.setAlpha(v);
    }

    public void drawText (Canvas c, String text) {
        c.drawText (text, rect.exactCenterX(), rect.exactCenterY(), paint);
    }

    public void drawBitmap(Canvas c, Bitmap b)
    {
         c.drawBitmap(b, null, rect, paint);
    }

    public void rotar (Canvas c, float angle, float px, float py)
    { // TODO hacer que rote sobre su propio eje
        Matrix mat = new Matrix();
        mat.setRotate(angle);

        c.drawBitmap(bitmap, mat, null);
    }

    public void recycle () {
         bitmap.recycle();
    }



    public HBitmap get()
    {
        return this;
    }

    /**
     * Returns the live rect, so changes to it move or resize this image.
     */
    public Rect getDimensiones() {
        return rect;
    }




}
