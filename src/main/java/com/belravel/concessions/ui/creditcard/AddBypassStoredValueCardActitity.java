/*
 * Reads a manual-entry type from the intent, uses its prompt as the title and hides scanning when
 * that type disallows it, then takes over the inherited done and cancel buttons. Done hides the
 * keyboard and sends the typed number as a new Bypass payment method. A successful response closes
 * the screen with RESULT_OK, while an unsuccessful one keeps it open for another try. The
 * request's subscription is disposed in onDestroy.
 */
package com.belravel.concessions.ui.creditcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.request.PaymentMethodRequest;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.PaymentMethodsResponse;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Adds a Bypass stored-value card as a payment method, the way the Skidata barcode screen does,
 * reusing the gift card entry screen.
 */
public class AddBypassStoredValueCardActitity extends AddGiftCardActivity {

    /**
     * Extra key under which buildIntent stores the manual-entry type that onCreate reads back.
     */
    public static final String KEY_BARCODE_ENTRY_ITEM = "AddBypassStoredValueCardActitity stored value entry item";

    private PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType barcodeManualEntryType;
    private Disposable createPaymentMethodDisposable;

    public static Intent buildIntent(Context context, PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType manualEntryType) {

        Intent intent = new Intent(context, AddBypassStoredValueCardActitity.class);
        intent.putExtra(KEY_BARCODE_ENTRY_ITEM, manualEntryType);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        barcodeManualEntryType = (PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType) getIntent().getSerializableExtra(KEY_BARCODE_ENTRY_ITEM);

        setTitle(barcodeManualEntryType.getPrompt());

        if(!barcodeManualEntryType.isScanningEnabled()) {
            scanButton.setVisibility(View.GONE);
        }

        // Replaces whatever done handler the inherited screen set, so tapping done creates a
        // Bypass payment method here.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it is out of the way while the request runs.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cardNumberEditText.getWindowToken(), 0);

                createPaymentMethod(cardNumberEditText.getText().toString());
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling reports RESULT_CANCELED, so the caller can tell it apart from an
                // added card.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only if a request was started and is still live.
        if(createPaymentMethodDisposable != null && !createPaymentMethodDisposable.isDisposed()) {
            createPaymentMethodDisposable.dispose();
        }
    }

    /**
     * Returns true without calling super, so no options menu items from the parent class are
     * created here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Sends the number exactly as typed under the BYPASS method name; the spinner stops on either
     * outcome, and only a successful response ends the screen.
     */
    private void createPaymentMethod(String cardNumber) {
        progressSpinnerView.start();

        PaymentMethodRequest request = new PaymentMethodRequest();
        request.setBypassStoredValueCardNumber(cardNumber);

        // Kept so onDestroy can dispose a request still running when the screen goes away.
        createPaymentMethodDisposable = ConcessionsCoreManager.getInstance().getDataManager().createPaymentMethod(PaymentMethods.BYPASS.name(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
                    @Override
                    public void onSuccess(final GenericResponse genericResponse) {
                        progressSpinnerView.stop();

                        UIUtils.handleGenericResponse(AddBypassStoredValueCardActitity.this, genericResponse, new Runnable() {
                            @Override
                            public void run() {
                                // An unsuccessful response leaves the screen open with the typed
                                // number for another try.
                                if(genericResponse.isSuccessful()) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }, getPage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        progressSpinnerView.stop();
                    }
                });
    }

}
