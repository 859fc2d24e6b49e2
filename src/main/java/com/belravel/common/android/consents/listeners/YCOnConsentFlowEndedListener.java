package com.belravel.common.android.consents.listeners;

/** Told when the user has finished the consent flow. */
public interface YCOnConsentFlowEndedListener {
    void onConsentFlowEnded();
}
