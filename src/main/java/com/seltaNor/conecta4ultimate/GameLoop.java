/*
 * Runs a thread that, while running is true, advances HView by the seconds since the previous
 * frame and then draws it on a black-cleared canvas from the SurfaceHolder.
 */
package com.seltaNor.conecta4ultimate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.seltaNor.GraphUtil.conecta4ultimate.HView;

public class GameLoop extends Thread
{
	private boolean running;
	private SurfaceHolder holder;
	private HView hview;
	
	public GameLoop(SurfaceHolder holder,HView hview)
	{
		super();
		this.holder = holder;
		this.hview=hview;
	}
	
	public void setRunning(boolean running)
	{
		this.running=running;
	}
	
	public boolean getRunning()
	{
		return this.running;
	}
	
	
	public void run()
	{
		long timeprev = System.nanoTime();
		float elapsed = 0;
		while(running)
		{						
			// Spins without sleeping while the surface is invalid; timeprev is not updated, so the
			// next elapsed value includes the wait.
			if(!holder.getSurface().isValid())
	            continue; 
			
	        // Converts nanoseconds to seconds: 16,000,000 ns gives 0.016.
	        elapsed = (System.nanoTime()-timeprev)/1000000000f;
			timeprev = System.nanoTime();
			
			hview.update(elapsed);
			
			Canvas c=null;
			if(holder.getSurface().isValid())
			{
				c = holder.lockCanvas();
				
				if(c!=null)
				{
					c.drawColor(Color.BLACK);
					hview.render(c);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						try
						{
							// On Android M and later, a failed post is logged and the surface is
							// released instead of ending the thread.
							holder.unlockCanvasAndPost(c);
						}catch(Exception e)
						{
							e.printStackTrace();
							Log.i("gameloop","hayy!!, release()!!");
							holder.getSurface().release();
						}
					}
					else
						holder.unlockCanvasAndPost(c);
				}
			}
		}
	}
}
