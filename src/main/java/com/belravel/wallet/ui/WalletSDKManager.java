package com.belravel.wallet.ui;

import android.app.Activity;
import android.widget.Toast;

import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject;
import com.belravel.wallet.ui.util.OnActionCompleteListener;

/**
 * Opens the wallet's own screens. The wallet service is not part of this host, so its flows only
 * say so: management shows nothing and payment completes with no token.
 */
public class WalletSDKManager {

    private static WalletSDKManager sInstance;

    public static synchronized WalletSDKManager getInstance() {
        if (sInstance == null) sInstance = new WalletSDKManager();
        return sInstance;
    }

    public void launchExternalManagementFlow(Activity activity, String serviceId, int requestCode) {
        Toast.makeText(activity, "The wallet is not available", Toast.LENGTH_SHORT).show();
    }

    public void launchExternalPaymentFlow(Activity activity, String serviceId, PaymentSummaryObject summary,
                                          OnActionCompleteListener<String> listener) {
        Toast.makeText(activity, "The wallet is not available", Toast.LENGTH_SHORT).show();
        listener.onActionComplete(null);
    }
}
