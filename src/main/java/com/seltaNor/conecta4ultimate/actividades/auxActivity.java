/*
 * Hosts the consent form. It builds a GDPR20 with a listener whose onDismissConsent finishes this
 * activity. On each resume it calls googleFlow(true) before super.onResume, unlike the menu, which
 * passes false.
 */
package com.seltaNor.conecta4ultimate.actividades;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.seltaNor.conecta4ultimate.R;

public class auxActivity extends AppCompatActivity {
    GDPR20 gdpr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_aux);
        getSupportActionBar().hide();
        gdpr=new GDPR20(this, new GDPRConsentListener(){
            @Override
            void onDismissConsent() {
                // The base listener's handling runs first, then the activity closes.
                super.onDismissConsent();
                auxActivity.this.finish();
            }
        },null,null,null);
    }

    @Override
    protected void onResume() {
        if (gdpr != null) {
            gdpr.googleFlow(true);
        }
        super.onResume();

    }
}
