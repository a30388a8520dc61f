/*
 * Stores a growable list of lists, reached first by inner-list index, then by item index;
 * out-of-range indexes throw from ArrayList.get.
 */
package com.seltaNor.conecta4ultimate.panel;

import java.util.ArrayList;
import java.util.List;

public class VectorList<T> 
{
	private List<List<T>> lista = new ArrayList<List<T>>();

	/**
	 * Package access: only classes in the panel package can create one.
	 */
	VectorList(){}
	
	public List<T> addNewList()
	{
		lista.add(new ArrayList<T>());
		return lista.get(lista.size() - 1);
	}
	
	public void addNewList(List<T> v)
	{
		lista.add(v);
	}
	
	public List<T> getList(int nlist)
	{
		return lista.get(nlist);
	}
	
	public int getLenght()
	{
		return lista.size();
	}
		
	public void removeAll()
	{
		lista.clear();
	}
	
	public int getLenght(int n)
	{
		return lista.get(n).size();
	}
	
	public void addItem(int n,T item)
	{
		lista.get(n).add(item);
	}
	public T getItem(int n,int it)
	{
		return lista.get(n).get(it);
	}
}
