/*
 * Line kinds, passed as ori to PanelI.getTipoVector and getCuadroRND.
 */
package com.seltaNor.conecta4ultimate.tipos;

public enum TipoVector
{
	HORIZONTAL,
	VERTICAL,
	DIAGONALID,
	DIAGONALDI,
}
