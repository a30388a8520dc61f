/*
 * Drives the menu activity under Robolectric with the Device shadow, starting it from the
 * launcher's intent and checking what it draws, what it does when ads are blocked, the rating
 * prompt counted in the stored settings, and the intents its buttons start. Each test reads and
 * writes the app's shared settings through Device.prefs. Device.menu and Device.startGame leave
 * surface loops running, and stop ends them after each test. The game tests read JuegoView's
 * players through reflection on its private fields.
 */
package com.seltaNor.conecta4ultimate.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.SeltaNor.Util.ADSfree;
import com.seltaNor.GraphUtil.conecta4ultimate.HBitmap;
import com.seltaNor.conecta4ultimate.Device;
import com.seltaNor.conecta4ultimate.Jugador;
import com.seltaNor.conecta4ultimate.R;
import com.seltaNor.conecta4ultimate.tipos.TipoFicha;
import com.seltaNor.conecta4ultimate.tipos.TipoJugador;
import com.seltaNor.conecta4ultimate.views.MenuView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Device.class)
public class MenuActivityTest {

    /**
     * The settings file the activities read, used both to seed values before a launch and to check
     * what they stored.
     */
    private final SharedPreferences prefs = Device.prefs();

    @After
    public void stop() {
        // Destroys every surface created during the test so the game loops drawing into them end
        // before the next test.
        Device.stopGames();
    }

    @Test
    public void theLauncherOpensTheMenuDrawnThroughItsGameLoop() throws Exception {
        // Device.menu returns only after the menu's loop has posted at least one frame, so the
        // pixels read below are already drawn.
        Activity menu = Device.menu();
        assertFalse(menu.isFinishing());
        MenuView view = menu.findViewById(R.id.menuView1);
        Device.Screen screen = (Device.Screen) view.getHolder();
        // The pixel at (2, 2) is expected to hold the background colour, the same one the promo
        // button is compared against below.
        assertEquals(Color.rgb(0x10, 0x20, 0x40), screen.frame().getPixel(2, 2));
        String[] buttons = {"onep", "twop", "bprefs", "bfacebook", "b_promo"};
        // Each button's pixel one in from its top-left corner must match its colour; -1 marks the
        // promo button, whose pixel is only required to differ from the background, 0x102040.
        int[] colours = {0x2e7d32, 0x1565c0, 0xef6c00, 0x3b5998, -1};
        for (int i = 0; i < buttons.length; i++) {
            Rect r = ((HBitmap) ReflectionHelpers.getField(view, buttons[i])).getDimensiones();
            // The alpha byte is masked off so the pixel compares against the 24-bit colours above.
            int pixel = screen.frame().getPixel(r.left + 1, r.top + 1) & 0xffffff;
            assertTrue(buttons[i], colours[i] < 0 ? pixel != 0x102040 : pixel == colours[i]);
        }
    }

    /**
     * Shadow that replaces ADSfree.Areadsblocked so the menu sees ads as blocked, only in the test
     * that installs it.
     */
    @Implements(ADSfree.class)
    public static class AdsBlocked {
        @Implementation
        public static boolean Areadsblocked() {
            return true;
        }
    }

    @Test
    @Config(shadows = {Device.class, AdsBlocked.class})
    public void whenAdsAreBlockedTheMenuSaysSoAndCloses() throws Exception {
        // Only launched, with no surface created: the toast and the finish are expected to have
        // happened during setup.
        Activity menu = Device.launch().get();
        assertEquals(menu.getString(R.string.adblocking), ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isFinishing());
    }

    /**
     * The first shown AppCompat dialog still on screen, or null when none is; the rating prompt is
     * the one this test expects.
     */
    private static AlertDialog ratingDialog() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing()) return (AlertDialog) d;
        return null;
    }

    @Test
    public void theSixthStartAsksForARatingAndItsButtonsAreStored() throws Exception {
        // Each of the first five launches raises the stored start count resolver1 by one and shows
        // no prompt.
        for (int start = 1; start <= 5; start++) {
            Device.launch();
            assertEquals(start, prefs.getInt("resolver1", 0));
            assertEquals(null, ratingDialog());
        }
        // The sixth launch shows the prompt; its negative button resets the count to 0, so
        // counting starts over.
        Activity menu = Device.launch().get();
        Device.click(ratingDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(0, prefs.getInt("resolver1", 9));

        // Seeding the count back to 5 makes the next launch the sixth again, this time answered
        // with the positive button.
        prefs.edit().putInt("resolver1", 5).commit();
        menu = Device.launch().get();
        Device.click(ratingDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // -1 records that the user chose to rate, and the store page for this package is opened.
        assertEquals(-1, prefs.getInt("resolver1", 9));
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.seltaNor.conecta4ultimate"),
                shadowOf(menu).getNextStartedActivity().getData());
        // A launch after that leaves -1 unchanged, so the prompt is not counted again.
        Device.launch();
        assertEquals(-1, prefs.getInt("resolver1", 9));
    }

    @Test
    public void onePlayerPlaysCrossesAgainstTheComputer() throws Exception {
        // startGame presses the named menu button, builds the game activity from the intent it
        // started and creates its surface.
        Conecta4Activity game = Device.startGame("onep");
        assertEquals(1, game.getIntent().getIntExtra("Jugadores", 0));
        // j1 and j2 are private fields of the game view, read by reflection.
        Jugador j1 = ReflectionHelpers.getField(game.findViewById(R.id.juegoView1), "j1");
        Jugador j2 = ReflectionHelpers.getField(game.findViewById(R.id.juegoView1), "j2");
        assertEquals(TipoJugador.HUMANO, j1.getTipo());
        assertEquals(TipoFicha.CRUZ, j1.getTipoficha());
        assertEquals("CPU", j2.getNombre());
        assertEquals(TipoJugador.CPU, j2.getTipo());
        assertEquals(TipoFicha.CIRCULO, j2.getTipoficha());
    }

    @Test
    public void twoPlayersTakeTheirNamesFromTheSettings() throws Exception {
        // Names stored before the game starts, so the view reads them when it sets up its players.
        prefs.edit().putString("nombre1", "Ana").putString("nombre2", "Luis").commit();
        Conecta4Activity game = Device.startGame("twop");
        assertEquals(2, game.getIntent().getIntExtra("Jugadores", 0));
        Jugador j1 = ReflectionHelpers.getField(game.findViewById(R.id.juegoView1), "j1");
        Jugador j2 = ReflectionHelpers.getField(game.findViewById(R.id.juegoView1), "j2");
        assertEquals("Ana", j1.getNombre());
        assertEquals("Luis", j2.getNombre());
        assertEquals(TipoJugador.HUMANO, j2.getTipo());
        assertEquals(TipoFicha.CIRCULO, j2.getTipoficha());
    }

    @Test
    public void socialAndPromoButtonsOpenTheirPages() throws Exception {
        Activity menu = Device.menu();
        MenuView view = menu.findViewById(R.id.menuView1);
        // The social button opens its page directly through a view intent.
        Device.press(view, "bfacebook");
        assertEquals(Uri.parse("http://social.example/pages/example-page"),
                shadowOf(menu).getNextStartedActivity().getData());

        // No store app: the market link fails and the web store page opens instead.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/search?q=examplesoft&hl=es"));
        // The only activity able to show the web store link; with checkActivities on, Robolectric
        // throws when an intent resolves to nothing, which makes the market link fail.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The promo button asks first; its positive button confirms before any store link is
        // tried.
        Device.press(view, "b_promo");
        Device.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());
    }
}
