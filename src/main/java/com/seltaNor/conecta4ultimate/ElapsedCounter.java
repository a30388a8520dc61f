/*
 * Measures time from a start value captured by the first resume after construction or reset; later
 * resume calls leave it unchanged.
 */
package com.seltaNor.conecta4ultimate;

public class ElapsedCounter 
{
	private float count;
	private int tick=0;
	
	public void resume(float current)
	{
		if(tick==0)
		{
			count=current;
			tick=1;
		}
			
	}
	
	public ElapsedCounter()
	{
		super();
	}
	
	public float getElapsed(float now)
	{
		return (now-count);
	}

	public void reset() 
	{
		tick = 0;
	}
}
