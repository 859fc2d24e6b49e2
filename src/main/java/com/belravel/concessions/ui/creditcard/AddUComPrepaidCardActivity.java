/*
 * Adds a prepaid card as a UCom payment method, reusing the card number field, buttons and spinner
 * inherited from AddGiftCardActivity. onCreate configures the screen from a manual entry type
 * passed in the Intent. The Done button runs createPaymentMethod, which fetches token information
 * for the order, encrypts the account number, obtains a UCom token and registers it with the core
 * data manager. Each step starts from the previous step's onSuccess, and onDestroy disposes
 * whichever requests are still live.
 */
package com.belravel.concessions.ui.creditcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belravel.concessions.R;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.request.PaymentMethodRequest;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.PaymentMethodsResponse;
import com.belravel.concessions.core.data.model.response.UComTokenInformationResponse;
import com.belravel.concessions.payment.UComPaymentProcessor;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Only the inherited views are used; their layout and setup come from the superclass's onCreate,
 * which runs first.
 */
public class AddUComPrepaidCardActivity extends AddGiftCardActivity {

    /**
     * Public key that buildIntent writes and onCreate reads; it is public so other code can build
     * the same extra.
     */
    public static final String KEY_PREPAID_MANUAL_ENTRY_ITEM = "com.belravel.concessions.ui.creditcard.ucom.prepaidmanualentrytype";
    private static final String KEY_ORDER = "order";

    /**
     * Supplies the screen title, whether scanning is offered, and the prepaid subtype sent with
     * the token request.
     */
    private PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType manualEntryType;
    private Disposable tokenInformationDisposable;
    private Disposable ucomServiceDisposable;
    private Disposable createPaymentMethodDisposable;
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The entry type must be present, because its prompt and scanning flag are read
        // immediately below.
        manualEntryType = (PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType) getIntent().getSerializableExtra(KEY_PREPAID_MANUAL_ENTRY_ITEM);
        order = (Order) getIntent().getSerializableExtra(KEY_ORDER);

        setTitle(manualEntryType.getPrompt());

        // The inherited scan button is hidden unless the entry type enables scanning.
        if (!manualEntryType.isScanningEnabled()) {
            scanButton.setVisibility(View.GONE);
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is dismissed through the card field's window token before the
                // request starts.
                imm.hideSoftInputFromWindow(cardNumberEditText.getWindowToken(), 0);

                // The raw field text is passed with no validation here, so an empty string is
                // still encrypted and sent.
                createPaymentMethod(cardNumberEditText.getText().toString());
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports RESULT_CANCELED explicitly before finishing.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Returning true without calling super or inflating a menu skips whatever options menu the
     * superclass would build.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The isDisposed check skips a Disposable whose request has already finished or been
        // disposed.
        if (tokenInformationDisposable != null && !tokenInformationDisposable.isDisposed()) {
            tokenInformationDisposable.dispose();
        }

        if (ucomServiceDisposable != null && !ucomServiceDisposable.isDisposed()) {
            ucomServiceDisposable.dispose();
        }

        if (createPaymentMethodDisposable != null && !createPaymentMethodDisposable.isDisposed()) {
            createPaymentMethodDisposable.dispose();
        }
    }

    /**
     * Each Done tap starts a new chain and overwrites the three Disposable fields, so onDestroy
     * can reach only the most recent chain's requests.
     */
    private void createPaymentMethod(final String accountNumber) {
        progressSpinnerView.start();

        // The token information is scoped to the order's UUID, or to null when no order was
        // passed; network work runs on io and callbacks on the main thread.
        tokenInformationDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                .getUComTokenInformation(order != null ? order.getUUID() : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<UComTokenInformationResponse>(this) {
                    @Override
                    public void onSuccess(final UComTokenInformationResponse tokenInformation) {
                        try {
                            // The UUID sent as a header is also quoted in the error dialog, which
                            // links what the user sees to the server request.
                            final String clientRequestId = UUID.randomUUID().toString();
                            // Only the account number is encrypted; an EncryptionException skips
                            // the UCom call and goes to the catch below.
                            final String encryptedAccountNumber = UComPaymentProcessor.base64Encrypt(tokenInformation, accountNumber);

                            final OkHttpClient client = new OkHttpClient.Builder()
                                    .followRedirects(false)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .build();

                            // The base URL gets a trailing slash because Retrofit requires one.
                            // The encrypted number is wrapped as ENC_[...] (so "abc=" is sent as
                            // "ENC_[abc=]") and paired with the entry type's subtype in a
                            // CLAIM_CHECK_NONCE token request.
                            ucomServiceDisposable = new Retrofit.Builder()
                                    .baseUrl(tokenInformation.getBaseUrl().endsWith("/") ? tokenInformation.getBaseUrl()
                                            : tokenInformation.getBaseUrl() + "/")
                                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .client(client)
                                    .build()
                                    .create(UComPaymentProcessor.UComService.class)
                                    .createToken(
                                            tokenInformation.getApiKey(),
                                            "Bearer " + tokenInformation.getOauthToken(),
                                            clientRequestId,
                                            Long.toString(System.currentTimeMillis()),
                                            new UComPaymentProcessor.UComCreateTokenRequest.Builder()
                                                    .customerId(tokenInformation.getCustomerId())
                                                    .tokenType("CLAIM_CHECK_NONCE")
                                                    .prepaidCard("ENC_[" + encryptedAccountNumber + "]", manualEntryType.getSubtype())
                                                    .build())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new DisposableSingleObserver<UComPaymentProcessor.UComCreateTokenResponse>() {

                                        @Override
                                        public void onSuccess(UComPaymentProcessor.UComCreateTokenResponse response) {
                                            final PaymentMethodRequest paymentMethodRequest = new PaymentMethodRequest();
                                            // The OAuth token from step one is sent together with
                                            // the type, id, token type and provider returned by
                                            // the UCom service.
                                            paymentMethodRequest.setUComTokenInformation(
                                                    tokenInformation.getOauthToken(),
                                                    response.getType(),
                                                    response.getToken().getTokenId(),
                                                    response.getToken().getTokenType(),
                                                    response.getToken().getTokenProvider());

                                            // The backend stores the token under the enum name
                                            // UCOM.
                                            createPaymentMethodDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                                                    .createPaymentMethod(PaymentMethods.UCOM.name(), paymentMethodRequest)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(AddUComPrepaidCardActivity.this) {
                                                        @Override
                                                        public void onSuccess(final GenericResponse genericResponse) {
                                                            progressSpinnerView.stop();
                                                            // UIUtils.handleGenericResponse decides whether the
                                                            // Runnable runs; only that Runnable sets RESULT_OK
                                                            // and finishes.
                                                            UIUtils.handleGenericResponse(AddUComPrepaidCardActivity.this, genericResponse,
                                                                    new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            setResult(RESULT_OK);
                                                                            finish();
                                                                        }
                                                                    }, getPage());
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            // The base observer's onError reports the failure;
                                                            // the spinner stops and the screen stays open.
                                                            super.onError(e);
                                                            progressSpinnerView.stop();
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            progressSpinnerView.stop();
                                            // Errors that are not HTTP errors finish at once with
                                            // no result.
                                            if (e instanceof HttpException) {
                                                // This default text is kept unless the error body is
                                                // JSON that has both message and code.
                                                String message = "Could not add card at this time";

                                                try {
                                                    // With no error body, no dialog is shown and the
                                                    // screen stays open.
                                                    if (((HttpException) e).response().errorBody() != null) {
                                                        // OkHttp's errorBody().string() consumes the body,
                                                        // so it can be read only once.
                                                        final JSONObject error = new JSONObject(((HttpException) e).response().errorBody().string());
                                                        if (error.has("message") && error.has("code")) {
                                                            // For example, message "Invalid" and code "7"
                                                            // produce "Invalid", a blank line, "Code: 7" and
                                                            // "Request ID: " followed by the request's UUID.
                                                            message = String.format("%s\n\nCode: %s\nRequest ID: %s", error.getString("message"),
                                                                    error.getString("code"), clientRequestId);
                                                        }

                                                        progressSpinnerView.stop();
                                                        UIUtils.showErrorDialog(AddUComPrepaidCardActivity.this, getString(R.string.com_belravel_concessions_ui_error_title),
                                                                message, new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        finish();
                                                                    }
                                                                }, getPage());
                                                    }
                                                } catch (IOException e1) {
                                                    // When reading the body fails, the dialog still
                                                    // appears with the default message and finishes on
                                                    // close, where the credit card screen finishes
                                                    // without a dialog.
                                                    e1.printStackTrace();
                                                    UIUtils.showErrorDialog(AddUComPrepaidCardActivity.this, getString(R.string.com_belravel_concessions_ui_error_title),
                                                            message, new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    finish();
                                                                }
                                                            }, getPage());
                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                    // A body that is not valid JSON is handled the same
                                                    // way: the default message is shown in a dialog and
                                                    // the screen finishes when it closes.
                                                    UIUtils.showErrorDialog(AddUComPrepaidCardActivity.this, getString(R.string.com_belravel_concessions_ui_error_title),
                                                            message, new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    finish();
                                                                }
                                                            }, getPage());
                                                }
                                            } else {
                                                // A non-HTTP failure finishes without setResult, so
                                                // the caller receives RESULT_CANCELED.
                                                finish();
                                            }
                                        }
                                    });

                        } catch (UComPaymentProcessor.EncryptionException e) {
                            // An encryption failure is reported through onError; the entered
                            // number stays on screen for another try.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure to fetch token information, or an encryption failure routed
                        // here, is handled by the base observer; the spinner stops and the screen
                        // stays open.
                        super.onError(e);

                        progressSpinnerView.stop();
                    }
                });

    }

    /**
     * Both extras are Serializable; the entry type is required by onCreate, while the Order may be
     * null.
     */
    public static Intent buildIntent(Context context, PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType prepaidManualEntryType, Order order) {
        final Intent intent = new Intent(context, AddUComPrepaidCardActivity.class);
        intent.putExtra(KEY_PREPAID_MANUAL_ENTRY_ITEM, prepaidManualEntryType);
        intent.putExtra(KEY_ORDER, order);
        return intent;
    }
}
