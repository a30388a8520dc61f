package com.seltaNor.conecta4ultimate.actividades;

/**
 * Told by GDPR20 when the consent form is dismissed.
 */
public class GDPRConsentListener {

    void onDismissConsent() {
    }
}
