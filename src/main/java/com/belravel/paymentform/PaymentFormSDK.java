/*
 * Entry point for the card form. getIntent packs the requested optional fields into an Intent for
 * PaymentFormActivity, which reads them back under the fields key. The action bar colors are
 * process-wide static state: they must be set before launch and apply to every later launch in the
 * process.
 */
package com.belravel.paymentform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.belravel.paymentform.ui.PaymentFormActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The card entry form: the card number is always asked, the other fields as given. The form's
 * activity returns RESULT_OK with the PaymentInformation under KEY_PAYMENT_INFORMATION.
 */
public final class PaymentFormSDK {

    public static final String KEY_PAYMENT_INFORMATION = "com.belravel.paymentform.key.payment.information";
    /**
     * Package-private; the ui package reads it through getFieldsKey.
     */
    static final String KEY_FIELDS = "com.belravel.paymentform.key.fields";

    public enum PaymentInformationField { CardholderName, Expiration, CVV, PostalCode }

    private static int sActionBarColor = Color.BLACK;
    private static int sActionBarTextColor = Color.WHITE;

    private PaymentFormSDK() {}

    public static Intent getIntent(Context context, List<PaymentInformationField> fields) {
        Intent intent = new Intent(context, PaymentFormActivity.class);
        // Copied into an ArrayList, which is Serializable, so any List implementation can travel
        // as an extra; order and duplicates are kept as given.
        intent.putExtra(KEY_FIELDS, new ArrayList<>(fields));
        return intent;
    }

    public static void setActionBarColor(int color) {
        sActionBarColor = color;
    }

    public static void setActionBarTextColor(int color) {
        sActionBarTextColor = color;
    }

    public static int getActionBarColor() {
        return sActionBarColor;
    }

    public static int getActionBarTextColor() {
        return sActionBarTextColor;
    }

    public static String getFieldsKey() {
        return KEY_FIELDS;
    }
}
