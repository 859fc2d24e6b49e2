package com.belravel.nba.mobile.qr;

import android.content.Intent;

/**
 * The outcome of processing a scanned QR code: the screen its link opens, or the error that kept
 * it from opening.
 */
public class QRProcessor {

    public interface QRProcessorListner {
        void onError(Exception err);

        void onIntentReceived(Intent theIntent);
    }
}
