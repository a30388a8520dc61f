/*
 * Decides whether the latest piece completed a line or filled the board, and picks moves for a
 * computer player. Both work on the lines that panel.getTipoVector returns through a square for
 * each TipoVector direction. getMejorMovimiento slides windows along a line, getCandidata turns
 * those windows into a random playable square, and obtenerMovimiento tries goals in priority
 * order. ActualizaEstado must run before obtenerMovimiento, which reads the lastj1, lastj2 and
 * hayGanador values it sets.
 */
package com.seltaNor.conecta4ultimate;

import com.seltaNor.conecta4ultimate.panel.Cuadro;
import com.seltaNor.conecta4ultimate.panel.Panel;
import com.seltaNor.conecta4ultimate.panel.PanelConecta4;
import com.seltaNor.conecta4ultimate.tipos.TipoDificultad;
import com.seltaNor.conecta4ultimate.tipos.TipoFicha;
import com.seltaNor.conecta4ultimate.tipos.TipoVector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class Conecta4_Engine 
{
	private Ganador ganador;
	private Jugador jugador;
	private Jugador j1,j2;
	private PanelConecta4 panel;
	private TipoDificultad nivel;
	/**
	 * Pieces in a row needed to win; the constructor allows values from 3 up to Panel.ALTO.
	 */
	private int match;
	
	/**
	 * Last squares of each player's piece type, refreshed by ActualizaEstado; null until that
	 * player has played.
	 */
	private Cuadro lastj2;
	private Cuadro lastj1;
	private Random rnd;
	private boolean hayGanador;
	
	/**
	 * Scratch lists reused by every search call; each call clears them, so results must be read
	 * before the next call.
	 */
	private List<List<Cuadro>> precandidatas;
	private List<Cuadro> precandidata_temp;
	
	private List<Cuadro> completas,parciales,invalidas;
	private List<Cuadro> lblancas;
	private List<Cuadro> contiguas,aux_cont;
	private List<List<Cuadro>> llc,aux;

	
	public Conecta4_Engine(PanelConecta4 panel,int match,TipoDificultad nivel)
	{
		super();
		this.panel=panel;
		this.nivel=nivel;
		this.match=match;
		
		if(match>Panel.ALTO)
			throw new IllegalArgumentException("El panel es demasiado pequeño para contener la jugada");
		else if(match<3)
			throw new IllegalArgumentException("La jugada ganadora debe ser de al menos 3 fichas");
		
		lastj2 = null;
		lastj1 = null;
		this.rnd = new Random();
		this.hayGanador = false;
		precandidatas = new ArrayList<List<Cuadro>>(20);
		precandidata_temp = new ArrayList<Cuadro>(20);
		
		
		completas = new ArrayList<Cuadro>(10);
		parciales = new ArrayList<Cuadro>(10);
		invalidas = new ArrayList<Cuadro>(10);
		
		lblancas = new ArrayList<Cuadro>(10);
		contiguas= new ArrayList<Cuadro>(10);
		aux_cont = new ArrayList<Cuadro>(30);
		
		llc = new ArrayList<List<Cuadro>>(10);
		aux = new ArrayList<List<Cuadro>>(10);
	}
	
	/**
	 * Returns each window of fichas+huecos squares in vector that has no rival piece and exactly
	 * huecos empties, as a list of those empties. Example: line X X _ X O, ficha X, fichas 3,
	 * huecos 1: tam is 4 and start 0 yields [index 2]. Start 1 hits O at index 4, so salto becomes
	 * 4, and the loop, bounded by 5-3=2, ends.
	 */
	private List<List<Cuadro>> getMejorMovimiento(TipoFicha ficha,List<Cuadro> vector,int fichas,int huecos)
	{
		int tam = fichas+huecos;
		Cuadro c;
		
		
		precandidatas.clear();
		precandidata_temp.clear();
		
		int posible = 0, j;
		int salto = 0, paso = 1;
				
		//para cada posicion del 'vector' obtengo una secuencia de 'tam' fichas como maximo 
		for(int i =0;i<vector.size()-(tam-1);i+=paso)
        {
			boolean error = false;
	        	
			for(j=0; j<tam && error==false;j++)
			{
				int index = (i+j);

				//Si existe al menos un hueco y no he llenado AUN 
				//todos los huecos posibles, me apunto el Cuadro:
 				if((c=vector.get(index)).valor.equals(TipoFicha.VACIA))
 				{
 					// Up to huecos+1 empties pass here; a window with that one extra empty is
 					// dropped by the size check after the loop.
 					if(posible <= huecos)
 					{	
 						precandidata_temp.add(c);
 						posible++;
 					}
 					else
 						error=true;
 				}
 				else if(!c.valor.equals(ficha))
	        	{//si encuentro un CONTRARIO, aborto, ya no me sirve esta secuencia
	        		error = true;
	        		posible = 0;
	        		// Every window that starts before index+1 holds this rival piece too.
	        		salto = index+1-i;
	        	}
	        }
	        
	        if(!error && huecos==precandidata_temp.size())
	        	precandidatas.add(new ArrayList<Cuadro>(precandidata_temp));
	        
	        posible = 0;
	        precandidata_temp.clear();
	        
	        //el salto por CONTRARIO vale solo para la siguiente posicion
	        paso = (salto!=0)?salto:1;
	        salto = 0;
        }
		
		return precandidatas;
	}
	
	
	/**
	 * An empty list counts as all valid.
	 */
	private boolean todos_blancos_validos(List<Cuadro> lista)
	{
		for(Cuadro c:lista)
			if(!panel.esTiradavalida(c))
				return false;
		
		return true;
	}
	
	
	/**
	 * Merges windows from every direction into llc, which is reused on the next call.
	 */
	private List<List<Cuadro>> getListaPreCandidatas(Cuadro cuadro,TipoFicha myFicha,int n,int huecos)
	{	
		llc.clear();
		aux.clear();
		
		for(int i=0;i<TipoVector.values().length;i++) //Horizontal/Vertical/Diagonals
		{
				aux = getMejorMovimiento(myFicha, panel.getTipoVector(TipoVector.values()[i],cuadro),n,huecos);
				llc.addAll(aux);
		}
		
		
		return llc;
	}


    /**
     * Windows whose empties are all valid send them to completas; otherwise their valid empties go
     * to parciales. A random completas square wins over parciales, and null means none was found.
     * With huecos 1 each window has one empty, so parciales stays empty.
     */
    private Cuadro getCandidata(Cuadro cuadro, TipoFicha ficha,int n,int huecos)
    {
    	Cuadro candidata = null;
    	completas.clear();
		parciales.clear();
		invalidas.clear();
    	
		List<List<Cuadro>> preCandidatas = getListaPreCandidatas(cuadro,ficha,n,huecos);

		
		if(preCandidatas!=null)
		{
			for(int i = 0; i< preCandidatas.size(); i++)
	        {	
				List<Cuadro> vaux = preCandidatas.get(i);
				Iterator<Cuadro> itr = vaux.iterator();
				
				if(todos_blancos_validos(vaux))
					while(itr.hasNext())
						completas.add(itr.next());
				else					
					while(itr.hasNext())
					{
						Cuadro aux = itr.next();
						
						if(panel.esTiradavalida(aux))
							parciales.add(aux);
						else
                            invalidas.add(aux);
					}
	        }
			
			if(completas!=null && completas.size()>0)
			{
				candidata = completas.get(rnd.nextInt(completas.size()));
			}
			else if(parciales!=null && parciales.size()>0)
			{
				candidata = parciales.get(rnd.nextInt(parciales.size()));
			}
		}
		
		return candidata;
    }
       
    
    /**
     * Appends each run of at least numContiguas pieces to contiguas, which this method never
     * clears. cont keeps counting past the threshold, so a run of 5 with numContiguas 4 adds 4
     * squares at the fourth piece and the fifth square on its own after it.
     */
    private boolean compruebaContiguas(List<Cuadro> list,TipoFicha ficha,int numContiguas)
    {
    	if(numContiguas<1)
       		throw new IllegalArgumentException("compruebaContiguas:Número debe ser mayor que 0");
    	
    	aux_cont.clear();
    	Cuadro c;
    	boolean encontrado = false;
    	int cont = 0;
    	for(int a = 0; a< list.size();a++)
    	{
    		if((c=list.get(a)).valor.equals(ficha))
    		{
    			cont++; 
    			aux_cont.add(c);
    		}
    		else
    		{
    			cont = 0;    			
    			aux_cont.clear();
    		}
    		
    		if(cont>=numContiguas)
    	    {
    			contiguas.addAll(aux_cont);
    			aux_cont.clear();
    			encontrado = true;
    		}
    	}
    	
    	return encontrado;
    }
    
    
	/**
	 * Funcion que debería devolver un Ganador si lo hay con la última ficha. En
	 * cualquier caso se encarga también de actualizar los valores de: lastj1 y
	 * lastj2, pero no devuelve nada si actualiza, sólo el Ganador. 
	 */
	public Ganador ActualizaEstado()
	{
		if(panel==null)
			throw new IllegalStateException("Opps!, No tengo panel en el que mirar...");
		
		if(j1==null || j2==null)
			throw new IllegalArgumentException("Opps!, Si me faltan jugadores no puedo pensar...");
		
		lastj1 = panel.getUltimoCuadro(j1.getTipoficha());		
		lastj2 = panel.getUltimoCuadro(j2.getTipoficha());
		
		Cuadro ultimo= null;
		Ganador ganador=null;
		// Returns null and leaves ganador unchanged until both players have a piece down.
		if(lastj1!=null && lastj2!=null)
		{
			if(Jugador.turno==1)
			{
				jugador = j1;
				ultimo = lastj1;
			}
			else
			{
				jugador = j2;
				ultimo = lastj2;
			}
			
			// contiguas is emptied first because compruebaContiguas only appends to it.
			resetGanador();

        	int indice=0;
			// If several directions win, indice keeps the last one, while contiguas holds the
			// squares of all of them.
			for(int i=0;i<TipoVector.values().length;i++) //Horizontal/Vertical/Diagonals
			{
				if(compruebaContiguas(panel.getTipoVector(TipoVector.values()[i],ultimo), jugador.getTipoficha(),match))
				{
					hayGanador=true;
					indice = i;
				}
			}
			
			if(hayGanador)
				ganador = new Ganador(jugador.getTipoficha(),TipoVector.values()[indice],ultimo,contiguas);
			// A full board without a line is a draw, reported as TipoFicha.ANY with no vector,
			// square or list.
			if(panel.panelLleno() && ganador==null)
			{
				hayGanador = true;
				ganador = new Ganador(TipoFicha.ANY,null,null,null);
			}
			
			if(ganador!=null)
				{
					hayGanador=true;
					this.ganador = ganador;
				}
		}
		
		return ganador;
	}
	
	public void resetGanador()
	{
		contiguas.clear();
		hayGanador = false;
	}
	

		/**
		 * Tries these goals in order: complete its own line, block the rival's immediate line (not
		 * on FACIL), block rival two-gap windows on MEDIO and EXPERTO, then grow its own windows
		 * with 2, 3, ... gaps. Returns a random free square while lastj2 is null, or while lastj1
		 * is null on turn 1, and returns null once hayGanador is set.
		 */
		public Cuadro obtenerMovimiento()
		{
			Cuadro mejor = null;
			
			mejor = panel.getCuadroLibreRND();
			
			if(Jugador.turno==1 && lastj1==null)
				return new Cuadro(mejor);
			
			if(lastj2==null)
				return new Cuadro(mejor);
			
			if(hayGanador) 
				return null;
			
			TipoFicha myFicha = null, vsFicha = null;
			switch(Jugador.turno)
			{
				case 1:
					myFicha = j1.getTipoficha();
					vsFicha = j2.getTipoficha();
					break;
					
				case 2:
					myFicha = j2.getTipoficha();
					vsFicha = j1.getTipoficha();
					break;
					
				default:
					break;
			}
			
			lblancas.clear();
			lblancas = panel.getLibres();
			{				
				int i=-1;
				boolean  encontrado = false;
				while(!encontrado && i<lblancas.size()-1)
				{
					i++;
					
					// With match 4, this looks for a window of 4 holding 3 own pieces and one
					// empty square.
					mejor = getCandidata(lblancas.get(i),myFicha,match-1,1);
					
					if(mejor!=null)
						encontrado = true;
				}

				if(encontrado)
					return new Cuadro(mejor);
			}
				
			if(!nivel.equals(TipoDificultad.FACIL))
			{
				int s = -1;
				boolean nodefenso = false;
		    	while(!nodefenso && s<lblancas.size()-1)
				{
					s++;
					
					mejor = getCandidata(lblancas.get(s),vsFicha,match-1,1);
					
					if(mejor != null)
						nodefenso = true;
				}
				
				if(nodefenso)
					return new Cuadro(mejor);
			}

			// EXPERTO enters 5 times in 10 (nextInt(10) gives 5..9); MEDIO and EXPERTO always
			// enter while fewer than match*2 squares are occupied, e.g. fewer than 8 with match 4.
			if((nivel.equals(TipoDificultad.EXPERTO) && rnd.nextInt(10)>4) || ((nivel.equals(TipoDificultad.MEDIO) || nivel.equals(TipoDificultad.EXPERTO)) && panel.getOcupados() < match*2))
			{
				int k = -1;
				boolean segdefenso = false;
		    	while(!segdefenso && k<lblancas.size()-1)
				{
					k++;
					
					mejor = getCandidata(lblancas.get(k),vsFicha,match-2,2);
					if(mejor != null && !jugada_comprometida(mejor, vsFicha, myFicha))
						segdefenso = true;
				}
				
				if(segdefenso)
					return new Cuadro(mejor);
			}
				
			int z = -1, w = 1, h =2;
			boolean ultdefensa = false, eliminado = false;
			// h runs from 2 to match-1: with match 4 this tries own windows of 2 pieces plus 2
			// gaps, then 1 piece plus 3 gaps.
			while(!ultdefensa && h<match)
			{
				w=h;
				z=-1;
				while(!ultdefensa && z<lblancas.size()-1)
				{
					z++;
					
					mejor = getCandidata(lblancas.get(z),myFicha,match-w,w);
					boolean comprometida = jugada_comprometida(mejor, vsFicha, myFicha);
					if(mejor != null && !comprometida)
					{
						ultdefensa = true;
					}
					else if(comprometida)
					{
						// Drops the scanned free square and steps z back so the entry shifted into
						// its slot is checked next.
						lblancas.remove(z--);
						eliminado = true;
					}
				}
				
				h++;
			}
			
			// With no move found, this picks among the free squares left after dropping, or any
			// free square if none were dropped.
			if(!ultdefensa && eliminado && !lblancas.isEmpty())
				mejor = lblancas.get(rnd.nextInt(lblancas.size()));
			else if(!ultdefensa && !eliminado)
				mejor = panel.getCuadroLibreRND();
			
			return new Cuadro(mejor);
		}

		
	/**
	 * Places cand with myTipo, then asks whether either side could complete a line through the
	 * next free square that getCuadroLibre reports in that column. removeLast undoes the trial on
	 * every path, but cand.valor stays myTipo. This method refills getCandidata's shared lists, so
	 * callers must read their own result first.
	 */
	private boolean jugada_comprometida(Cuadro cand,TipoFicha tipo,TipoFicha myTipo)
	{
		if(cand==null)
			return false;
		
		cand.valor = myTipo;
		panel.SetCuadro(cand);
		
		int last = panel.getCuadroLibre(cand.x);
		// A full column leaves nothing to test, so the move is not compromised.
		if(last==-1)
		{
			panel.removeLast();
			return false;
		}
		
		Cuadro virtual = panel.getCuadro(cand.x,last);
		
		Cuadro m = getCandidata(virtual, tipo, match-1, 1);
		Cuadro m2 = getCandidata(virtual, myTipo, match-1, 1);
		
		
		panel.removeLast();
		
		if(m==null && m2==null)
			return false;
		else
			return true;
	}

	
	/**
	 * clase <b>GANADOR</b> : Representa al ganador de una partida
	 */
	public class Ganador
	{
		public TipoFicha FichaGanadora;
		public TipoVector VectorGanador;
		public Cuadro CuadroGanador;
		public List<Cuadro> lcontiguas;
		
		/**
		 * 
		 * @param ficha	: La ficha ganadora
		 * @param vector : En que vector (H,V,D), null indica empate
		 * @param cuadro : La ultima ficha situada
		 */
		public Ganador(TipoFicha ficha, TipoVector vector, Cuadro cuadro,List<Cuadro>contiguas)
		{
			FichaGanadora = ficha;
			VectorGanador = vector;
			CuadroGanador = cuadro;
			lcontiguas = contiguas;
		}
	}
	
	
	public Ganador getGanador()
	{
		return ganador;
	}

	/**
	 * Must be called before ActualizaEstado, which throws if either player is null.
	 */
	public void setJugadores(Jugador player1, Jugador player2) 
	{
		this.j1 = player1;
		this.j2 = player2;		
	}

	

}
