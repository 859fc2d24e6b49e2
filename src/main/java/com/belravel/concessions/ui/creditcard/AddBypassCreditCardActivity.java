/*
 * Keeps the parent's hosted-page flow and swaps in the Bypass method, which names the analytics
 * page and the vendor id fallback, and fetches the page URL from Bypass client information.
 */
package com.belravel.concessions.ui.creditcard;

import android.content.Context;
import android.content.Intent;

import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.response.BypassClientInformationResponse;

import io.reactivex.Single;

/**
 * Adds a Bypass card on the processor's hosted card page, the way the Appetize one does.
 */
public class AddBypassCreditCardActivity extends AddAppetizeCreditCardActivity {

    public static Intent buildIntent(Context context, Order order) {
        Intent intent = new Intent(context, AddBypassCreditCardActivity.class);
        // The parent's extra key, so the inherited paymentVendorID reads this order back.
        intent.putExtra(KEY_ORDER, order);
        return intent;
    }

    @Override
    protected PaymentMethods paymentMethod() {
        return PaymentMethods.BYPASS;
    }

    @Override
    protected Single<String> getHostedPageUrl(String vendorID) {
        return ConcessionsCoreManager.getInstance().getDataManager().getBypassClientInformation(vendorID)
                .map(BypassClientInformationResponse::getUrl);
    }
}
