/*
 * Fixed-size array of int counters changed by adding or subtracting n; an index outside
 * 0..lenght-1 throws ArrayIndexOutOfBoundsException.
 */
package com.seltaNor.conecta4ultimate;

public class IncDec_Vector
{
	private int[] vector;
	public final int lenght;

	public IncDec_Vector(int sizeVector)
	{
		vector = new int[sizeVector];
		lenght = vector.length;
	}
	
	public void inc(int index,int n)
	{
		vector[index]+=n;
	}
	
	public void dec(int index,int n)
	{
		vector[index]-=n;
	}
	
	public int getValue(int index)
	{
		return vector[index];
	}
}
