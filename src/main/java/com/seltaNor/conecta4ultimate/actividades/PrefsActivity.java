/*
 * Builds the settings screen from R.xml.settings and keeps each list and name preference's summary
 * showing its current choice, both at start and after every change. Clicks on the more, puntuar
 * and GDPR entries open a store search, the store page of this app, or auxActivity for the consent
 * form. The app info entry shows the app name and installed version.
 */
package com.seltaNor.conecta4ultimate.actividades;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.seltaNor.conecta4ultimate.Configuracion;
import com.seltaNor.conecta4ultimate.R;

public class PrefsActivity extends PreferenceActivity implements

        Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        // Every key looked up here must exist in R.xml.settings with the cast type, or the cast or
        // the listener calls below fail.
        final ListPreference colorX = (ListPreference) findPreference("xcolor");
        final ListPreference colorO = (ListPreference) findPreference("ocolor");
        final ListPreference nivel = (ListPreference) findPreference("nivel");
        final Preference appinfo = findPreference("ap");
        final Preference more = findPreference("more");
        final Preference puntuar = findPreference("puntuar");
        final Preference privacidad = findPreference("GDPR");
        final EditTextPreference N1 = (EditTextPreference) findPreference(Configuracion.PREFS_J1_NAME);
        final EditTextPreference N2 = (EditTextPreference) findPreference(Configuracion.PREFS_J2_NAME);

        colorX.setOnPreferenceChangeListener(this);
        colorO.setOnPreferenceChangeListener(this);
        nivel.setOnPreferenceChangeListener(this);
        more.setOnPreferenceClickListener(this);
        privacidad.setOnPreferenceClickListener(this);
        puntuar.setOnPreferenceClickListener(this);
        N1.setOnPreferenceChangeListener(this);
        N2.setOnPreferenceChangeListener(this);

        colorX.setSummary(colorX.getEntry());
        colorO.setSummary(colorO.getEntry());
        N1.setSummary(N1.getText());
        N2.setSummary(N2.getText());
        nivel.setSummary(nivel.getEntry());

        appinfo.setTitle(getResources().getString(R.string.app_name));
        try {
            // If the package lookup fails, the error is only logged and no version summary is set
            // here.
            appinfo.setSummary(getResources().getString(R.string.app_name_by) + ". Ver. " + this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        if (pref instanceof ListPreference) {
            ListPreference lp = (ListPreference) pref;
            CharSequence[] entries = lp.getEntries();
            // Defaults to 1 when the new value is not a String. xcolor and ocolor values count
            // from 1, so they map to entries[index - 1], while nivel values count from 0. For
            // example, "2" shows the second colour entry but the third nivel entry.
            int index = 1;
            if (newValue instanceof String) index = Integer.valueOf((String) newValue);
            if (pref.getKey().equals("xcolor")) pref.setSummary(entries[index - 1]);
            if (pref.getKey().equals("ocolor")) pref.setSummary(entries[index - 1]);
            if (pref.getKey().equals("nivel")) pref.setSummary(entries[index]);
        } else if (pref instanceof EditTextPreference){
            pref.setSummary((CharSequence)newValue);
        }
        // Returning true lets the preference store the new value.
        return true;
    }



    @Override
    public boolean onPreferenceClick(Preference pref) {
        // Exceptions, such as no app handling a market: URI, are caught and logged so the settings
        // screen stays open.
        try {
            Intent intent = null;
            if (pref.getKey().equals("more")) intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=exampledev"));
            if (pref.getKey().equals("puntuar")) intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.seltaNor.conecta4ultimate"));
            if (intent != null) {
                startActivity(intent);
            }
            if(pref.getKey().equals("GDPR")){
                startActivity(new Intent(this,auxActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports every click as handled, including keys that match no branch.
        return true;
    }
}
