/*
 * Holds preference keys and default values, and maps a stored colour choice to a drawable
 * resource.
 */
package com.seltaNor.conecta4ultimate;

public class Configuracion
{
	public static final CharSequence PREFS_J1_NAME = "nombre1"; 
	public static final CharSequence PREFS_J2_NAME = "nombre2";
	public static final String PREFS_NIVEL_KEY = "nivel";
	public static final String PREFS_OCOLOR_KEY = "ocolor";
	public static final String PREFS_XCOLOR_KEY = "xcolor";
	public static final String PREFS_AP_KEY="ap";
	public static final String PREFS_PUNTUAR_KEY = "puntuar";
	public static final String PREFS_MORE_KEY = "more";
	
	public static final String NAME1="Player 1";
	public static final String NAME2="Player 2";
	public static final String NIVEL = "2";
	public static final boolean PREFS_SONIDO=true;
	public static final String SHARED_PREFERENCES_STRING = "com.seltaNor.conecta4ultimate_preferences";
	public static final boolean PREFS_BLOQ_NEW = false;
	public static final boolean PREFS_CUADRICULA = false;
	public static final boolean PREFS_ULTIMO = false;

	
	/**
	 * Parses colorValue with Integer.valueOf, so a null or non-numeric string throws
	 * NumberFormatException. Values 2 to 9 pick c101 to c108 in order, e.g. "5" gives c104; any
	 * other number gives c100.
	 */
	public static int getOBitmap(String colorValue)
	{
		int o;
		switch(Integer.valueOf(colorValue))
		{
			case 2:
				o=R.drawable.c101;
				break;
				
			case 3:
				o=R.drawable.c102;
				break;
				
			case 4:
				o=R.drawable.c103;
				break;
				
			case 5:
				o=R.drawable.c104;
				break;
				
			case 6:
				o=R.drawable.c105;
				break;
				
			case 7:
				o=R.drawable.c106;
				break;
				
			case 8:
				o=R.drawable.c107;
				break;
				
			case 9:
				o=R.drawable.c108;
				break;
			
			default:
				o=R.drawable.c100;
				break;
		}
		
		return o;
	}
	
		/**
		 * Uses exactly the same mapping as getOBitmap.
		 */
		public static int getXBitmap(String colorValue)
		{
			int x;
			switch(Integer.valueOf(colorValue))
			{
				case 2:
					x=R.drawable.c101;
					break;
					
				case 3:
					x=R.drawable.c102;
					break;
					
				case 4:
					x=R.drawable.c103;
					break;
					
				case 5:
					x=R.drawable.c104;
					break;
					
				case 6:
					x=R.drawable.c105;
					break;
					
				case 7:
					x=R.drawable.c106;
					break;
					
				case 8:
					x=R.drawable.c107;
					break;
					
				case 9:
					x=R.drawable.c108;
					break;
					
				default:
					x=R.drawable.c100;
					break;
			}
			

		return x;
		}

}
