/*
 * Enumerates three difficulty values; declaration order fixes their ordinal numbers.
 */
package com.seltaNor.conecta4ultimate.tipos;

public enum TipoDificultad
{
	FACIL,
	MEDIO,
	EXPERTO
}
