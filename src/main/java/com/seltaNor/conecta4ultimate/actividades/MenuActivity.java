/*
 * Shows the fullscreen main menu and closes at once when ADSfree.Areadsblocked reports true. It
 * owns a GDPR20 helper whose pause, resume and destroy calls follow the activity lifecycle. Each
 * resume checks Google Play services, and a counter in shared preferences paces a rating prompt.
 */
package com.seltaNor.conecta4ultimate.actividades;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.SeltaNor.Util.ADSfree;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.seltaNor.conecta4ultimate.R;
import com.seltaNor.conecta4ultimate.views.MenuView;

import java.io.IOException;

public class MenuActivity extends AppCompatActivity {

    private MenuView menuView;
    private GDPR20 gdpr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView adds content, so this comes
        // ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        try {
            // When the check reports true the activity finishes, but the rest of onCreate still
            // runs. An IOException from the check is only logged, and the menu opens normally.
            if (ADSfree.Areadsblocked()) {
                Toast.makeText(this, R.string.adblocking, Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.mainmenu);
        menuView = findViewById(R.id.menuView1);
        gdpr = new GDPR20(this);
        // Each creation of the menu that is not closing advances the rating counter, so the
        // prompt is paced by menu launches.
        if (!isFinishing()) resolverPopupRatingsDialog();
    }

    public GDPR20 getGdpr() {
        return this.gdpr;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gdpr != null) {
            gdpr.googleFlow(false);
            gdpr.resume();
        }
        // Hace una llamada al API de google play para que verifique la compatibilidad del
        // dispositivo
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);

        // Only a failure that isUserResolvableError accepts gets a dialog; any other failure is
        // ignored and the menu keeps running.
        if(result!= ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 2404).show();
            }
        }
    }

    @Override
    public void onPause() {
        gdpr.pause();
        if (menuView != null)
            menuView.onPause();
        super.onPause();
    }


    @Override
    public void onDestroy() {
        gdpr.destroy();
        super.onDestroy();
    }

    /**
     * Reads "resolver1": -1 turns the prompt off, 0 to 4 are incremented and saved, and any other
     * value shows the dialog. Starting from 0, five launches store 1 to 5, so the sixth launch
     * sees 5 and asks. The dialog is not cancelable, so it reappears on each launch until a button
     * is pressed.
     */
    public void resolverPopupRatingsDialog() {
        // definicion de dialogo para resolver
        SharedPreferences prefs = getSharedPreferences("com.seltaNor.conecta4ultimate_preferences", Context.MODE_PRIVATE);
        // Final because both button listeners write through this same editor.
        final SharedPreferences.Editor editor;
        editor = prefs.edit();
        int resolverValorCount = prefs.getInt("resolver1", 0); // recupera el valor
        if (resolverValorCount == -1) {// si se ha marcado,ya no lo mostramos
            return;
        }
        if (resolverValorCount >= 0 && resolverValorCount < 5) {// contador
            resolverValorCount++;
            editor.putInt("resolver1", resolverValorCount);
            editor.commit(); // aplica el contador
        } else {

            new AlertDialog.Builder(MenuActivity.this, 0)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.valorar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String packageName = getPackageName();
                            // Storing -1 before opening the store page keeps the prompt from ever
                            // showing again.
                            editor.putInt("resolver1", -1);
                            editor.commit();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    })
                    .setNegativeButton(getString(R.string.cerrar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resetting to 0 starts a new round of five launches before the next
                            // prompt.
                            editor.putInt("resolver1", 0);
                            editor.commit();
                        }
                    })
                    .setTitle(getString(R.string.valora))
                    .setMessage(getString(R.string.valoratxt))
                    .show();
        }
    }

}
