/*
 * Collects a card with the payment form, turns it into a Braintree nonce, and registers that nonce
 * as a payment method on the server. On first creation onCreate launches the form.
 * onActivityResult passes the card data to tokenize, which fetches a tokenization key for the
 * order, creates a BraintreeFragment with two listeners and submits the card. The nonce listener
 * calls createPaymentMethod, whose response sets RESULT_OK or RESULT_CANCELED. The error listener,
 * the invalid-argument handler and the errorDialogFinished overrides finish with RESULT_CANCELED.
 * onDestroy detaches the listeners and disposes both requests.
 */
package com.belravel.concessions.ui.creditcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.DataManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.request.PaymentMethodRequest;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.TokenizationKeyResponse;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;
import com.belravel.paymentform.PaymentFormSDK;
import com.belravel.paymentform.data.model.PaymentInformation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddBraintreeCreditCardActivity extends BaseActivity {

    /**
     * mDisposable holds the tokenization key request. mCreatePaymentMethodDisposable holds the
     * payment method request. Both are disposed in onDestroy.
     */
    private Disposable mDisposable;
    private Disposable mCreatePaymentMethodDisposable;

    private static final String KEY_ORDER = "order";
    /**
     * Stays null until a tokenization key arrives, which is why onDestroy checks it first.
     */
    private BraintreeFragment mBraintreeFragment;

    /**
     * Request code for the payment form, matched in onActivityResult.
     */
    private static final int RC = 9796;

    private ProgressSpinnerView mProgressSpinnerView;

    /**
     * Kept in a field so that onDestroy removes the same instance that was added to the fragment.
     */
    private PaymentMethodNonceCreatedListener mPaymentMethodNonceCreatedListener = new PaymentMethodNonceCreatedListener() {
        @Override
        public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {

            createPaymentMethod(paymentMethodNonce.getNonce());

        }
    };

    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_add_braintree_credit_card);

        mProgressSpinnerView = findViewById(R.id.concessions_progress_bar);

        order = (Order) getIntent().getSerializableExtra(KEY_ORDER);

        //Apply branding to PaymentFormSDK
        PaymentFormSDK.setActionBarColor(ConcessionsSDK.getInstance().getActionBarColor());
        PaymentFormSDK.setActionBarTextColor(ConcessionsSDK.getInstance().getActionBarTextColor());

        // Only expiration is requested explicitly, and the card built in tokenize uses just the
        // number, month and year.
        List<PaymentFormSDK.PaymentInformationField> fields = new ArrayList<>();
        fields.add(PaymentFormSDK.PaymentInformationField.Expiration);

        // On recreation the form is not launched again, because the open form still returns its
        // result to the new instance.
        if (savedInstanceState == null) {
            Intent intent = PaymentFormSDK.getIntent(this, fields);
            startActivityForResult(intent, RC);
        }

    }

    /**
     * The spinner runs whenever this activity is visible, which covers the network steps after the
     * form returns. onPause stops it when the form covers the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mProgressSpinnerView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mProgressSpinnerView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the listeners so the fragment cannot call back into a destroyed activity.
        if (mBraintreeFragment != null) {
            mBraintreeFragment.removeListener(mPaymentMethodNonceCreatedListener);
            mBraintreeFragment.removeListener(mBraintreeErrorListener);
        }

        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mCreatePaymentMethodDisposable != null && !mCreatePaymentMethodDisposable.isDisposed()) {
            mCreatePaymentMethodDisposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RC) {

            // A null intent finishes without a result. If card data is missing, the activity stays
            // open.
            if (data != null) {

                PaymentInformation paymentInformation = (PaymentInformation) data.getSerializableExtra("com.belravel.paymentform.key.payment.information");
                if (paymentInformation != null) {

                    tokenize(paymentInformation);

                }
            } else {

                finish();

            }
        } else {

            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Fetches a tokenization key for the order, or for no order when it is null, and then submits
     * the card to a fresh BraintreeFragment.
     */
    private void tokenize(PaymentInformation paymentInformation) {

        mDisposable = ConcessionsCoreManager.getInstance().getDataManager().getBraintreeTokenizationKey(order != null ? order.getUUID() : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<TokenizationKeyResponse>(this) {
                    @Override
                    public void onSuccess(TokenizationKeyResponse tokenizationKeyResponse) {

                        try {

                            mBraintreeFragment = BraintreeFragment.newInstance(AddBraintreeCreditCardActivity.this, tokenizationKeyResponse.getTokenizationKey());
                            mBraintreeFragment.addListener(mPaymentMethodNonceCreatedListener);
                            mBraintreeFragment.addListener(mBraintreeErrorListener);
                            // Month and year are sent unpadded, so month 7 and year 2027 go out as
                            // "7" and "2027".
                            CardBuilder cardBuilder = new CardBuilder()
                                    .cardNumber(paymentInformation.getCardNumber())
                                    .expirationMonth(String.valueOf(paymentInformation.getExpirationMonth()))
                                    .expirationYear(String.valueOf(paymentInformation.getExpirationYear()));
                            // Tokenization is asynchronous. The outcome arrives through the nonce
                            // listener or the error listener, not as a return value.
                            mBraintreeFragment.tokenize(cardBuilder);

                        } catch (InvalidArgumentException e) {

                            // Raised when the fragment cannot be created from the key. The
                            // dialog's action finishes with RESULT_CANCELED.
                            UIUtils.showErrorDialog(AddBraintreeCreditCardActivity.this, "Error", e.getMessage(), new Runnable() {
                                @Override
                                public void run() {
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }, AddBraintreeCreditCardActivity.this.getPage());

                        }
                    }

                    // After super handles the error, the spinner is stopped. Finishing happens in
                    // errorDialogFinished.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                    }

                    @Override
                    protected void errorDialogFinished() {
                        super.errorDialogFinished();

                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });

    }

    /**
     * Sends the nonce as a payment method request of type BRAINTREE.
     */
    private void createPaymentMethod(String token) {

        PaymentMethodRequest paymentMethodRequest = new PaymentMethodRequest();
        paymentMethodRequest.setBraintreePaymentMethodNonce(token);

        mCreatePaymentMethodDisposable = ConcessionsCoreManager.getInstance().getDataManager().createPaymentMethod(
                PaymentMethods.BRAINTREE.name(), paymentMethodRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
                    @Override
                    public void onSuccess(GenericResponse response) {

                        // After the response has been handled, the runnable maps isSuccessful to
                        // RESULT_OK or RESULT_CANCELED and finishes.
                        UIUtils.handleGenericResponse(AddBraintreeCreditCardActivity.this, response, new Runnable() {
                            @Override
                            public void run() {
                                setResult(response.isSuccessful() ? RESULT_OK : RESULT_CANCELED);
                                finish();
                            }
                        }, AddBraintreeCreditCardActivity.this.getPage());

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                    }

                    @Override
                    protected void errorDialogFinished() {
                        super.errorDialogFinished();

                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
    }

    /**
     * Receives tokenization errors from the fragment. It stops the spinner and shows a dialog
     * whose action finishes with RESULT_CANCELED.
     */
    private BraintreeErrorListener mBraintreeErrorListener = new BraintreeErrorListener() {

        @Override
        public void onError(Exception error) {

            mProgressSpinnerView.stop();

            UIUtils.showErrorDialog(AddBraintreeCreditCardActivity.this, "Error", error.getMessage(), new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }, getPage());
        }
    };

    /**
     * Builds the launch intent with the order as a Serializable extra that onCreate reads back.
     */
    public static Intent buildIntent(Context context, Order order) {
        Intent intent = new Intent(context, AddBraintreeCreditCardActivity.class);
        intent.putExtra(KEY_ORDER, order);
        return intent;
    }

    @Override
    public Page getPage() {
        return null;
    }
}
