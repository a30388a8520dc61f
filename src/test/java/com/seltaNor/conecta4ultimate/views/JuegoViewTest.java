/*
 * Plays whole games through JuegoView as a user does, by touches on the board and presses on its
 * buttons, and checks the board, turns, counters, dialogs, stored settings and drawn pixels. Each
 * game is started from the menu by Device.startGame, and the view's private fields are read by
 * reflection. Moves wait on the view's own loop: a touch is lifted only once the loop has stopped
 * itself, and the next move waits until the piece count rises and the fall animation has ended.
 * JuegoView.STATE and Jugador.turno are static, so they outlive a game, and juego stops every
 * earlier loop first.
 */
package com.seltaNor.conecta4ultimate.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.seltaNor.GraphUtil.conecta4ultimate.HBitmap;
import com.seltaNor.GraphUtil.conecta4ultimate.HCheckButton;
import com.seltaNor.conecta4ultimate.Conecta4_Engine;
import com.seltaNor.conecta4ultimate.Conecta4_EngineTest;
import com.seltaNor.conecta4ultimate.Device;
import com.seltaNor.conecta4ultimate.GameLoop;
import com.seltaNor.conecta4ultimate.IncDec_Vector;
import com.seltaNor.conecta4ultimate.Jugador;
import com.seltaNor.conecta4ultimate.R;
import com.seltaNor.conecta4ultimate.actividades.Conecta4Activity;
import com.seltaNor.conecta4ultimate.panel.Cuadro;
import com.seltaNor.conecta4ultimate.panel.PanelConecta4;
import com.seltaNor.conecta4ultimate.tipos.TipoDificultad;
import com.seltaNor.conecta4ultimate.tipos.TipoFicha;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Device.class)
public class JuegoViewTest {

    private final SharedPreferences prefs = Device.prefs();
    private Conecta4Activity game;
    private JuegoView view;

    @After
    public void stop() {
        Device.stopGames();
    }

    private void juego(String menuButton) throws Exception {
        // Stops the loops of any earlier game so only the new view's loop runs.
        Device.stopGames();
        game = Device.startGame(menuButton);
        view = game.findViewById(R.id.juegoView1);
    }

    /**
     * Reads a private field of the current view by name, typed by the caller.
     */
    private <T> T campo(String name) {
        return ReflectionHelpers.getField(view, name);
    }

    private PanelConecta4 panel() {
        return campo("panel");
    }

    /** A finger put down over the column and lifted once the view's loop has gone idle. */
    private void tocaColumna(int columna) throws Exception {
        // The touch point is the middle of the column's top square: padX and padY offset the board
        // and tamcasilla is a square's side, so column 2 with a 100-pixel square and padX 10 gives
        // x = 10 + 100 * 2.5 = 260.
        int casilla = campo("tamcasilla");
        int padX = campo("padX"), padY = campo("padY");
        float x = padX + casilla * (columna + 0.5f), y = padY + casilla * 0.5f;
        Device.touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Waiting for the loop to stop between down and up lets the view finish the frames the
        // press starts before the release arrives.
        reposa();
        Device.touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A touch released over each column in turn, each piece let fall before the next. */
    private void tira(String columnas) throws Exception {
        for (char c : columnas.toCharArray()) {
            // The count before the touch, so the wait below knows this piece, not an earlier one,
            // has landed.
            int antes = panel().getOcupados();
            tocaColumna(c - '0');
            Device.waitFor(() -> panel().getOcupados() > antes && !JuegoView.STATE.animacion_caida);
        }
    }

    /** Waits until the view's loop has stopped itself, its last frame drawn. */
    private void reposa() throws Exception {
        // Ends once the GameLoop thread in the gameloop field is no longer alive.
        Device.waitFor(() -> !((GameLoop) campo("gameloop")).isAlive());
    }

    /**
     * Reads the Bitmap that the surface's canvases draw into, so it shows the last frame drawn.
     */
    private int pixel(float x, float y) {
        return ((Device.Screen) view.getHolder()).frame().getPixel((int) x, (int) y);
    }

    private static AlertDialog dialogo() {
        // Robolectric's latest dialog, which may still be an earlier one; tests compare identity
        // to tell whether a new one showed.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aPieceLandsInTheLowestFreeRowAndAFullColumnIsRefused() throws Exception {
        juego("twop");
        tira("3");
        // Row 5 is the bottom, and the first player plays crosses.
        assertEquals(TipoFicha.CRUZ, panel().getCuadro(3, 5).valor);
        tira("33333");
        // Six pieces alternate, so the top one, in row 0, is the second player's circle.
        assertEquals(TipoFicha.CIRCULO, panel().getCuadro(3, 0).valor);
        // A touch on the full column starts no fall, and after a short wait the count is still
        // six.
        tocaColumna(3);
        assertFalse(JuegoView.STATE.animacion_caida);
        Thread.sleep(100);
        assertEquals(6, panel().getOcupados());
    }

    @Test
    public void theComputerAnswersAfterADelayAtTheLevelSet() throws Exception {
        // Level 0 becomes FACIL in the computer player.
        prefs.edit().putString("nivel", "0").commit();
        juego("onep");
        assertEquals(TipoDificultad.FACIL, ReflectionHelpers.getField(campo("Ai"), "nivel"));
        tira("0");
        long humano = System.nanoTime();
        Device.waitFor(() -> panel().getOcupados() == 2 && !JuegoView.STATE.animacion_caida);
        // The answer comes more than half a second after the human's piece landed.
        assertTrue(System.nanoTime() - humano > 500_000_000L);
        assertEquals(TipoFicha.CIRCULO, panel().getUltimoCuadro(TipoFicha.ANY).valor);
        // The turn is back to player 1 after the computer's piece.
        assertEquals(1, Jugador.turno);
    }

    @Test
    public void fourInARowWinsAndUndoTakesTheWinBack() throws Exception {
        juego("twop");
        // Crosses at 0, 1, 2, 3 on row 5 with circles on 0, 1, 2 above them: the seventh piece
        // completes four in a row.
        tira("0011223");
        assertTrue(JuegoView.STATE.finpartida);
        assertEquals("Player 1 " + game.getString(R.string.mensaje_gana),
                ReflectionHelpers.getField(campo("vganador"), "text"));
        // Counter index 1 counts the first player's wins; index 0 counts draws, as the draw test
        // shows.
        assertEquals(1, ((IncDec_Vector) campo("contadorPartidas")).getValue(1));
        Conecta4_Engine.Ganador ganador = campo("ganador");
        for (int x = 0; x < 4; x++)
            assertTrue(ganador.lcontiguas.contains(new Cuadro(x, 5, TipoFicha.CRUZ)));

        // Undo removes the winning piece, takes the win off the counter, reopens the game and
        // gives the turn back to player 1.
        Device.press(view, "bundo");
        assertEquals(0, ((IncDec_Vector) campo("contadorPartidas")).getValue(1));
        assertEquals(TipoFicha.VACIA, panel().getCuadro(3, 5).valor);
        assertFalse(JuegoView.STATE.finpartida);
        assertEquals(1, Jugador.turno);
    }

    @Test
    public void aFullBoardWithNoFourIsADraw() throws Exception {
        juego("twop");
        // TABLAS fills all 42 squares with no four in a row.
        tira(Conecta4_EngineTest.TABLAS);
        assertTrue(JuegoView.STATE.finpartida);
        assertEquals(game.getString(R.string.mensaje_empate),
                ReflectionHelpers.getField(campo("vganador"), "text"));
        assertEquals(1, ((IncDec_Vector) campo("contadorPartidas")).getValue(0));
    }

    @Test
    public void undoAgainstTheComputerTakesBackBothMoves() throws Exception {
        juego("onep");
        tira("2");
        // The human's piece and the computer's answer, then the loop stopped so the undo press is
        // handled.
        Device.waitFor(() -> panel().getOcupados() == 2 && !JuegoView.STATE.animacion_caida);
        reposa();
        Device.press(view, "bundo");
        // Against the computer one undo removes both pieces, leaving the board empty with the
        // human to move.
        assertEquals(0, panel().getOcupados());
        assertEquals(1, Jugador.turno);
    }

    @Test
    public void aNewGameLetsTheOtherPlayerOpen() throws Exception {
        juego("twop");
        tira("0");
        // After a new game the player who did not open the last one opens: turn 2, whose first
        // piece is a circle.
        Device.press(view, "bnew");
        assertEquals(0, panel().getOcupados());
        assertEquals(2, Jugador.turno);
        tira("0");
        assertEquals(TipoFicha.CIRCULO, panel().getCuadro(0, 5).valor);
        // The next new game gives the opening back to player 1.
        Device.press(view, "bnew");
        assertEquals(1, Jugador.turno);
    }

    @Test
    public void aNewGameIsRefusedMidTurnAndLockedByBloqnewUntilTheEnd() throws Exception {
        juego("onep");
        tira("0");
        // Pressed while the computer's answer is still pending, a new game is refused with a 10 ms
        // vibration and the board is kept.
        Device.press(view, "bnew");
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(10, shadowOf(vibrator).getMilliseconds());
        assertTrue(panel().getOcupados() > 0);

        // With bloqnew set, presses during the game are ignored and one after the win clears the
        // board.
        prefs.edit().putBoolean("bloqnew", true).commit();
        juego("twop");
        Device.press(view, "bnew");
        tira("0");
        Device.press(view, "bnew");
        assertEquals(1, panel().getOcupados());
        // Together with the earlier 0 these make 0011223, a win for crosses.
        tira("011223");
        Device.press(view, "bnew");
        assertEquals(0, panel().getOcupados());
    }

    @Test
    public void leavingAsksDuringAGameAndClosesAtOnceAfterIt() throws Exception {
        juego("twop");
        tira("0");
        // Leaving mid-game asks first; the negative button keeps the game open.
        Device.press(view, "bback");
        AlertDialog pregunta = dialogo();
        assertTrue(pregunta.isShowing());
        Device.click(pregunta.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(game.isFinishing());
        // The back key asks with a new dialog, and its positive button closes the game.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotSame(pregunta, dialogo());
        Device.click(dialogo().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(game.isFinishing());

        juego("twop");
        tira("0011223");
        AlertDialog antes = dialogo();
        // After a win the back button closes at once and shows no dialog.
        Device.press(view, "bback");
        assertTrue(game.isFinishing());
        assertTrue(antes == dialogo());
    }

    @Test
    public void theSoundButtonTogglesAndStoresSound() throws Exception {
        juego("twop");
        // The activity's SoundPool, whose shadow records each resource played.
        SoundPool sonidos = ReflectionHelpers.getField(game.getSoundManager(), "mSoundPool");
        // The press turns sound off, playing the button sound and storing sonido as false.
        Device.press(view, "bsonido");
        assertTrue(shadowOf(sonidos).wasResourcePlayed(R.raw.boton));
        assertFalse(prefs.getBoolean("sonido", true));
        tira("0");
        reposa();
        // With sound off a landing plays no golpe sound; turned back on, the next landing does.
        assertFalse(shadowOf(sonidos).wasResourcePlayed(R.raw.golpe));
        Device.press(view, "bsonido");
        assertTrue(prefs.getBoolean("sonido", false));
        tira("0");
        Device.waitFor(() -> shadowOf(sonidos).wasResourcePlayed(R.raw.golpe));

        // Checking it twice and then unchecking it shows the unchecked image again.
        HCheckButton boton = campo("bsonido");
        Bitmap sinMarcar = boton.getBitmap();
        boton.setChecked(true);
        boton.setChecked(true);
        boton.setChecked(false);
        assertSame(sinMarcar, boton.getBitmap());
    }

    @Test
    public void theGridButtonShowsTheNextGridAndStoresIt() throws Exception {
        juego("twop");
        Device.press(view, "bcp");
        // cuadriculabitmap becomes 4 after the first press and 5 after the second, each time with
        // a new grid bitmap; the second press waits until the change animation has ended.
        Device.waitFor(() -> prefs.getInt("cuadriculabitmap", 3) == 4);
        assertEquals(0xff555555, ((HBitmap) campo("cuadricula")).getBitmap().getPixel(0, 0));
        Device.waitFor(() -> !JuegoView.STATE.cambiandofondo);
        Device.press(view, "bcp");
        Device.waitFor(() -> prefs.getInt("cuadriculabitmap", 3) == 5);
        assertEquals(0xff5b2a86, ((HBitmap) campo("cuadricula")).getBitmap().getPixel(0, 0));
    }

    @Test
    public void theSettingsShapeTheGame() throws Exception {
        // Crosses take colour 2 and circles 3, the last piece is marked, and fondo and cuadricula
        // are set; the pixels below show a plain background and no grid.
        prefs.edit().putString("xcolor", "2").putString("ocolor", "3").putBoolean("ultimo", true)
                .putBoolean("fondo", true).putBoolean("cuadricula", true).commit();
        juego("twop");
        tira("01");
        reposa();
        int casilla = campo("tamcasilla");
        int padX = campo("padX"), padY = campo("padY");
        float y = padY + casilla * 5.5f;
        // Sampled 0.35 of a square above the centre of each bottom piece, away from the mark.
        assertEquals(0xff0000ff, pixel(padX + casilla * 0.5f, y - casilla * 0.35f));
        assertEquals(0xff00ee00, pixel(padX + casilla * 1.5f, y - casilla * 0.35f));
        // Each side's last piece is marked in its middle.
        assertEquals(0xff000000, pixel(padX + casilla * 0.5f, y));
        assertEquals(0xff000000, pixel(padX + casilla * 1.5f, y));
        // A plain black background, and no grid over the empty squares nor its button.
        assertEquals(0xff000000, pixel(2, 40));
        assertEquals(0xff000000, pixel(padX + 1, padY + 1));
        HBitmap grid = campo("bcp");
        assertEquals(0xff000000, pixel(grid.getDimensiones().centerX(), grid.getposY() + 2));
    }

    @Test
    public void adsShowABannerAndInterstitialsOnceTheSecondsHavePassed() throws Exception {
        Device.menu();
        // Accepting consent lets the ads load, so the game shows the banner.
        Device.click(Device.consentForm().getButton(DialogInterface.BUTTON_POSITIVE));
        juego("twop");
        int alto = game.getGdpr().getAltoBanner();
        assertEquals(50, alto);
        // The background is placed 15 pixels below the 50-pixel banner, and the rows between stay
        // black.
        assertEquals(alto + 15, ((HBitmap) campo("fondo")).getposY());
        reposa();
        assertEquals(0xff000000, pixel(2, alto + 10));
        assertEquals(0xff203020, pixel(2, alto + 20));

        // A win before the interval has passed shows no interstitial: the latest dialog is still
        // the earlier one.
        AlertDialog antes = dialogo();
        tira("0011223");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(antes == dialogo());
        Device.press(view, "bundo");
        // After undoing the win and moving the clock 70 seconds on, winning again shows the
        // interstitial, which appears as an alert titled Ad.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(70));
        tira("3");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog anuncio = dialogo();
        assertEquals("Ad", shadowOf(anuncio).getTitle());
        Device.click(anuncio.getButton(DialogInterface.BUTTON_POSITIVE));

        // Another 90 seconds lets leaving the finished game show a further interstitial as the
        // activity closes.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        Device.press(view, "bback");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertNotSame(anuncio, dialogo());
        assertEquals("Ad", shadowOf(dialogo()).getTitle());
    }
}
