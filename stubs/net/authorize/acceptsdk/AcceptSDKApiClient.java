/*
 * Stand-in for the Authorize.Net Accept SDK (net.authorize.acceptsdk), which no registry serves.
 * Only the members the concessions code calls. The real SDK sends the card to the Accept gateway
 * and gets back an opaque payment token; this stand-in plays that gateway's part locally: it
 * declines a malformed card (bad number, past expiry, missing merchant keys) and otherwise returns
 * an opaque token (base64 JSON of the card) that the concessions stand-in server reads.
 */
package net.authorize.acceptsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import net.authorize.acceptsdk.datamodel.transaction.CardData;
import net.authorize.acceptsdk.datamodel.transaction.TransactionObject;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;
import net.authorize.acceptsdk.datamodel.transaction.response.EncryptTransactionResponse;
import net.authorize.acceptsdk.datamodel.transaction.response.ErrorTransactionResponse;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getTokenWithRequest runs validate, which checks the merchant keys, the card number through luhn
 * and then the expiry, and encodes the card through token when validate finds no error; it then
 * posts either the error or the token to the main thread, so the callback always runs later, never
 * inside the call, and no request leaves the device.
 */
public class AcceptSDKApiClient {

    public enum Environment { SANDBOX, PRODUCTION }

    private final Environment mEnvironment;

    private AcceptSDKApiClient(Builder builder) {
        mEnvironment = builder.mEnvironment;
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    /** The callback runs on the main thread, as the SDK's does. */
    public boolean getTokenWithRequest(TransactionObject transaction, final EncryptTransactionCallback callback) {
        final String error = validate(transaction);
        final String token = error == null ? token(transaction.getCardData()) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                callback.onErrorReceived(new ErrorTransactionResponse("E_WC_05", error));
            } else {
                callback.onEncryptionFinished(new EncryptTransactionResponse("COMMON.ACCEPT.INAPP.PAYMENT", token));
            }
        });
        return true;
    }

    static String validate(TransactionObject transaction) {
        if (transaction.getMerchantAuthentication() == null
                || transaction.getMerchantAuthentication().getApiLoginId() == null
                || transaction.getMerchantAuthentication().getClientKey() == null) {
            return "Invalid merchant authentication.";
        }
        CardData card = transaction.getCardData();
        if (card == null || !luhn(card.getCardNumber())) return "Please provide valid credit card number.";
        int month;
        int year;
        try {
            month = Integer.parseInt(card.getExpirationMonth());
            year = Integer.parseInt(card.getExpirationYear());
        } catch (NumberFormatException e) {
            return "Please provide valid expiration month.";
        }
        if (year < 100) year += 2000;
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12) return "Please provide valid expiration month.";
        if (year < now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1)) {
            return "Please provide valid expiration year.";
        }
        return null;
    }

    static boolean luhn(String number) {
        if (number == null || !number.matches("\\d{13,19}")) return false;
        int sum = 0;
        boolean dbl = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    private static String token(CardData card) {
        try {
            JSONObject json = new JSONObject()
                    .put("number", card.getCardNumber())
                    .put("expirationMonth", card.getExpirationMonth())
                    .put("expirationYear", card.getExpirationYear());
            return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final Environment mEnvironment;

        public Builder(Context context, Environment environment) {
            mEnvironment = environment;
        }

        /**
         * The timeout is ignored here, while the SDK's builder applies it to its gateway
         * connection.
         */
        public Builder connectionTimeout(int millis) {
            return this;
        }

        public AcceptSDKApiClient build() {
            return new AcceptSDKApiClient(this);
        }
    }
}
