/*
 * Holds a player's name, type and piece.
 */
package com.seltaNor.conecta4ultimate;

import com.seltaNor.conecta4ultimate.tipos.TipoFicha;
import com.seltaNor.conecta4ultimate.tipos.TipoJugador;

public class Jugador 
{
	private String Nombre;
	private TipoJugador tipo;
	private TipoFicha ficha;
	
	/**
	 * Shared by all players; the engine treats 1 as j1's turn and any other value as j2's. Each
	 * constructor call resets it to 0.
	 */
	public static volatile int turno;
	
	
	
	
	public Jugador(String nombre, TipoJugador tipo, TipoFicha ficha)
	{
		super();
		Nombre = nombre;
		this.tipo = tipo;
		this.ficha = ficha;
		turno = 0;
	}
	
	public String getNombre() {
		return Nombre;
	}
	public void setNombre(String nombre) {
		Nombre = nombre;
	}
	public TipoJugador getTipo() {
		return tipo;
	}
	public TipoFicha getTipoficha(){
		return ficha;
	}
	public void setTipo(TipoJugador tipo) {
		this.tipo = tipo;
	}
	
	
}
