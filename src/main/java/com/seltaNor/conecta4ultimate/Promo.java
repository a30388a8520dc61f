/*
 * Supplies two reusable buttons: a rate button, and a button showing an app chosen at random from
 * APPS other than the one passed to the constructor.
 */
package com.seltaNor.conecta4ultimate;

import android.content.res.Resources;

import com.seltaNor.GraphUtil.conecta4ultimate.HButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Promo
{
	private HButton boton,botonrate;
	
	private List<APPS> l;
	private Random rnd;
	
	public enum APPS 
	{
		DAMAS,
		TOUCH_NUMBERS,	
		TRES_EN_RAYA,
		CONECTA,
		ARKAMASTER;
	}
	
	public Promo(Resources r,APPS exception)
	{
		l = new ArrayList<APPS>();
		rnd = new Random();
		
		// Excludes exception by its ordinal, so a null exception throws NullPointerException.
		for(int i = 0; i<APPS.values().length;i++)
			if(i!=exception.ordinal())
				l.add(APPS.values()[i]);
				
		// Both buttons start with ic_conecta; getRateArt and getAppArt then set the real bitmap
		// and ID.
		boton = new HButton(r, R.drawable.ic_conecta, null, HButton.hoverMode.Bigger);
		botonrate = new HButton(r, R.drawable.ic_conecta, null, HButton.hoverMode.Bigger);
	}
	
	public HButton getRateArt() 
	{
		botonrate.setBitmap(R.drawable.ic_rate);
		botonrate.setID(11000);
		return botonrate;
	}
	
	public HButton getAppArt() 
	{
		// The same HButton is returned on every call, so a new pick also changes buttons already
		// handed out.
		APPS elegida = l.get(rnd.nextInt(l.size()));
		
		switch(elegida)
		{
		case DAMAS:
			boton.setBitmap(R.drawable.ic_damas);
			boton.setID(10000);
			break;
			
		case TOUCH_NUMBERS:
			boton.setBitmap(R.drawable.ic_tapfast);
			boton.setID(20000);
			break;
			
		case TRES_EN_RAYA:
			boton.setBitmap(R.drawable.ic_tres);
			boton.setID(30000);
			break;
			
		case CONECTA:
			boton.setBitmap(R.drawable.ic_conecta);
			boton.setID(40000);
			break;
			
		case ARKAMASTER:
			boton.setBitmap(R.drawable.ic_arkanoid);
			boton.setID(50000);
			break;
			
		default:
			break;
		}
		
		return boton;
	}
    
}
