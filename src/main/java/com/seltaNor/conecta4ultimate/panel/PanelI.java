/*
 * Declares the board operations: placing and removing cells, random and typed lookups, and the
 * horizontal, vertical and diagonal lines through a cell, with adjacency queries filtered by a
 * TipoFicha.
 */
package com.seltaNor.conecta4ultimate.panel;

import com.seltaNor.conecta4ultimate.tipos.TipoFicha;
import com.seltaNor.conecta4ultimate.tipos.TipoVector;

import java.util.List;

public interface PanelI 
{
	public boolean panelLleno();
	public void SetCuadro(Cuadro c) ;
	
	public Cuadro getCuadroRND(TipoFicha tipo);
	public Cuadro getCuadroRND(TipoFicha tipo, TipoVector ori, Cuadro f);
	
	public List<Cuadro> getListaCuadros(TipoFicha tipo);
	public int getOcupados();
	public boolean removeLast();
	/**
	 * PanelConecta4.removeLast passes null here to get the last placed cell of either type, and
	 * uses its x to lower that column's fill count.
	 */
	public Cuadro getUltimoCuadro(TipoFicha t);
	
	public Cuadro getCuadro(int posX, int posY);
	public Cuadro getCuadro(int posX);
	
	public TipoFicha getValorCuadro(Cuadro f);
	
	public List<Cuadro> getTipoVector(TipoVector ori, Cuadro f);
	/**
	 * Returns a VectorList, a list of cell lists, not one flat list.
	 */
	public VectorList<Cuadro> getDiagonales(Cuadro c);
	public List<Cuadro> getHorizontal(Cuadro ficha);
	public List<Cuadro> getVertical(Cuadro ficha);
	public List<Cuadro> getDiagonalID(Cuadro ficha);
	public List<Cuadro> getDiagonalDI(Cuadro ficha);
	//Obtiene una lista de cuadros adyacentes dado un origen en la x,y o d1,d2
	public List<Cuadro> getCuadroAdyacente_X(Cuadro f,TipoFicha val);
	public List<Cuadro> getCuadroAdyacente_Y(Cuadro f,TipoFicha val);
	public List<Cuadro> getCuadroAdyacente_D(Cuadro f,TipoFicha val);
	public List<Cuadro> GetAdyacentes(Cuadro o,TipoFicha val);
	public Cuadro getCuadroAdyacenteRND(Cuadro o,TipoFicha val);
	
	public void print(int color); 
	public Panel getPanel();
}
