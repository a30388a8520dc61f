/*
 * Opens the settings screen the way the menu's settings button does and checks each preference's
 * summary, how its change listener rewrites it, and the intents the link entries start. It also
 * follows consent: the form shown on the first menu start, not shown again once answered, and
 * shown again through auxActivity, which the GDPR entry starts. The helpers call the preferences'
 * listeners directly instead of touching the list on screen.
 */
package com.seltaNor.conecta4ultimate.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.seltaNor.conecta4ultimate.Device;
import com.seltaNor.conecta4ultimate.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Device.class)
public class PrefsActivityTest {

    @After
    public void stop() {
        Device.stopGames();
    }

    /** The settings screen as the menu's settings button opens it. */
    private static PrefsActivity ajustes() throws Exception {
        Activity menu = Device.menu();
        Device.press(menu.findViewById(R.id.menuView1), "bprefs");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(PrefsActivity.class, intent).setup().get();
    }

    @SuppressWarnings("deprecation")
    private static String cambia(PrefsActivity prefs, String key, String value) {
        Preference p = prefs.findPreference(key);
        p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
        return p.getSummary().toString();
    }

    @SuppressWarnings("deprecation")
    private static Intent pulsa(PrefsActivity prefs, String key) {
        Preference p = prefs.findPreference(key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        return shadowOf(prefs).getNextStartedActivity();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void eachSettingShowsAndFollowsItsValueAndTheLinksOpen() throws Exception {
        PrefsActivity prefs = ajustes();
        String[] keys = {"xcolor", "ocolor", "nivel", "nombre1", "nombre2"};
        String[] summaries = {"Red", "Yellow", "Expert", "Player 1", "Player 2"};
        // Summaries before any change: the colour and level lists show their entry names, the name
        // fields their default names.
        for (int i = 0; i < keys.length; i++)
            assertEquals(summaries[i], prefs.findPreference(keys[i]).getSummary());
        for (String key : new String[]{"sonido", "ultimo", "cuadricula", "bloqnew", "fondo"})
            assertNotNull(prefs.findPreference(key));
        assertEquals(prefs.getString(R.string.app_name), prefs.findPreference("ap").getTitle());
        // The about entry's summary is the author string plus a fixed version suffix.
        assertEquals(prefs.getString(R.string.app_name_by) + ". Ver. 4.3", prefs.findPreference("ap").getSummary());

        // Colour values count from 1 and levels from 0.
        assertEquals("Blue", cambia(prefs, "xcolor", "2"));
        assertEquals("White", cambia(prefs, "ocolor", "9"));
        assertEquals("Easy", cambia(prefs, "nivel", "0"));
        assertEquals("Ana", cambia(prefs, "nombre1", "Ana"));

        assertEquals(Uri.parse("market://search?q=exampledev"), pulsa(prefs, "more").getData());
        assertEquals(Uri.parse("market://details?id=com.seltaNor.conecta4ultimate"), pulsa(prefs, "puntuar").getData());
        // The consent entry starts auxActivity instead of a link.
        assertEquals(auxActivity.class.getName(), pulsa(prefs, "GDPR").getComponent().getClassName());
    }

    private static void responde(int button) {
        Device.click(Device.consentForm().getButton(button));
    }

    @Test
    public void consentIsAskedOnceAndAgainFromTheSettings() throws Exception {
        // The first menu start shows the consent form; answering it with the negative button still
        // settles consent.
        Device.menu();
        responde(DialogInterface.BUTTON_NEGATIVE);
        // A second menu start and a game start ask no more.
        Device.menu();
        assertNull(Device.consentForm());
        Device.startGame("twop");
        assertNull(Device.consentForm());

        PrefsActivity prefs = ajustes();
        // auxActivity shows the form again whatever was answered before, and finishes itself once
        // it is dismissed.
        auxActivity aux = Robolectric.buildActivity(auxActivity.class, pulsa(prefs, "GDPR")).setup().get();
        responde(DialogInterface.BUTTON_POSITIVE);
        assertTrue(aux.isFinishing());
    }
}
