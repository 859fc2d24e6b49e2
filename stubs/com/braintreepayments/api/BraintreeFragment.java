/*
 * Stand-in for Braintree v3's BraintreeFragment (v3 is not served next to the v4 card library the
 * ticketing SDK uses; the v3 names here do not clash with v4's). It plays the Braintree gateway's
 * part locally: tokenizing a well-formed card gives a nonce (base64 JSON of the card, read by the
 * concessions stand-in server); a malformed one reports an error to the error listeners.
 */
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BraintreeFragment {

    private final List<BraintreeListener> mListeners = new ArrayList<>();

    private BraintreeFragment() {}

    public static BraintreeFragment newInstance(AppCompatActivity activity, String authorization) throws InvalidArgumentException {
        // Only a null or empty authorization is rejected here, whereas Braintree's v3 newInstance
        // also rejects a string that is neither a well-formed tokenization key nor a client token.
        if (TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("Tokenization Key or Client Token was invalid.");
        }
        return new BraintreeFragment();
    }

    public void addListener(BraintreeListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeListener(BraintreeListener listener) {
        mListeners.remove(listener);
    }

    /** Listeners are called on the main thread. */
    public void tokenize(final CardBuilder card) {
        // In Braintree v3, cards are tokenized by Card.tokenize with the fragment, and the nonce
        // comes from the gateway. Here the fragment itself decides with validate() and builds the
        // nonce.
        new Handler(Looper.getMainLooper()).post(() -> {
            String error = validate(card);
            for (BraintreeListener listener : new ArrayList<>(mListeners)) {
                if (error != null && listener instanceof BraintreeErrorListener) {
                    ((BraintreeErrorListener) listener).onError(new InvalidArgumentException(error));
                } else if (error == null && listener instanceof PaymentMethodNonceCreatedListener) {
                    String json = "{\"number\":\"" + card.getCardNumber() + "\",\"expirationMonth\":\""
                            + card.getExpirationMonth() + "\",\"expirationYear\":\"" + card.getExpirationYear() + "\"}";
                    ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(
                            new PaymentMethodNonce(Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
                }
            }
        });
    }

    private static String validate(CardBuilder card) {
        String number = card.getCardNumber();
        if (number == null || !number.matches("\\d{13,19}")) return "Credit card number is invalid";
        int sum = 0;
        boolean dbl = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (dbl && (d *= 2) > 9) d -= 9;
            sum += d;
            dbl = !dbl;
        }
        if (sum % 10 != 0) return "Credit card number is invalid";
        try {
            int month = Integer.parseInt(card.getExpirationMonth());
            int year = Integer.parseInt(card.getExpirationYear());
            if (year < 100) year += 2000;
            Calendar now = Calendar.getInstance();
            if (month < 1 || month > 12 || year < now.get(Calendar.YEAR)
                    || (year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1)) {
                return "Expiration date is invalid";
            }
        } catch (NumberFormatException e) {
            return "Expiration date is invalid";
        }
        return null;
    }
}
