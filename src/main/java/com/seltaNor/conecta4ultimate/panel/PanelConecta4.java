package com.seltaNor.conecta4ultimate.panel;

import com.seltaNor.conecta4ultimate.tipos.TipoFicha;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PanelConecta4 extends Panel
{
	
	/**
	 * Pieces per column; SetCuadro and removeLast keep it equal to the filled rows of each column.
	 */
	private int[] llenocolumna = new int[Panel.ANCHO];
	/**
	 * Reused by getLibres: each call clears it, so a list returned earlier changes too.
	 */
	private List<Cuadro> l = new ArrayList<Cuadro>(20);
	private Cuadro cuadroaux ;
	
	//Constructor por Defecto
	public PanelConecta4()
	{
		this(6,7);
	}
	
	public PanelConecta4(int ancho)
	{
		this(ancho,ancho);
	}
	
	public PanelConecta4(int alto,int ancho)
	{
		super(alto,ancho);
		cuadroaux = new Cuadro();
	}
	
	@Override
	public void SetCuadro(Cuadro c)
	{
		super.SetCuadro(c);	
		llenocolumna[c.x]++;
	}

	@Override
	public boolean removeLast()
	{
		// Read before the removal so the count is lowered for the removed square's column.
		Cuadro last = getUltimoCuadro(null);
		if (super.removeLast()){
			// Lowered only when the removal succeeded, keeping the count in step with the board.
			llenocolumna[last.x]--;
		}
		else return false;
		
		return true;
	}
	
	public List<Cuadro> getLibres()
	{
		l.clear();
		
		for(int i=0;i<ANCHO;i++)
		{
			int fila = getCuadroLibre(i);
			if(fila>=0)l.add(getCuadro(i, fila));
		}
		
		return l;
	}
	
	/**
	 * Null when every column is full.
	 */
	public Cuadro getCuadroLibreRND()
	{
		Cuadro c;
		Random rm = new Random();
		int n_cuadros,posib;
		
		List<Cuadro> libres = getLibres();
		n_cuadros = libres.size();
		
		if(n_cuadros>0) 
		{
			posib = rm.nextInt(n_cuadros);	
			c = getCuadro(libres.get(posib).x, libres.get(posib).y);
		}
		else c = null;
		
		return c;
	}
	

	//Devuelve la fila libre más baja de la columna, o -1 si está llena
	public int getCuadroLibre(int i)
	{
		// Starts at -1 and counts empties from the top down to the first piece. With 6 rows and 2
		// pieces this gives 3; a full column gives -1.
		int num = -1;
		boolean found;
		cuadroaux.x = i;
		List<Cuadro> vertical = getVertical(cuadroaux);
		found = false;
		cuadroaux.valor = TipoFicha.ANY;
		cuadroaux.y = -1;
		for(Cuadro cuadro : vertical)
		{
			if(!found){
				if(cuadro.valor.equals(TipoFicha.VACIA))num++;
				else{
					found = true;
				}
			}
		}
		return num;
	}
	
	public int getAltura(int columna){
		return llenocolumna[columna];
	}

	public boolean columnaLlena(int col){
		return (llenocolumna[col]==ALTO); 
	}
	
	public boolean esTiradavalida(Cuadro c)
	{
		boolean valid = false;
		Cuadro encontrado;
		
		if(c == null)return false;
		
		//Chequeo que no este lleno el potencial hueco de destino
		if(columnaLlena(c.x))return false;
		
		encontrado = getCuadro(c.x, c.y);
		//Compruebo que ese hueco no esté cogido.
		if(!encontrado.valor.equals(TipoFicha.VACIA))return false;
		
		
		//Si está en la última fila no hay que comprobar el que está debajo de él
		if(encontrado.y == ALTO-1){
			// Row ALTO-1 is the bottom.
			valid = true;
		}
		else{
			encontrado = getCuadro(encontrado.x, encontrado.y+1);
			if(!encontrado.valor.equals(TipoFicha.VACIA))valid = true;
			else valid =false;
		}
	
		return valid;
	}
	
}
