/*
 * Builds the card form in code from the field list in its launching Intent: the card number first,
 * each requested optional field after it, then an error line and a Done button. Fields that were
 * not requested keep a null EditText, and text returns null for them, so done can skip their
 * checks and pass null into PaymentInformation. done validates in a fixed order and shows the
 * first failure's message, keeping the activity open. On success it sets RESULT_OK with the card
 * and finishes.
 */
package com.belravel.paymentform.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.paymentform.PaymentFormSDK;
import com.belravel.paymentform.PaymentFormSDK.PaymentInformationField;
import com.belravel.paymentform.data.model.PaymentInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * The card form. Done checks what the form can check (a number, a MM/YY date) and returns the
 * card; the processor decides whether the card itself is good.
 */
public class PaymentFormActivity extends AppCompatActivity {

    private EditText mCardNumber;
    private EditText mCardholderName;
    private EditText mExpiration;
    private EditText mCvv;
    private EditText mPostalCode;
    private TextView mError;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<PaymentInformationField> fields = (List<PaymentInformationField>) getIntent().getSerializableExtra(PaymentFormSDK.getFieldsKey());
        // A missing list shows only the card number field.
        if (fields == null) fields = new ArrayList<>();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        mCardNumber = field(layout, "Card number", InputType.TYPE_CLASS_NUMBER);
        if (fields.contains(PaymentInformationField.CardholderName)) mCardholderName = field(layout, "Name on card", InputType.TYPE_CLASS_TEXT);
        if (fields.contains(PaymentInformationField.Expiration)) mExpiration = field(layout, "MM/YY", InputType.TYPE_CLASS_DATETIME);
        if (fields.contains(PaymentInformationField.CVV)) mCvv = field(layout, "CVV", InputType.TYPE_CLASS_NUMBER);
        if (fields.contains(PaymentInformationField.PostalCode)) mPostalCode = field(layout, "Postal code", InputType.TYPE_CLASS_TEXT);
        mError = new TextView(this);
        mError.setTextColor(0xFFC62828);
        layout.addView(mError);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> done());
        layout.addView(done);
        setContentView(layout);
        setTitle("Add card");
        // Skipped when the theme has no support action bar, and the configured color is then not
        // applied.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(PaymentFormSDK.getActionBarColor()));
        }
    }

    private EditText field(LinearLayout layout, String hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setInputType(inputType);
        layout.addView(editText);
        return editText;
    }

    private static String text(EditText editText) {
        // Null for a field that was never created; otherwise the trimmed text, which may be empty.
        return editText == null ? null : editText.getText().toString().trim();
    }

    void done() {
        // mCardNumber is always created, so text is never null here. For example, 4111 1111-1111
        // 1111 becomes 16 digits and passes the 12-to-19-digit check.
        String number = text(mCardNumber).replaceAll("[ -]", "");
        if (!number.matches("\\d{12,19}")) {
            mError.setText("Enter the card number.");
            return;
        }
        int month = 0;
        int year = 0;
        if (mExpiration != null) {
            String expiration = text(mExpiration);
            // Accepts a one- or two-digit month and a two- or four-digit year. 3/27 gives month 3
            // and year 2027, 03/2027 keeps 2027, and 13/27 passes here but fails the month check
            // below.
            if (!expiration.matches("\\d{1,2}/\\d{2}(\\d{2})?")) {
                mError.setText("Enter the expiration date as MM/YY.");
                return;
            }
            String[] parts = expiration.split("/");
            month = Integer.parseInt(parts[0]);
            year = Integer.parseInt(parts[1]);
            if (year < 100) year += 2000;
            if (month < 1 || month > 12) {
                mError.setText("Enter the expiration date as MM/YY.");
                return;
            }
        }
        // Checks run in the order number, date, CVV, name. The postal code is not checked and may
        // be passed on as an empty string.
        if (mCvv != null && !text(mCvv).matches("\\d{3,4}")) {
            mError.setText("Enter the security code.");
            return;
        }
        if (mCardholderName != null && TextUtils.isEmpty(text(mCardholderName))) {
            mError.setText("Enter the name on the card.");
            return;
        }
        // Fields that were not requested give null here, and month and year stay 0 when no date
        // was asked.
        PaymentInformation information = new PaymentInformation(number, text(mCardholderName), month, year, text(mCvv), text(mPostalCode));
        setResult(RESULT_OK, new Intent().putExtra(PaymentFormSDK.KEY_PAYMENT_INFORMATION, information));
        finish();
    }
}
