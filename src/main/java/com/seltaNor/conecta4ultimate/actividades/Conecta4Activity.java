/*
 * Android activity that sets up and runs a Connect-4 style match. It reads player names and piece
 * colours from private shared preferences and builds two players: the second is the CPU when the
 * "Jugadores" extra is 1, and human when it is 2. The players, piece bitmaps and a
 * quit-confirmation dialog builder are handed to the game view. The activity owns the sound
 * manager and ad helper and exposes them, plus the preferences, through getters and setPrefs.
 * Lifecycle callbacks forward resume, pause and destroy to the helper and the view.
 */
package com.seltaNor.conecta4ultimate.actividades;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import androidx.appcompat.app.AppCompatActivity;

import com.seltaNor.conecta4ultimate.Configuracion;
import com.seltaNor.conecta4ultimate.Jugador;
import com.seltaNor.conecta4ultimate.R;
import com.seltaNor.conecta4ultimate.SoundManager;
import com.seltaNor.conecta4ultimate.tipos.TipoFicha;
import com.seltaNor.conecta4ultimate.tipos.TipoJugador;
import com.seltaNor.conecta4ultimate.views.JuegoView;

public class Conecta4Activity extends AppCompatActivity {
	
	private JuegoView juegoView;
    private Jugador Jugador1, Jugador2;
	/**
	 * Number (1 or 2) of the player who started the current game; siguientePartida flips it so the
	 * first move alternates between games.
	 */
	private int ultimoturno;
    private SoundManager sound;
    private GDPR20 gdpr;
    public AlertDialog menu;
    private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before setContentView further down, since Android rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        prefs = getSharedPreferences("com.seltaNor.conecta4ultimate_preferences", Context.MODE_PRIVATE);
        getSupportActionBar().hide();
        // Falls back to 2, meaning two human players, when the intent carries no extra.
        final int Jugadores = getIntent().getIntExtra("Jugadores", 2);

		Jugador1 = new Jugador(prefs.getString("nombre1", Configuracion.NAME1), TipoJugador.HUMANO,
				TipoFicha.CRUZ);
        
        gdpr = new GDPR20(this);
        gdpr.setBannerID("YOUR_BANNER_AD_UNIT_ID");
        gdpr.setIntersticialID("YOUR_INTERSTITIAL_AD_UNIT_ID");
        
   switch (Jugadores) {
   	case 1:
   		Jugador2 = new Jugador("CPU", TipoJugador.CPU,
				TipoFicha.CIRCULO);
		break;
    case 2:
    	Jugador2 = new Jugador(prefs.getString("nombre2", Configuracion.NAME2), 
    			TipoJugador.HUMANO, TipoFicha.CIRCULO);
		break;
   }

		// The static turno is shared by every Jugador, so this sets who moves first in the first
		// game: player 1.
		Jugador.turno = 1;
		ultimoturno = 1;	

        setContentView(R.layout.main);
		
		juegoView = findViewById(R.id.juegoView1);
		juegoView.initJugadores(Jugador1, Jugador2);
		juegoView.initFichas(
				Configuracion.getOBitmap(prefs.getString("ocolor", "7")),
				Configuracion.getXBitmap(prefs.getString("xcolor", "1")));
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Non-cancelable, so only the buttons close it; "yes" pauses the view before finishing the
		// activity.
		builder.setMessage(R.string.mensaje_abandonar)
    	       .setCancelable(false)
    	       .setPositiveButton(R.string.mensaje_si, new DialogInterface.OnClickListener() {
    	           public void onClick(final DialogInterface dialog, final int id) {
    	               juegoView.onPause();
    	               finish();
    	           }
    	       })
    	       .setNegativeButton(R.string.mensaje_no, new DialogInterface.OnClickListener() {
    	           public void onClick(final DialogInterface dialog, final int id) {
    	                dialog.dismiss();
    	           }
    	       });
		
		juegoView.setAlertDialogBuilder(builder, this);
        sound = soundInit();
	}
	
	public SoundManager getSoundManager(){
        return sound;
    }

    /**
     * The ids 1 to 5 are the keys under which each raw clip is registered; the volume is set
     * before initSounds and loading.
     */
    private SoundManager soundInit(){
        SoundManager manager =new SoundManager();
        manager.setVolumen(0.7f);
        manager.initSounds(this);
        manager.addSound(1, R.raw.caida);
        manager.addSound(2, R.raw.golpe);
        manager.addSound(3, R.raw.boton);
        manager.addSound(4, R.raw.wow);
        manager.addSound(5, R.raw.fallo);
        return manager;
    }
	
	public GDPR20 getGdpr(){
        return gdpr;
    }
	
	/**
	 * Only Boolean and Integer values are written; any other type leaves the editor unchanged, yet
	 * commit still runs synchronously.
	 */
	public void setPrefs(String name, Object value){
		SharedPreferences.Editor editor = prefs.edit();
		if(value instanceof Boolean){
			editor.putBoolean(name, (Boolean)value);
		}
		if(value instanceof Integer){
			editor.putInt(name, (Integer)value);
		}
		editor.commit();
	}
	
	public SharedPreferences getPrefs(){
		return prefs;
	}
	
	/**
	 * Example: if ultimoturno is 1, both turno and ultimoturno become 2, so player 2 opens the
	 * next game; the players are re-initialised before the view restarts.
	 */
	public void siguientePartida () {
		switch(ultimoturno){
		case 1:
			Jugador.turno = 2;
			ultimoturno = 2;
			break;
		case 2:
			Jugador.turno = 1;
			ultimoturno = 1;
			break;
		}
		juegoView.initJugadores(Jugador1, Jugador2);
		juegoView.start();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        if(gdpr != null){
        	gdpr.googleFlow(false);
        	gdpr.resume();
        }
        if(juegoView!=null){
        	juegoView.onResume();
        }
    }

    @Override
    public void onPause() {
    	// The helper is paused before the view and before super.onPause, mirroring the order used
    	// in onResume.
    	gdpr.pause();
    	if(juegoView!=null){
    		juegoView.onPause();
        }
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        // Frees the ad helper and the sound manager's resources before the activity is torn down.
        gdpr.destroy();
        sound.release();
        super.onDestroy();
    }
}
