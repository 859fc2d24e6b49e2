package com.belravel.common.android.interfaces;

/**
 * A screen that can show a gate (a sign-in dialog or an overlay) over its content: the gate is
 * opened, closed when done, or shown again to retry.
 */
public interface SSOGateListener {
    void openGate();

    void closeGate();

    void retryGate();
}
