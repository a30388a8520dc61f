/*
 * Holds one line of text, a position and an Android Paint, and draws the text on a Canvas there;
 * every setter changes that shared state, and draw uses whatever was last set.
 */
package com.seltaNor.GraphUtil.conecta4ultimate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class HSimpleText 
{
	private String text;
	private Paint paint;
	private int x,y;
	
	public HSimpleText(Typeface fontTypeFace, int font_size)
	{
		text = new String();
		paint = new Paint();
		
		// A null typeface keeps the Paint's default font.
		if(fontTypeFace != null)
			paint.setTypeface(fontTypeFace);

		setTextSize(font_size);
		paint.setColor(Color.GRAY);
		x=10;
		y=100;
	}
	
	public void setShadowLayer(float radius, float dx, float dy, int color)
	{
		paint.setShadowLayer(radius, dx, dy, color);
	}
	
	/**
	 * Returns the live Paint, so changes made through it show in later draws.
	 */
	public Paint getPaint()
	{
		return paint;
	}
	
	public void setTextSize(int txtSize)
	{
		paint.setTextSize(txtSize);
	}
	
	public int getTextSize()
	{
		// The float size is truncated, so 14.7 becomes 14.
		return (int)paint.getTextSize();
	}
	
	public void setColor(int col)
	{
		paint.setColor(col);
	}
	
	public void setAlpha(int alpha)
	{
		paint.setAlpha(alpha);
	}
	
	public void setPosX(int newX)
	{
		x=newX;
	}

	public void setPosY(int newY)
	{
		y=newY;
	}
	
	public int getPosX()
	{
		return x;
	}
	
	public int getPosY()
	{
		return y;
	}
	
	public void text(String s)
	{
		text = s;
	}

	public void setXY(int newX, int newY)
	{
		x=newX;
		y=newY;
	}
	
	public void draw(Canvas c)
	{
		// Android treats y as the text baseline, so glyphs sit above it.
		c.drawText(text, x, y, paint);
	}
}
