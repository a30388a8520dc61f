/*
 * Runs a Connect-Four style match on a drawing surface: the constructor reads preferences and
 * loads images and buttons, and `initbitmaps` lays them out once the surface exists. A `GameLoop`
 * thread then calls `update` and `render`, while `onTouchEvent` runs on the UI thread and picks a
 * column for human moves. A valid move starts a falling-piece animation that `update` advances
 * until it lands. On landing the piece is written to the panel, the engine checks for a result and
 * the turn passes to the other player; CPU moves come from the engine after a short wait. The
 * static `STATE` flags are shared by the UI thread, the loop thread and a background thread.
 * `initFichas`, `initJugadores` and `setAlertDialogBuilder` must be called before the surface is
 * created, because layout and updates use the images, players and activity they set.
 */
package com.seltaNor.conecta4ultimate.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.seltaNor.GraphUtil.conecta4ultimate.HBitmap;
import com.seltaNor.GraphUtil.conecta4ultimate.HButton;
import com.seltaNor.GraphUtil.conecta4ultimate.HButtonClickListener;
import com.seltaNor.GraphUtil.conecta4ultimate.HCheckButton;
import com.seltaNor.GraphUtil.conecta4ultimate.HSimpleText;
import com.seltaNor.GraphUtil.conecta4ultimate.HView;
import com.seltaNor.conecta4ultimate.Conecta4_Engine;
import com.seltaNor.conecta4ultimate.ElapsedCounter;
import com.seltaNor.conecta4ultimate.GameLoop;
import com.seltaNor.conecta4ultimate.IncDec_Vector;
import com.seltaNor.conecta4ultimate.Jugador;
import com.seltaNor.conecta4ultimate.R;
import com.seltaNor.conecta4ultimate.actividades.Conecta4Activity;
import com.seltaNor.conecta4ultimate.panel.Cuadro;
import com.seltaNor.conecta4ultimate.panel.Panel;
import com.seltaNor.conecta4ultimate.panel.PanelConecta4;
import com.seltaNor.conecta4ultimate.tipos.TipoDificultad;
import com.seltaNor.conecta4ultimate.tipos.TipoFicha;
import com.seltaNor.conecta4ultimate.tipos.TipoJugador;

/**
 * Receives surface callbacks to start and stop the loop thread. Receives clicks from five buttons,
 * which `onHBClick` tells apart by the IDs 1 to 5 given in the constructor.
 */
public class JuegoView extends HView implements SurfaceHolder.Callback,
        HButtonClickListener {

    /**
     * Set once in `initbitmaps` from the display metrics, not from the surface size.
     */
    private int anchopantalla, altopantalla;
    private GameLoop gameloop;

    /**
     * `bcaida` is the sprite for the piece being previewed or falling, `bcentro` marks the last
     * piece of each type, `bg` is drawn behind winning cells and `cuadricula` is the grid image.
     */
    private HBitmap bcruz, bcirculo, bg, bcaida, bcentro, cuadricula;
    private HBitmap bcruzturno, bcirculoturno, fondo;
    private HButton bundo, bnew, bback,bcp;
    private HCheckButton bsonido;
    private Vibrator vib;

    /**
     * Times the pause before a CPU move; `update` drives it with `count` as its clock.
     */
    private ElapsedCounter esperador;


    private Point point;
    private Paint paint;

    private Cuadro ficha;
    /**
     * `padX` and `padY` start as unscaled values. `initbitmaps` multiplies them by the density,
     * then adds the leftover width to `padX` and recomputes `padY`. `ajustecuadricula` holds that
     * leftover.
     */
    private int padX = 10, padY = 150, ajustecuadricula;
    /**
     * Index of the grid image the next tap of the grid button will show. It is always one past the
     * index currently stored in preferences, with 8 wrapping to 0.
     */
    private int rotacuadricula;
    private int tamcasilla;
    /**
     * Current top edge of the falling piece. It restarts one cell above the grid top (`padY -
     * tamcasilla`) after each landing.
     */
    private int caida_yy;
    private Conecta4_Engine Ai;
    private PanelConecta4 panel;
    private boolean config_ultima, config_sonido, config_cuadricula, config_bloqnew, config_fondo;
    private String gana = null;
    /**
     * `jugador` is whoever has the turn. `finPartida` credits CRUZ wins to `j1` and CIRCULO wins
     * to `j2`.
     */
    private Jugador jugador, j2, j1;
    private BitmapFactory.Options opciones;
    private AlertDialog.Builder alertdialogbuilder;
    private Activity actividad;
    private Conecta4_Engine.Ganador ganador;
    /**
     * Pixels the falling piece moves in the next frame. It grows by 6 scaled pixels every frame
     * and is reset to 0 after a landing.
     */
    private float acel;
    private HSimpleText vganador, vtext1, vtext2;
    private float densidad_escalado;
    private int nivel, metrics_height, metrics_width;
    /**
     * Slot 0 counts draws, slot 1 counts `j1` wins and slot 2 counts `j2` wins; `vtext1` and
     * `vtext2` show slots 1 and 2.
     */
    private IncDec_Vector contadorPartidas;
    private Context ctx;

    /**
     * Static flags shared by the UI thread, the loop thread and the grid-change thread. Being
     * static, they outlive any single view, so `start` and `initJugadores` reset them for each
     * game.
     */
    public static class STATE {
        /**
         * `touching` is true while a touch is being processed, which stops `update` from pausing
         * the loop mid-touch. `cambiandofondo` does the same while the grid image is replaced.
         */
        static boolean touching, animacion_caida, finpartida, cambiandofondo;
        /**
         * True until `initbitmaps` has run, so layout happens only on the first surface creation.
         */
        static boolean initbitmaps;
        // Calcula cuantas pasadas de turno se consideran seguidas por un solo
        // usuario
        static int turnos, pasadasturno = 2;
        /**
         * True while a human with no piece falling drags over the grid; the preview sprite then
         * follows the touched column.
         */
        static boolean deslizando;
    }

    /**
     * The context must be a `Conecta4Activity`, since preferences are read through that cast.
     */
    public JuegoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        getHolder().addCallback(this);
        context.getApplicationContext().getMainLooper().getThread().setName("C4_ACT");

        // `scaledDensity` scales paddings, offsets and the fall speed so they look alike across
        // screens.
        densidad_escalado = context.getResources().getDisplayMetrics().scaledDensity;
        metrics_height=context.getResources().getDisplayMetrics().heightPixels;
        metrics_width=context.getResources().getDisplayMetrics().widthPixels;

        vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        opciones = new BitmapFactory.Options();
        // Bitmaps are decoded at their stored pixel size in 32-bit colour; every size is set
        // explicitly later.
        opciones.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opciones.inScaled=false;

        config_ultima = ((Conecta4Activity) context).getPrefs().getBoolean("ultimo", false);
        config_sonido = ((Conecta4Activity) context).getPrefs().getBoolean("sonido", true);
        config_cuadricula = ((Conecta4Activity) context).getPrefs().getBoolean("cuadricula", false);
        config_bloqnew = ((Conecta4Activity)context).getPrefs().getBoolean("bloqnew", false);
        config_fondo=((Conecta4Activity) context).getPrefs().getBoolean("fondo", false);
        // The "nivel" preference is stored as a string and is later used as an index into
        // `TipoDificultad.values()`. It must parse as an int within that range.
        nivel= Integer.parseInt(((Conecta4Activity)context).getPrefs().getString("nivel","2"));

        // Needs `ctx` from the line above, because `load_cuadricula` reads preferences through it.
        load_cuadricula();

        // The background image is only loaded when the plain-background option is off;
        // `initbitmaps` and `render` check the same flag before touching `fondo`.
        if (!config_fondo)
            fondo = new HBitmap(getResources(), R.drawable.fnd1,opciones);
        bcaida = new HBitmap(getResources(), R.drawable.c100,opciones);
        bcentro = new HBitmap(getResources(), R.drawable.centro,opciones);
        bg = new HBitmap(getResources(), R.drawable.g,opciones);

        // Undo starts disabled and is enabled by `update` once `STATE.turnos` reaches
        // `STATE.pasadasturno`, or by `finPartida`.
        bundo = new HButton(getResources(), R.drawable.undo_n,opciones, HButton.hoverMode.Smaller);
        bundo.setDesactivado(true);
        bundo.setOnHBClickListener(this);
        bundo.setID(1);
        bback=new HButton(getResources(),R.drawable.back_n,opciones,HButton.hoverMode.Smaller);
        bback.setOnHBClickListener(this);
        bback.setID(2);
        bnew=new HButton(getResources(),R.drawable.new_n,opciones,HButton.hoverMode.Smaller);
        bnew.setOnHBClickListener(this);
        bnew.setID(3);
        bsonido=new HCheckButton(getResources(),R.drawable.sound_u,R.drawable.sound_c,opciones,HButton.hoverMode.Smaller);
        bsonido.setOnHBClickListener(this);
        bsonido.setID(4);
        bcp=new HButton(getResources(),R.drawable.cp,opciones,HButton.hoverMode.Lighter);
        bcp.setDesactivado(false);
        bcp.setOnHBClickListener(this);
        bcp.setID(5);

        paint = new Paint();
        paint.setColor(Color.YELLOW);
        esperador = new ElapsedCounter();

        try {
            // Text sizes follow the screen width: on a 1080 px wide screen the counters get 60 and
            // the winner text 180. If a font fails to load, the exception is swallowed and the
            // remaining texts stay null.
            vtext1 = new HSimpleText(Typeface.createFromAsset(context.getAssets(), "fonts/interdimensional.ttf"), metrics_width / 18);
            vtext2 = new HSimpleText(Typeface.createFromAsset(context.getAssets(), "fonts/interdimensional.ttf"), metrics_width / 18);
            vganador = new HSimpleText(Typeface.createFromAsset(context.getAssets(), "fonts/interdimensional.ttf"), metrics_width / 6);
        } catch (Exception e) {
        }

        contadorPartidas = new IncDec_Vector(3);
        // A checked sound button means muted, so its state is the inverse of `config_sonido`; case
        // 4 of `onHBClick` inverts it back.
        bsonido.setChecked(!config_sonido);
        STATE.initbitmaps = true;
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // `j1` and `j2` are still null here, so `initJugadores` sets the players on the engine
        // again.
        start();
    }

    /**
     * Each piece image is loaded twice so the board copies and the half-size turn indicators can
     * have independent sizes and alpha. The first id becomes the circle piece and the second the
     * cross.
     */
    public void initFichas(int idficha1, int idficha2) {
        bcirculo = new HBitmap(getResources(), idficha1,opciones);
        bcruz = new HBitmap(getResources(), idficha2,opciones);
        bcirculoturno = new HBitmap(getResources(), idficha1,opciones);
        bcruzturno = new HBitmap(getResources(), idficha2,opciones);
    }

    /**
     * The builder makes the exit dialog shown when leaving an unfinished game. The activity
     * supplies strings, sounds, ads and `finish`, and must be a `Conecta4Activity`.
     */
    public void setAlertDialogBuilder(AlertDialog.Builder builder,
                                      Activity activity) {
        alertdialogbuilder = builder;
        actividad = activity;
    }

    public void onResume() {
        // A new thread is created on every resume because a Thread can be started only once.
        // Both the activity's resume and the surface's creation call this, so the loop before is
        // stopped and only one loop runs the game.
        onPause();
        // The loop thread gets maximum priority and a fixed name.
        gameloop = new GameLoop(getHolder(), this);
        gameloop.setName("C4_GLP");
        gameloop.setPriority(Thread.MAX_PRIORITY);
        gameloop.setRunning(true);
        gameloop.start();
    }

    public void onPause() {
        if (this.gameloop == null)
            return;
        // Repeats the join until it returns without being interrupted, so the method only returns
        // once the loop has stopped.
        boolean reintento = true;
        gameloop.setRunning(false);
        while (reintento) {
            // Waits for the loop to end, except from the loop thread itself (update), where
            // join(1) waits at most 1 ms so that it does not block forever.
            try {
                gameloop.join(Thread.currentThread() == gameloop ? 1 : 0);
                reintento = false;
            } catch (InterruptedException ie) {
            }
        }
    }

    /**
     * start: Inicializa el motor y la partida. NO PONE LOS BITMAPS en el
     * panel.Eso se hace en "initBitmaps"
     */
    public void start() {
        // Each call builds a fresh board and a fresh engine, so nothing from a previous game
        // carries over.
        panel = new PanelConecta4();
        Ai = new Conecta4_Engine(panel, 4, TipoDificultad.values()[nivel]);
        Ai.setJugadores(j1, j2);
        ganador = null;
        STATE.touching = false;
        STATE.animacion_caida = false;
        STATE.deslizando = false;
        STATE.finpartida = false;
        // With the "bloqnew" preference on, the new-game button stays disabled until `finPartida`
        // enables it.
        if (config_bloqnew) bnew.setDesactivado(true);
    }

    /**
     * `jugador` is left unchanged if `Jugador.turno` is neither 1 nor 2.
     */
    public void initJugadores(Jugador _j1, Jugador _j2) {
        j1 = _j1;
        j2 = _j2;

        if (Jugador.turno == 1)
            jugador = j1;
        if (Jugador.turno == 2)
            jugador = j2;
        Ai.setJugadores(j1, j2);

        this.bundo.setDesactivado(true);

        // Against the CPU, undo opens after a full human-plus-CPU pair. If the human starts: 0,
        // then 1 after the human move, then 2 after the CPU reply, which resets to 0 and enables
        // undo. If the CPU starts, counting begins at -1 so its opening move does not complete a
        // pair.
        STATE.pasadasturno = 2;
        // Si saco primero el humano debe poder deshacer, sino no
        if (Jugador.turno == 1) {
            STATE.turnos = 0;
        } else {
            STATE.turnos = -1;
        }

        // With two humans, each single move completes a pass, so undo opens after every move.
        if (j2.getTipo().equals(TipoJugador.HUMANO)) {
            STATE.pasadasturno = 1;
            STATE.turnos = 0;
        }
    }

    /**
     * Lays out every image and button from the screen size. `fondo` starts 15 px below the ad
     * banner height reported by the activity.
     */
    public void initbitmaps(int _width, int _height) {
        STATE.initbitmaps = false;//Ya estan inicializados
        anchopantalla = _width;
        altopantalla = _height;
        if (!config_fondo) {
            fondo.setDimensiones(0, ((Conecta4Activity) actividad).getGdpr().getAltoBanner() + 15, anchopantalla, altopantalla);
        }
        // The density is applied here, once; for example, 10 becomes 30 at density 3.
        padX=(int)(padX*densidad_escalado);
        padY=(int)(padY*densidad_escalado);

        // Buttons are a fifth of the width and a quarter apart. On a 1080 px screen they are 216
        // px wide at `padX`, +270, +540 and +810, with their top 1.2 button widths above the
        // bottom.
        int ancho_boton = anchopantalla / 5;
        int sep = anchopantalla / 4; //Separacion entre botones

        bback.setposX(padX);
        bback.setAncho(ancho_boton);
        bback.setAlto(ancho_boton);
        bback.setposY(altopantalla - ancho_boton*1.2f);

        bundo.setposX(padX + sep);
        bundo.setAncho(ancho_boton);
        bundo.setAlto(ancho_boton);
        bundo.setposY(bback.getposY());

        bnew.setposX(padX + sep * 2);
        bnew.setAncho(ancho_boton);
        bnew.setAlto(ancho_boton);
        bnew.setposY(bback.getposY());

        bsonido.setposX(padX + sep * 3);
        bsonido.setAncho(ancho_boton);
        bsonido.setAlto(ancho_boton);
        bsonido.setposY(bback.getposY());

        //ajusta ancho de cuadricula
        int ancho_cuadricula;
        // Rounds the grid width down to a multiple of `Panel.ANCHO` and shifts the grid right by
        // the remainder, so the right margin stays `padX`. If `Panel.ANCHO` were 7 with 1020 px
        // available, the remainder is 5, the grid is 1015 wide and each cell is 145.
        ajustecuadricula = (anchopantalla - 2 * padX) % Panel.ANCHO;
        ancho_cuadricula = (anchopantalla - ajustecuadricula - padX * 2);
        padX = padX + ajustecuadricula;
        tamcasilla = ancho_cuadricula / Panel.ANCHO;
        // Centres the `Panel.ALTO` rows on 52% of the screen height: the top sits half the rows'
        // height above that line.
        padY=((int) (metrics_height *0.52f) - Panel.ALTO * tamcasilla/2);
        cuadricula.setDimensiones(padX, padY, padX + ancho_cuadricula, padY + ancho_cuadricula - tamcasilla);
        bcp.setAncho(ancho_boton/2);
        bcp.setAlto(ancho_boton/2);
        // The grid button sits at the right edge with a 5 scaled px margin, 15 px below the grid
        // bottom.
        bcp.setposX((int)(anchopantalla-bcp.getAncho()-5*densidad_escalado));
        bcp.setposY(cuadricula.getSuelo()+15);
        bcirculo.setAncho(tamcasilla);
        bcirculo.setAlto(tamcasilla);
        bcruz.setAncho(tamcasilla);
        bcruz.setAlto(tamcasilla);
        bcentro.setAlto(tamcasilla);
        bcentro.setAncho(tamcasilla);
        bg.setAlto(tamcasilla);
        bg.setAncho(tamcasilla);

        // Turn indicators are half a cell: the cross on the left and the circle on the right, two
        // indicator heights above the grid.
        bcirculoturno.setAncho(tamcasilla / 2);
        bcirculoturno.setAlto(tamcasilla / 2);
        bcruzturno.setAncho(tamcasilla / 2);
        bcruzturno.setAlto(tamcasilla / 2);


        bcruzturno.setposX(padX * 2);
        bcirculoturno.setposX(anchopantalla - tamcasilla / 2 - padX * 2);
        bcruzturno.setposY(cuadricula.getposY() - bcruzturno.getAlto() * 2);
        bcirculoturno.setposY(cuadricula.getposY() - bcirculoturno.getAlto() * 2);
        bcirculoturno.setAlpha(50);

        // Each win counter is placed beside its player's turn indicator.
        vtext1.setPosX(bcruzturno.getDerecha() + bcruzturno.getAncho());
        vtext2.setPosX((int) (bcirculoturno.getposX() - bcirculoturno.getAncho() * 1.5));
        vtext1.setPosY(bcruzturno.getposY() + bcruzturno.getAlto());
        vtext2.setPosY(bcirculoturno.getposY() + bcirculoturno.getAlto());
        // The winner text starts at mid-height, 100 scaled px from the left; `update` scrolls it
        // leftwards after the game ends.
        vganador.setPosY(metrics_height / 2);
        vganador.setPosX((int) (100 * densidad_escalado));
        vganador.setColor(Color.WHITE);
        vganador.setShadowLayer(10f, 5f, 5f, Color.WHITE);

        // The falling sprite starts one cell tall, directly above the grid top.
        bcaida.setDimensiones(0, padY - tamcasilla, tamcasilla, padY);
        bcaida.setposY(padY - tamcasilla);
        caida_yy = padY - tamcasilla;
    }

    /**
     * Only restores focus and clickability; the new surface size is not used for layout.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setClickable(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        /** Nota: Los bitmaps se inicializan aquí, al crear la
         * superficie **/
        if (STATE.initbitmaps)
            initbitmaps(metrics_width, metrics_height);
        this.onResume();
    }

    /**
     * Stops and joins the loop thread so nothing draws on a destroyed surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.onPause();
    }

    /**
     * A non-null result from the engine means the game is decided. `finPartida` ignores repeat
     * calls while the game is over.
     */
    private void comprobarGanador() {
        ganador = Ai.ActualizaEstado();
        if (ganador != null)
            finPartida(ganador);
    }

    /**
     * Swaps both the shared turn number and `jugador`; any other turn value leaves both unchanged.
     */
    private void cambiaTurno() {
        switch (Jugador.turno) {
            case 1:
                jugador = j2;
                Jugador.turno = 2;
                break;
            case 2:
                jugador = j1;
                Jugador.turno = 1;
                break;
        }
    }

    /**
     * Writes the move into the board; a null move throws with a message instead of reaching the
     * panel.
     */
    public void tirar(Cuadro cuadro) {
        if (cuadro == null)
            throw new NullPointerException("Opps! La jugada debe contener un " +
                    "movimiento");
        panel.SetCuadro(cuadro);
    }

    /**
     * Integer division maps pixels to a cell. With `padX` 35 and a 145 px cell, x = 400 gives
     * column (400 - 35) / 145 = 2. Because division truncates toward zero, points up to one cell
     * above the grid also give row 0; only the column is used by callers.
     */
    private Point getCasillaPulsada(int posx, int posy) {
        int x = (posx - padX) / tamcasilla;
        int y = (posy - padY) / tamcasilla;
        return new Point(x, y);
    }

    /**
     * Back opens the exit flow. Other keys go to the superclass, but the method still reports them
     * as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                gestion_salida();
                return true;
        }
        super.onKeyDown(keyCode, evt);
        return false;
    }
    /**
     * The accepted area spans the grid width, from the top of the turn indicators down to the grid
     * bottom, so touches in the band above the grid also select a column.
     */
    private boolean touchCuadriculavalido(int x, int y){
        return (x > padX && x < padX + cuadricula.getAncho() && y > bcirculoturno.getposY() && y < cuadricula.getSuelo());
    }
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Runs on the UI thread. The loop may have paused itself while waiting for a human, so a
        // touch restarts it.
        super.onTouchEvent(evt);
        int x = (int) evt.getX(), y = (int) evt.getY();
        try {
            STATE.touching = true;
            if (!gameloop.getRunning()) {
                this.onResume();
            }
            // Every button sees every event; the grid button only while the grid is shown.
            if (!config_cuadricula)bcp.procesaEventos(evt);
            bundo.procesaEventos(evt);
            bback.procesaEventos(evt);
            bnew.procesaEventos(evt);
            bsonido.procesaEventos(evt);

            switch (evt.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:

                    // Inside the grid the preview is drawn opaque and the column is remembered;
                    // outside it is dimmed to alpha 110. Dragging only starts on a human turn with
                    // nothing falling.
                    if (touchCuadriculavalido(x,y) && !STATE.finpartida) {
                        bcaida.setAlpha(255);
                        point = getCasillaPulsada(x, y);

                        if (!STATE.animacion_caida
                                && jugador.getTipo().equals(TipoJugador.HUMANO))
                            STATE.deslizando = true;
                    } else if (!(touchCuadriculavalido(x,y))) {
                        bcaida.setAlpha(110);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A move is built on release, in the last touched column at the row
                    // `getCuadroLibre` gives. It is not placed yet: `update` writes it to the
                    // board when the fall lands.
                    if (touchCuadriculavalido(x,y) && !STATE.finpartida) {
                        if (!STATE.animacion_caida
                                && jugador.getTipo().equals(TipoJugador.HUMANO)) {

                            // Comprueba que solo se pulsa una vez
                            Cuadro el_cuadro = new Cuadro(point.x,
                                    panel.getCuadroLibre(point.x),
                                    jugador.getTipoficha());

                            // Invalid moves, such as a full column, are ignored. A valid one
                            // starts the fall at that column and disables undo until the fall
                            // finishes.
                            if (panel.esTiradavalida(el_cuadro)) {
                                STATE.animacion_caida = true;
                                STATE.deslizando = false;
                                ficha = el_cuadro;
                                bcaida.setposX(ficha.x * tamcasilla + padX);

                                bundo.setDesactivado(true);
                            }
                        }
                    } else if (touchCuadriculavalido(x,y) && STATE.finpartida) {
                        // After the game ends, tapping the grid only gives a 10 ms vibration.
                        vib.vibrate(10);
                    }
                    break;
            }
            STATE.touching = false;
        } catch (Exception e) {
        }
        // Always consumes the event so the later move and release events of the gesture keep
        // arriving.
        return true;
    }

    /**
     * Sum of all interpolation values passed to `update`, used as the clock for the CPU delay.
     */
    private float count = 0.0f;

    @Override
    public void update(float interpolacion) {
        // Runs on the loop thread once per frame.
        count += interpolacion;

        // Stops the loop while it idles on a human turn with nothing to animate. The join inside
        // uses a 1 ms wait on this thread, and the next touch restarts the loop.
        if (STATE.turnos == 0 && !STATE.animacion_caida
                && !STATE.touching && !STATE.finpartida && !STATE.cambiandofondo && !jugador.getTipo().equals(TipoJugador.CPU))
            this.onPause();

        if(panel.getOcupados()==0){
            bundo.setDesactivado(true);
        }

        // Keeps the preview one cell above the grid, over the touched column.
        if (STATE.deslizando) {
            bcaida.setposX(padX + point.x * tamcasilla);
            bcaida.setposY (padY - tamcasilla);
        }

        // Scrolls the winner text 5 scaled px per frame. Once it is past `-anchopantalla - 280` it
        // re-enters from the right edge; the 5 ms sleep slows these frames.
        if (STATE.finpartida) {
            vganador.setPosX((int) (vganador.getPosX()
                    - 5 * densidad_escalado));
            if (vganador.getPosX() < -anchopantalla - 280)
                vganador.setPosX(anchopantalla + 1);
            try {
                Thread.sleep(5);
            } catch (InterruptedException ia) {
            }
        }

        // The sprite is moved to the previous `caida_yy` before it advances, so speed builds up.
        // At density 3 the steps are 0, 18, 36, 54, giving tops 0, 18, 54 and 108 px below the
        // start.
        if (STATE.animacion_caida) {
            bundo.setDesactivado(true);
            bcaida.setposY (caida_yy);
            caida_yy = (int) (caida_yy + acel);
            acel += 6 * densidad_escalado;
            // The landing line is the bottom of the free cell, computed from the column height
            // `panel` reports before the piece is added. Once the sprite's bottom passes it, the
            // move is committed.
            if (bcaida.getSuelo() > padY
                    + tamcasilla
                    * (Panel.ALTO - panel.getAltura(ficha.x) - 1)) {
                // Parks the sprite off screen and restarts the CPU wait from this landing.
                bcaida.setposX(ficha.x * tamcasilla + padX);
                bcaida.setposY (-tamcasilla);
                esperador.reset();
                caida_yy = padY - tamcasilla;
                acel += 6 * densidad_escalado;
                tirar(ficha);
                // The result is checked before the turn changes, so `finPartida` still sees the
                // mover's turn number.
                comprobarGanador();
                cambiaTurno() ;

                // Only moves that leave the game open count toward a pass; `finPartida` has
                // already set `turnos` to 0.
                if (ganador == null)
                    STATE.turnos += 1;
                // When a pass completes, the counter restarts and undo is enabled; the new-game
                // button also requires the counter at 0.
                if (STATE.turnos == STATE.pasadasturno) { // Si han jugado las pasadas
                    STATE.turnos = 0; // de turno previstas, resetea
                    // el contador, por lo
                    // tanto permite deshacer
                    bundo.setDesactivado(false);
                }

                STATE.animacion_caida = false;
                // Landing sound, only when sound is on.
                if (config_sonido) ((Conecta4Activity) actividad).getSoundManager().playSound(2);
                acel = 0;

            }
        } else if (!STATE.animacion_caida
                && jugador.getTipo().equals(TipoJugador.CPU)
                && !STATE.finpartida) {
            // On a CPU turn with nothing falling, the engine is asked for a move once at least 0.6
            // has accumulated since the last reset. A null move leads to a result check instead.
            esperador.resume(count);
            if (esperador.getElapsed(count) >= 0.6f) {
                esperador.reset();
                Cuadro mov = Ai.obtenerMovimiento();
                if (mov != null) {
                    // The engine's move gets the current player's piece type and goes through the
                    // same fall animation as a human move.
                    mov.valor = jugador.getTipoficha();
                    STATE.animacion_caida = true;
                    ficha = mov;
                    bcaida.setposX( mov.x * tamcasilla + padX);
                } else {
                    comprobarGanador();
                }
            }
        }
        // Counters are refreshed every frame, so undo and win changes show on the next render.
        vtext1.text("" + contadorPartidas.getValue(1));
        vtext2.text("" + contadorPartidas.getValue(2));

    }

    /**
     * Draw order decides layering: background, turn indicators, pieces and the falling sprite,
     * buttons, then the grid over the pieces, and the winner text last.
     */
    @Override
    public void render(Canvas canvas) {
        try {
            if (!config_fondo)
                fondo.draw(canvas);
            else
                canvas.drawColor(Color.BLACK);

            /** Dibuja todos los demás bitmaps */
            drawVistaturnos(canvas);
            drawVistafichas(canvas);

             /* botones */
            bundo.draw(canvas);
            bback.draw(canvas);
            bnew.draw(canvas);
            bsonido.draw(canvas);
            // With the grid option on, neither the grid nor its button is drawn, and
            // `onTouchEvent` skips that button too.
            if (!config_cuadricula) {
                bcp.draw(canvas);
                cuadricula.draw(canvas);
            }

            if (STATE.finpartida)
                vganador.draw(canvas);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The side whose turn it is gets full alpha and the other 50, based on the current player's
     * piece type.
     */
    private void drawVistaturnos(Canvas canvas) {
        /** Muestra quién tiene el turno */
        switch (jugador.getTipoficha()) {
            case CRUZ:
                bcruzturno.setAlpha(255);
                bcirculoturno.setAlpha(50);
                break;
            case CIRCULO:
                bcruzturno.setAlpha(50);
                bcirculoturno.setAlpha(255);
                break;
        }

        bcruzturno.draw(canvas);
        bcirculoturno.draw(canvas);

        vtext1.draw(canvas);
        vtext2.draw(canvas);
    }

    private void drawVistafichas(Canvas canvas) {
        /** Dibuja las fichas del panel y la ficha cayendo **/
        int cont =0;
        try{
        // Walks cells from the last index downward and stops once it has seen as many non-empty
        // cells as `getOcupados` reports. An empty board draws no cells, and empty cells are
        // positioned but not drawn.
        for (int n = ((Panel.ALTO * Panel.ANCHO) - 1); (panel != null) && (panel.getOcupados() > cont); n--) {
            Cuadro mycuadro = panel.getCuadro(n);
            if (!mycuadro.valor.equals(TipoFicha.VACIA))
                cont++;
            int px, py;
            px = mycuadro.x * tamcasilla + padX;
            py = mycuadro.y * tamcasilla + padY;
            bcentro.setposX(px);
            bcentro.setposY(py);
            switch (mycuadro.valor) {
                case CRUZ:
                    bcruz.setposX(px);
                    bcruz.setposY(py);
                    bcruz.draw(canvas);

                    // With the "ultimo" option on, the marker is drawn over the most recent cross
                    // and the most recent circle.
                    if (config_ultima && panel.getUltimoCuadro(TipoFicha.CRUZ).equals(mycuadro))
                        bcentro.draw(canvas);
                    break;
                case CIRCULO:
                    bcirculo.setposX(px);
                    bcirculo.setposY(py);
                    bcirculo.draw(canvas);

                    if (config_ultima && panel.getUltimoCuadro(TipoFicha.CIRCULO).equals(mycuadro))
                        bcentro.draw(canvas);
                    break;
            }

            // Dibuja marca tras cuadro ganador
            if (ganador != null && ganador.lcontiguas != null && ganador.lcontiguas.contains(mycuadro)) {

                // Cells in the winner's run get the `bg` marker, and its alpha changes each frame.
                bg.setposX(px);
                bg.setposY(py);
                bg.setAlpha(bg.getAlpha() + 1);
                if (bg.getAlpha() > 255)
                    bg.setAlpha(-255);
                bg.draw(canvas);
           }
        }
        // The preview and the falling sprite take the current player's piece image each frame.
        if (STATE.animacion_caida || STATE.deslizando) {
            if (jugador.getTipoficha().equals(TipoFicha.CIRCULO))
                bcaida.setBitmap(bcirculo.getBitmap());
            else
                bcaida.setBitmap(bcruz.getBitmap());

            bcaida.draw(canvas);
        }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from the loop thread. The `finpartida` guard makes it act once per game: it sets the
     * message, counts the result and enables undo and new game.
     */
    public void finPartida(Conecta4_Engine.Ganador ganador) {
        String mensajeEmpate="";

        if (!STATE.finpartida) {
            mensajeEmpate=actividad.getResources().getString(R.string.mensaje_empate);

            STATE.finpartida = true;
            bundo.setDesactivado(false);
            bnew.setDesactivado(false);
            STATE.turnos = 0;
            // A CRUZ win counts for `j1` in slot 1, a CIRCULO win for `j2` in slot 2, and ANY is
            // treated as a draw in slot 0.
            switch (ganador.FichaGanadora) {
                case CRUZ:
                    gana = j1.getNombre() + " " + actividad.getString(R.string.mensaje_gana);
                    contadorPartidas.inc(1, 1);
                    break;
                case CIRCULO:
                    gana = j2.getNombre() + " " + actividad.getString(R.string.mensaje_gana);
                    contadorPartidas.inc(2, 1);
                    break;
                case ANY:
                    gana = mensajeEmpate;
                    contadorPartidas.inc(0, 1);
                    break;
            }

            //El jugador que ha ganado es el que tenia turno (no confundir con valor HUMANO o CPU en TipoJugador)
            Jugador ganadorPartida = (Jugador.turno==1)? j1 : j2;

            // The end sound depends on whether the player who held the turn at the win is human
            // (5) or CPU (4); a draw plays none.
            if (config_sonido && ganador.FichaGanadora != TipoFicha.ANY)
                ((Conecta4Activity)actividad).getSoundManager().playSound((ganadorPartida.getTipo()==TipoJugador.HUMANO)?5:4);
            vganador.text(gana);

            //Muestra el intersticial
            actividad.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Conecta4Activity)actividad).getGdpr().muestraIntersticialSegs(70);
                }
            });
        }
    }

    @Override
    public void onHBClick(HButton b, MotionEvent evt) {
        // Every button plays the click sound on press when sound is on; the actions below run on
        // release, except the grid change.
        if (evt.getAction() == MotionEvent.ACTION_DOWN && config_sonido)
            ((Conecta4Activity)actividad).getSoundManager().playSound(3);

        switch (b.getID()) {
            case 1:
                if (evt.getAction() == MotionEvent.ACTION_UP
                        && panel.getOcupados() > 0) {

                    STATE.deslizando = false;

                    // In blocked new-game mode, undoing out of a finished game disables new game
                    // again.
                    if (ganador != null && config_bloqnew)bnew.setDesactivado(true); //Rebloquea en modo bloqueo
                    // Undoing a CRUZ win removes only the winning piece and gives the turn back to
                    // the winner. Undoing a CIRCULO win clears the result and continues through
                    // the general undo below.
                    if ((ganador != null) && !(ganador.FichaGanadora
                            .equals(TipoFicha.ANY))) {
                        contadorPartidas.dec(ganador.FichaGanadora.equals(TipoFicha.CRUZ) ? 1 : 2, 1);
                        if (ganador.FichaGanadora.equals(TipoFicha.CRUZ)) {
                            Ai.resetGanador();
                            ganador = null;
                            panel.removeLast();
                            cambiaTurno();
                            STATE.finpartida = false;
                            return;
                        } else {
                            ganador = null;
                        }
                    }
                    STATE.finpartida = false;
                    Ai.resetGanador();
                    panel.removeLast();
                    cambiaTurno();

                    // Against the CPU, the CPU reply is removed too, so the human replays. If the
                    // first removal empties the board, the counter goes back to -1, as when the
                    // CPU starts.
                    if (j2.getTipo().equals(TipoJugador.CPU)) {
                        if (panel.getOcupados() > 0) {
                            panel.removeLast();
                            cambiaTurno();
                            STATE.turnos = 0;
                        } else if (panel.getOcupados() <= 0)
                            STATE.turnos = -1;
                    }
                }
                break;
            case 2:
                if (evt.getAction() == MotionEvent.ACTION_UP) {
                    gestion_salida();
                }
                break;
            case 3:
                if (evt.getAction() == MotionEvent.ACTION_UP) {
                    if (STATE.turnos == 0) {
                        // New game is only allowed with the pass counter at 0, otherwise the
                        // device vibrates. The game is marked over first, which stops grid touches
                        // and CPU moves before the activity starts the next game.
                        STATE.finpartida = true;
                        ((Conecta4Activity) actividad).siguientePartida();
                    } else vib.vibrate(10);
                }
                break;
            case 4:
                if (evt.getAction() == MotionEvent.ACTION_UP && b instanceof HCheckButton) {
                    // The checked state means muted, so the flag is its inverse and is saved to
                    // preferences at once.
                    config_sonido = !((HCheckButton) b).Checked();
                    ((Conecta4Activity) actividad).setPrefs("sonido", config_sonido);
                }
                break;
            case 5:
                if(evt.getAction()==MotionEvent.ACTION_DOWN) {
                    // The button stays disabled while a background thread loads and saves the next
                    // grid, so taps cannot overlap.
                    bcp.setDesactivado(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // `cambiandofondo` keeps `update` from pausing the loop, so the new
                            // grid gets drawn.
                            STATE.cambiandofondo = true;
                            guarda_cuadricula();//guarda en shared prefs el tipo de cuadricula que se muestra
                            STATE.cambiandofondo = false;
                            bcp.setDesactivado(false);
                        }
                    }).start();
                }
                break;
        }
    }

    private void gestion_salida() {
        if (!STATE.finpartida) {
            // While a game is running, back asks for confirmation through the dialog builder.
            alertdialogbuilder.create().show();
        } else {
            // After a game has ended, back stops the loop, closes the activity and asks for an
            // interstitial on the UI thread.
            STATE.finpartida = true;
            this.onPause();
            actividad.finish();
            actividad.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Conecta4Activity) actividad).getGdpr().muestraIntersticialSegs(90);
                }
            });
        }
    }

    private void load_cuadricula() {
        Conecta4Activity activity= (Conecta4Activity) ctx;
        // The stored index 0 to 8 picks one of nine grid images, default 3. `rotacuadricula` is
        // set to the next index so the next tap shows the following image. Values outside 0 to 8
        // match no case and leave `cuadricula` unassigned.
        int valor=activity.getPrefs().getInt("cuadriculabitmap", 3);
        switch (valor) {
            case 0:
                rotacuadricula = 1;
                cuadricula = new HBitmap(getResources(), R.drawable.cuadriculahd3, opciones);
                break;
            case 1:

                rotacuadricula = 2;
                cuadricula = new HBitmap(getResources(), R.drawable.cuadriculahd2, opciones);
                break;
            case 2:
                rotacuadricula = 3;
                cuadricula = new HBitmap(getResources(), R.drawable.cuadriculahd, opciones);
                break;
            case 3:
                rotacuadricula = 4;
                cuadricula = new HBitmap(getResources(), R.drawable.cuadriculahd4, opciones);
                break;
            case 4:
                rotacuadricula = 5;
                cuadricula = new HBitmap(getResources(), R.drawable.cuadriculahd5, opciones);
                break;
            case 5:
                rotacuadricula = 6;
                cuadricula = new HBitmap(getResources(), R.drawable.cuadriculahd6, opciones);
                break;
            case 6:
                rotacuadricula = 7;
                cuadricula = new HBitmap(getResources(), R.drawable.cuadriculahd7, opciones);
                break;
            case 7:
                rotacuadricula = 8;
                cuadricula = new HBitmap(getResources(), R.drawable.cuadriculahd8, opciones);
                break;
            case 8:
                rotacuadricula = 0;
                cuadricula = new HBitmap(getResources(), R.drawable.cuadriculahd9, opciones);
                break;
        }

    }

    private void guarda_cuadricula() {

        int valor=0;

        // Shows the image for `rotacuadricula`, stores that same index and advances by one. Stored
        // 3 shows `cuadriculahd4` at startup; a tap shows `cuadriculahd5`, stores 4 and sets the
        // next index to 5. The index-to-image mapping matches `load_cuadricula`, so a restart
        // shows the last chosen grid.
        switch (rotacuadricula) {
            case 0:
                valor=0;
                rotacuadricula = 1;
                cuadricula.setBitmap(new HBitmap(getResources(), R.drawable.cuadriculahd3, opciones).getBitmap());

                break;
            case 1:
                valor=1;
                rotacuadricula = 2;
                cuadricula.setBitmap(new HBitmap(getResources(), R.drawable.cuadriculahd2, opciones).getBitmap());

                break;
            case 2:
                valor=2;
                rotacuadricula = 3;
                cuadricula.setBitmap(new HBitmap(getResources(), R.drawable.cuadriculahd, opciones).getBitmap());

                break;
            case 3:
                valor=3;
                rotacuadricula = 4;
                cuadricula.setBitmap(new HBitmap(getResources(), R.drawable.cuadriculahd4, opciones).getBitmap());

                break;
            case 4:
                valor=4;
                rotacuadricula = 5;
                cuadricula.setBitmap(new HBitmap(getResources(), R.drawable.cuadriculahd5, opciones).getBitmap());

                break;
            case 5:
                valor=5;
                rotacuadricula = 6;
                cuadricula.setBitmap(new HBitmap(getResources(), R.drawable.cuadriculahd6, opciones).getBitmap());

                break;
            case 6:
                valor=6;
                rotacuadricula = 7;
                cuadricula.setBitmap(new HBitmap(getResources(), R.drawable.cuadriculahd7, opciones).getBitmap());

                break;
            case 7:
                valor=7;
                rotacuadricula = 8;
                cuadricula.setBitmap(new HBitmap(getResources(), R.drawable.cuadriculahd8, opciones).getBitmap());
                break;
            case 8:
                valor=8;
                rotacuadricula = 0;
                cuadricula.setBitmap(new HBitmap(getResources(), R.drawable.cuadriculahd9, opciones).getBitmap());

                break;
        }
        // `commit` writes synchronously, which is acceptable here because this runs on the
        // background thread from case 5.
        SharedPreferences.Editor editor = ((Conecta4Activity) ctx).getPrefs().edit();
        editor.putInt("cuadriculabitmap", valor);
        editor.commit();


    }

}
