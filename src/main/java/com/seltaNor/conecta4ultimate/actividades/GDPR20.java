package com.seltaNor.conecta4ultimate.actividades;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Consent flow and ads of one activity: the consent form first, then the banner and the
 * interstitial whose IDs are set.
 */
public class GDPR20 {

    private final Activity activity;
    private final GDPRConsentListener listener;
    private String bannerID, intersticialID;
    /** Where the banner goes; null puts it at the top of the activity's content. */
    private final ViewGroup contenedor;
    private AdView banner;
    private InterstitialAd intersticial;
    private long ultimoIntersticial;

    public GDPR20(Activity activity) {
        this(activity, null, null, null, null);
    }

    public GDPR20(Activity activity, GDPRConsentListener listener, String bannerID,
                  String intersticialID, ViewGroup contenedor) {
        this.activity = activity;
        this.listener = listener;
        this.bannerID = bannerID;
        this.intersticialID = intersticialID;
        this.contenedor = contenedor;
        ultimoIntersticial = SystemClock.elapsedRealtime();
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public void setIntersticialID(String intersticialID) {
        this.intersticialID = intersticialID;
    }

    /**
     * Shows the consent form when this user's consent is still needed, or always when forzar is
     * true; the ads load once consent is settled.
     */
    public void googleFlow(boolean forzar) {
        if (!forzar && !UserMessagingPlatform.isConsentRequired(activity)) {
            cargaAnuncios();
            return;
        }
        UserMessagingPlatform.showConsentForm(activity,
                new UserMessagingPlatform.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed() {
                        if (listener != null) listener.onDismissConsent();
                        cargaAnuncios();
                    }
                });
    }

    /** Each call may come from a resume, so the banner is added only once. */
    private void cargaAnuncios() {
        if (bannerID != null && banner == null) {
            banner = new AdView(activity);
            banner.setAdUnitId(bannerID);
            ViewGroup destino = contenedor != null ? contenedor
                    : (ViewGroup) activity.findViewById(android.R.id.content);
            destino.addView(banner, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            banner.loadAd();
        }
        if (intersticialID != null && intersticial == null)
            intersticial = new InterstitialAd(intersticialID);
    }

    public void resume() {
        if (banner != null) banner.resume();
    }

    public void pause() {
        if (banner != null) banner.pause();
    }

    public void destroy() {
        if (banner != null) banner.destroy();
    }

    public int getAltoBanner() {
        return banner != null && banner.isShown() ? banner.getHeight() : 0;
    }

    /**
     * Shows the loaded interstitial when at least segs seconds have passed since the last one
     * (since this object was made, before the first), then loads the next.
     */
    public void muestraIntersticialSegs(int segs) {
        long ahora = SystemClock.elapsedRealtime();
        if (intersticial != null && ahora - ultimoIntersticial >= segs * 1000L) {
            intersticial.show(activity);
            ultimoIntersticial = ahora;
            intersticial = new InterstitialAd(intersticialID);
        }
    }
}
