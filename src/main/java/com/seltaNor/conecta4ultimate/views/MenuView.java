/*
 * Shows the main menu on a drawing surface and turns button taps into new screens. The constructor
 * loads the background and buttons and lays them out from the display's pixel size and scaled
 * density. Surface creation starts a GameLoop thread through onResume and surface destruction
 * stops it through onPause; update also calls onPause, and onTouchEvent calls onResume again when
 * the loop is not running. Every button reports to onHBClick, which picks the action from the
 * button's ID and acts only on ACTION_UP.
 */
package com.seltaNor.conecta4ultimate.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.seltaNor.GraphUtil.conecta4ultimate.HBitmap;
import com.seltaNor.GraphUtil.conecta4ultimate.HButton;
import com.seltaNor.GraphUtil.conecta4ultimate.HButtonClickListener;
import com.seltaNor.GraphUtil.conecta4ultimate.HView;
import com.seltaNor.conecta4ultimate.GameLoop;
import com.seltaNor.conecta4ultimate.Promo;
import com.seltaNor.conecta4ultimate.R;
import com.seltaNor.conecta4ultimate.actividades.Conecta4Activity;
import com.seltaNor.conecta4ultimate.actividades.PrefsActivity;

/**
 * SurfaceHolder.Callback ties the loop to the surface's life; HButtonClickListener routes every
 * button click to onHBClick.
 */
public class MenuView extends HView implements SurfaceHolder.Callback,HButtonClickListener
{
	/**
	 * ARGB_8888 with density scaling for the button images.
	 */
	private BitmapFactory.Options opciones;
	private GameLoop gameloop;
	/**
	 * Display scaledDensity; multiplies the fixed offsets 60, 15, 25 and 35 in initbitmaps into
	 * pixels.
	 */
	private float escalado;
	/**
	 * Screen size in pixels; all layout is computed from these, not from surfaceChanged.
	 */
	private int metrics_width, metrics_height;
	private HBitmap fondo;
	private HButton b_promo;
	private Promo promo;
	private Activity actividad;
	private HButton onep,twop,onlinep,bprefs,bfacebook,b_promo_rate;
	/**
	 * Set by initbitmaps so the layout runs only once.
	 */
	private boolean initbitmaps;
	private Intent intent;
	private AlertDialog.Builder builder;
	
	public MenuView (Context context,AttributeSet attrs)
	{
		super(context,attrs);
		// Kept for the promotion dialog built later in onHBClick.
		builder = new AlertDialog.Builder(context);
		
		// The context must be an Activity or this cast throws ClassCastException. actividad starts
		// every screen opened from the menu.
		actividad = (Activity) context;
		getHolder().addCallback(this);
		
		opciones = new BitmapFactory.Options();
		opciones.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opciones.inScaled = true;
		
		escalado = context.getResources().getDisplayMetrics().scaledDensity;
		metrics_height = context.getResources().getDisplayMetrics().heightPixels;
		metrics_width = context.getResources().getDisplayMetrics().widthPixels;
		
		promo = new Promo(context.getResources(), Promo.APPS.CONECTA);
		b_promo = promo.getAppArt();
		//Cargo todos los bitmaps necesarios.
		fondo = new HBitmap(getResources(),R.drawable.fnd_menu,null);

		onep = new HButton(getResources(),R.drawable.onep,opciones,HButton.hoverMode.Bigger);		
		onep.setOnHBClickListener(this);
		// IDs 1, 2, 3, 4 and 10 are the cases matched in onHBClick.
		onep.setID(1);

	
		twop = new HButton(getResources(),R.drawable.twop,opciones,HButton.hoverMode.Bigger);		
		twop.setOnHBClickListener(this);
		twop.setID(2);
		
		onlinep = new HButton(getResources(),R.drawable.onlinep,opciones,HButton.hoverMode.Bigger);		
		onlinep.setOnHBClickListener(this);
		onlinep.setID(3);
		
		
		bprefs = new HButton(getResources(),R.drawable.prefs,opciones,HButton.hoverMode.Bigger);		
		bprefs.setOnHBClickListener(this);
		bprefs.setID(4);
		
		
		bfacebook = new HButton(getResources(),R.drawable.f_logo,opciones,HButton.hoverMode.Bigger);		
		bfacebook.setOnHBClickListener(this);
		bfacebook.setID(10);
		
		// b_promo gets no ID here; onHBClick treats 10000, 11000, 20000, 30000 and 50000 as
		// promotion clicks.
		b_promo.setOnHBClickListener(this);
		
		//Inicializo las dimensiones de los Bitmap.
		if(!initbitmaps)initbitmaps();
	}
	
	/**
	 * Sizes buttons to half the screen width by a ninth, then centres them with a 60-unit shift;
	 * if getAncho is 360 on a 720-pixel screen with escalado 2, posX = (720 - 360 + 120) / 2 =
	 * 240.
	 */
	private void initbitmaps()
	{
		initbitmaps = true;
		fondo.setDimensiones(0, 0, metrics_width,metrics_height);

		onep.setDimensiones(0,0,metrics_width/2,metrics_width/9);
		onep.setposX((int) ((metrics_width-onep.getAncho() + escalado * 60 )/2));
		
		twop.setDimensiones(0,0,metrics_width/2,metrics_width/9);
		twop.setposX((int) (metrics_width-twop.getAncho() + escalado * 60 )/2);
		
		onlinep.setposX((int) (metrics_width-onlinep.getAncho() + escalado * 60 )/2);
	
		bprefs.setDimensiones(0,0, metrics_width/2, metrics_width/9);
		bprefs.setposX((int) (metrics_width-bprefs.getAncho() + escalado * 60 )/2);
		
		//Juego 1 c/CPU
		onep.setposY(
				(int) (metrics_height/2 - escalado * (metrics_height>480?-35:0))
				);
		//Juego 2 j.
		twop.setposY((int)(onep.getSuelo() + escalado*15));
		//Juego con Amigo
		onlinep.setposY((int)(twop.getSuelo() + escalado*15));
		//Juego Preferencias
		bprefs.setposY((int)(twop.getSuelo() + escalado*15));
		
			
		bfacebook.setDimensiones(0,0,metrics_width/10,metrics_width/10);
		// Placed at onep's right edge, 15 scaled units under bprefs.
		bfacebook.setposX(onep.getDerecha());
		bfacebook.setposY((int)(bprefs.getSuelo() + escalado*15));

		b_promo.setDimensiones(0,0,metrics_width/10,metrics_width/10);
		// Sits left of bfacebook with a 25-unit scaled gap.
		b_promo.setposX((int)(bfacebook.getposX()-b_promo.getAncho()-(escalado*25)));
		b_promo.setposY((int)(bprefs.getSuelo() + escalado*15));
	}
	
	public void onResume()
	{
		// A new GameLoop is built each time because a Java Thread can be started only once.
		gameloop = new GameLoop(getHolder(),this);
		gameloop.setName("C4_GLP1");
		gameloop.setPriority(Thread.MAX_PRIORITY);
		// Running is set before start so the new thread sees it true.
		gameloop.setRunning(true);
		gameloop.start();
	}

	public void onPause()
	{

		if(gameloop == null)return;
		// Clearing the flag first lets the loop end, so the join below can return.
		gameloop.setRunning(false);

		boolean ret=true;
		// Waits for the loop to end, except from the loop thread itself (update), where join(1)
		// waits at most 1 ms. The loop repeats only when interrupted.
		while(ret)
		{
			try
			{
				gameloop.join(Thread.currentThread() == gameloop ? 1 : 0);
				ret=false;
			}catch(InterruptedException e){}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// An uncreated loop makes gameloop null; the NullPointerException from getRunning is
		// swallowed by the catch below.
		super.onTouchEvent(event);
		
		try
		{
			// A stopped loop is restarted on any touch, so the menu redraws after update halted
			// it.
			if(!gameloop.getRunning())onResume();
			
			onep.procesaEventos(event);
			twop.procesaEventos(event);
			bprefs.procesaEventos(event);
			bfacebook.procesaEventos(event);
			b_promo.procesaEventos(event);
		}
		catch(Exception e){}
		// Always consumes the event.
		return true;
	}

	/**
	 * Layout is fixed from display metrics in initbitmaps, so size changes are ignored.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
	onResume();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	onPause();
	}

	/**
	 * Every update call clears the running flag through onPause, so the loop stops until
	 * onTouchEvent restarts it.
	 */
	@Override
	public void update(float delta){
		
		onPause();

	}
	
	@Override
	public void render(Canvas canvas){
		
	try
	{
		// The background is drawn first so the buttons appear over it; any drawing exception is
		// discarded.
		fondo.draw(canvas);

		onep.draw(canvas);
		twop.draw(canvas);
		bprefs.draw(canvas);
		bfacebook.draw(canvas);
		b_promo.draw(canvas);

		
	}
	catch(Exception e){}
	}
	public void onHBClick(HButton b,MotionEvent evt)
	{
		int sel = b.getID();
		// Each case acts only on ACTION_UP, so a press alone opens nothing.
		switch(sel){
		case 1://Un Jugador
			if(evt.getAction() == MotionEvent.ACTION_UP){

				intent = new Intent(actividad,Conecta4Activity.class);
				// Sends the player count, 1 or 2, under the "Jugadores" key.
				intent.putExtra("Jugadores", 1);
				actividad.startActivity(intent);
			}
		break;
		
		//Juegan 2 personas en el mismo dispositivo
		case 2:
			if(evt.getAction() == MotionEvent.ACTION_UP){
				intent = new Intent(actividad,Conecta4Activity.class);
				intent.putExtra("Jugadores", 2);
				actividad.startActivity(intent);
			}
			
			break;
		case 3:
			break;
			
		//Pantalla de ajustes
	case 4:
		if(evt.getAction() == MotionEvent.ACTION_UP){
			intent = new Intent(actividad,PrefsActivity.class);
			actividad.startActivity(intent);
		}
	
		break;
	
	//Botón de Facebook
	case 10:
		if(evt.getAction() == MotionEvent.ACTION_UP){
			try
			{
    			// Opens an external social page; any failure, such as no app handling ACTION_VIEW,
    			// is swallowed.
    			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://social.example/pages/example-page"));
    			actividad.startActivity(intent);
			}
			catch(Exception e2){}
		}
		break;
		
	//Botones de promoción
	case 10000:
	case 11000:
	case 20000:
	case 30000:
	case 50000:
		if(evt.getAction() == MotionEvent.ACTION_UP){
			//Google Play Store

			actividad.runOnUiThread(new Runnable(){
				public void run(){
					// The shared builder is reconfigured on each click and creates a fresh dialog.
					builder.setTitle(actividad.getString(R.string.mensajeplaystore))
					.setPositiveButton(actividad.getString(R.string.si), 
							new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							// Acción con el Botón Si
							

							try
							{
								// The market: scheme needs the Play Store app; without it
								// startActivity throws ActivityNotFoundException and the catch
								// opens the web store.
								Intent i2 = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=examplesoft"));
								actividad.startActivity(i2);
							}
							catch(Exception e)
							{
								// Play Store en el navegador
								Intent i2 = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/search?q=examplesoft&hl=es"));
								actividad.startActivity(i2);
							}
						}
					})
					.setNegativeButton(actividad.getString(R.string.no),
							new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) {
							// Acción con el Botón No
							dialog.dismiss();
						}
					}).create().show();
				}
			});
		}
		break;
		}

	}
	
	
}
