/*
 * Cell values; PanelConecta4 treats VACIA as an empty cell.
 */
package com.seltaNor.conecta4ultimate.tipos;

public enum TipoFicha 
{
	CRUZ,
	CIRCULO,
	VACIA,
	ANY
	
}
