/*
 * Enumerates three player kinds; declaration order fixes their ordinals.
 */
package com.seltaNor.conecta4ultimate.tipos;

public enum TipoJugador 
{
	HUMANO,
	CPU,
	BLUETOOTH
}
