/*
 * Adds a credit card as a UCom payment method in three chained network steps. onCreate launches
 * the payment form, and onActivityResult receives the entered card. It fetches token information
 * for the order, encrypts each card field with it, and posts them to the UCom service returned in
 * that information to obtain a token. It then registers that token with the core data manager as a
 * UCOM payment method. Each step starts only from the previous step's onSuccess, and its
 * Disposable is kept so onDestroy can cancel whichever requests were started.
 */
package com.belravel.concessions.ui.creditcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.request.PaymentMethodRequest;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.UComTokenInformationResponse;
import com.belravel.concessions.payment.UComPaymentProcessor;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;
import com.belravel.paymentform.PaymentFormSDK;
import com.belravel.paymentform.data.model.PaymentInformation;
import com.belravel.paymentform.ui.util.CardType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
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
 * The screen has no input of its own: it hosts the progress spinner while the payment form runs
 * and the requests are in flight, and it reports RESULT_OK only after the payment method is
 * created.
 */
@SuppressWarnings("WeakerAccess")
public class AddUComCreditCardActivity extends BaseActivity {

    /**
     * Request code for the payment form launch; onActivityResult handles only results carrying
     * this code and passes any other code to the superclass.
     */
    private static final int RC = 9796;
    /**
     * Extra key written by buildIntent and read in onCreate, so both must use the same value.
     */
    private static final String KEY_ORDER = "order";

    private ProgressSpinnerView progressSpinnerView;
    /**
     * Each of the three Disposables is assigned once its request is subscribed and stays null
     * until then, which is why onDestroy null-checks each one.
     */
    private Disposable tokenInformationDisposable;
    private Disposable ucomServiceDisposable;
    private Disposable createPaymentMethodDisposable;
    /**
     * May be null when buildIntent was given no order; the token request then receives a null
     * UUID.
     */
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.com_belravel_concessions_ui_activity_add_ucom_credit_card);
        progressSpinnerView = findViewById(R.id.concessions_progress_bar);

        // The Order must be Serializable to travel in the Intent; a missing extra yields null here
        // rather than an exception.
        order = (Order) getIntent().getSerializableExtra(KEY_ORDER);

        // The colors are copied into the payment form before its Intent is built, so the form
        // opens with the host app's action bar styling.
        PaymentFormSDK.setActionBarColor(ConcessionsSDK.getInstance().getActionBarColor());
        PaymentFormSDK.setActionBarTextColor(ConcessionsSDK.getInstance().getActionBarTextColor());

        // We've pre-selected our fields, the user will only see [Cardholder Name, CVV, Expiration]
        final List<PaymentFormSDK.PaymentInformationField> fields =
                Arrays.asList(PaymentFormSDK.PaymentInformationField.CardholderName, PaymentFormSDK.PaymentInformationField.CVV,
                        PaymentFormSDK.PaymentInformationField.Expiration);
        // After recreation, for example on rotation, the form started earlier is still running and
        // delivers its result to the new instance, so it is launched only on first creation to
        // avoid a second form.
        if (savedInstanceState == null) {
            startActivityForResult(PaymentFormSDK.getIntent(AddUComCreditCardActivity.this, fields), RC);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner starts on every resume, including the return from the payment form, so it is
        // already running when the token request begins.
        progressSpinnerView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing stops callbacks that would otherwise touch this Activity's views and call
        // finish after it is destroyed.
        if (tokenInformationDisposable != null) {
            tokenInformationDisposable.dispose();
        }

        if (ucomServiceDisposable != null) {
            ucomServiceDisposable.dispose();
        }

        if (createPaymentMethodDisposable != null) {
            createPaymentMethodDisposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only whether data is present decides the path here; resultCode is not consulted.
        if (requestCode == RC) {
            if (data != null) {
                // The key string must match the one under which the payment form module stores its
                // result.
                final PaymentInformation paymentInformation =
                        (PaymentInformation) data.getSerializableExtra("com.belravel.paymentform.key.payment.information");

                // When the extra is missing, nothing further runs and the screen stays open.
                if (paymentInformation != null) {
                    progressSpinnerView.start();

                    // First step: token information scoped to the order's UUID; network work runs
                    // on the io scheduler and callbacks arrive on the main thread so views can be
                    // touched.
                    tokenInformationDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                            .getUComTokenInformation(order != null ? order.getUUID() : null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new ConcessionsSingleObserver<UComTokenInformationResponse>(this) {
                                @Override
                                public void onSuccess(final UComTokenInformationResponse tokenInformation) {
                                    try {
                                        // A fresh UUID per attempt is sent as a request header and
                                        // is also quoted in the error dialog, which ties what the
                                        // user sees to the server request.
                                        final String clientRequestId = UUID.randomUUID().toString();
                                        // Each field is encrypted separately with the fetched
                                        // token information; if any encryption throws, no network
                                        // call to the UCom service is made.
                                        final String encryptedPan = UComPaymentProcessor.base64Encrypt(tokenInformation, paymentInformation.getCardNumber());
                                        // The month is zero-padded to two digits with a fixed US
                                        // locale, so that, for example, 3 becomes "03" whatever
                                        // the device locale.
                                        final String encryptedExpirationMonth = UComPaymentProcessor.base64Encrypt(tokenInformation,
                                                String.format(Locale.US, "%02d", paymentInformation.getExpirationMonth()));
                                        // The year is reduced to two digits: 2027 becomes 27 and
                                        // is sent as "27", and 2005 becomes 5 and is padded to
                                        // "05".
                                        final String encryptedExpirationYear = UComPaymentProcessor.base64Encrypt(tokenInformation,
                                                String.format(Locale.US, "%02d", paymentInformation.getExpirationYear() - 2000));
                                        final String encryptedCvv = UComPaymentProcessor.base64Encrypt(tokenInformation, paymentInformation.getCVV());

                                        // Brand stays null for any card type other than the four
                                        // handled below, and null is then passed to the token
                                        // request.
                                        String brand = null;
                                        switch (CardType.fromCardNumber(paymentInformation.getCardNumber())) {
                                            case MasterCard:
                                                brand = "MASTERCARD";
                                                break;
                                            case Visa:
                                                brand = "VISA";
                                                break;
                                            case Discover:
                                                brand = "DISCOVER";
                                                break;
                                            case AMEX:
                                                brand = "AMEX";
                                                break;
                                        }

                                        // A new client is built for each attempt, with redirects
                                        // disabled and a 60-second read timeout, instead of
                                        // sharing the app's default client.
                                        final OkHttpClient client = new OkHttpClient.Builder()
                                                .followRedirects(false)
                                                .readTimeout(60, TimeUnit.SECONDS)
                                                .build();

                                        // Second step: the base URL gets a trailing slash when it
                                        // has none, because Retrofit rejects a base URL whose path
                                        // does not end in one. The headers are the API key, the
                                        // bearer OAuth token, the client request id and the
                                        // current time in milliseconds, and the body asks for a
                                        // CLAIM_CHECK_NONCE token for the customer.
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
                                                        .creditCard(encryptedPan, brand, encryptedExpirationMonth, encryptedExpirationYear,
                                                                encryptedCvv, paymentInformation.getCardholderName())
                                                        .build())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeWith(new DisposableSingleObserver<UComPaymentProcessor.UComCreateTokenResponse>() {

                                                    @Override
                                                    public void onSuccess(UComPaymentProcessor.UComCreateTokenResponse response) {
                                                        // The OAuth token from step one is sent again
                                                        // together with the type, id, token type and
                                                        // provider returned by the UCom service.
                                                        PaymentMethodRequest request = new PaymentMethodRequest();
                                                        request.setUComTokenInformation(
                                                                tokenInformation.getOauthToken(),
                                                                response.getType(),
                                                                response.getToken().getTokenId(),
                                                                response.getToken().getTokenType(),
                                                                response.getToken().getTokenProvider());

                                                        // Third step: the backend stores the token under the
                                                        // enum name UCOM, so renaming that constant changes
                                                        // the value sent.
                                                        createPaymentMethodDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                                                                .createPaymentMethod(PaymentMethods.UCOM.name(), request)
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(AddUComCreditCardActivity.this) {
                                                                    @Override
                                                                    public void onSuccess(final GenericResponse paymentMethodResponse) {
                                                                        progressSpinnerView.stop();
                                                                        // UIUtils.handleGenericResponse decides whether the
                                                                        // Runnable runs; only that Runnable sets RESULT_OK
                                                                        // and finishes.
                                                                        UIUtils.handleGenericResponse(AddUComCreditCardActivity.this, paymentMethodResponse,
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
                                                                        // The base observer handles the failure first; the
                                                                        // spinner then stops and the screen stays open.
                                                                        super.onError(e);

                                                                        progressSpinnerView.stop();
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // Every failure path of the token request stops the
                                                        // spinner first, before any branching.
                                                        progressSpinnerView.stop();

                                                        // Errors that are not HTTP errors, such as network
                                                        // failures, finish at once with no result.
                                                        if (e instanceof HttpException) {
                                                            // This default text is kept unless the error body is
                                                            // JSON that has both message and code.
                                                            String message = "Could not add card at this time";

                                                            try {
                                                                // With no error body no dialog is shown and the screen
                                                                // stays open with the spinner stopped; when reading or
                                                                // parsing it throws, the screen finishes with no result.
                                                                if (((HttpException) e).response().errorBody() != null) {
                                                                    // OkHttp's errorBody().string() consumes the body,
                                                                    // so it can be read only once.
                                                                    final JSONObject error = new JSONObject(((HttpException) e).response().errorBody().string());
                                                                    if (error.has("message") && error.has("code")) {
                                                                        // For example, message "Declined" and code "42"
                                                                        // produce "Declined", a blank line, "Code: 42" and
                                                                        // "Request ID: " followed by the UUID sent with the
                                                                        // request.
                                                                        message = String.format("%s\n\nCode: %s\nRequest ID: %s", error.getString("message"),
                                                                                error.getString("code"), clientRequestId);
                                                                    }

                                                                    progressSpinnerView.stop();
                                                                    // Closing the dialog finishes without setResult, so
                                                                    // the caller receives the default RESULT_CANCELED.
                                                                    UIUtils.showErrorDialog(AddUComCreditCardActivity.this, getString(R.string.com_belravel_concessions_ui_error_title),
                                                                            message, new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    finish();
                                                                                }
                                                                            }, getPage());
                                                                }
                                                            } catch (IOException e1) {
                                                                e1.printStackTrace();
                                                                finish();
                                                            } catch (JSONException e1) {
                                                                e1.printStackTrace();
                                                                finish();
                                                            }
                                                        } else {
                                                            finish();
                                                        }
                                                    }
                                                });

                                    } catch (UComPaymentProcessor.EncryptionException e) {
                                        // An encryption failure stops the spinner and finishes the
                                        // screen without a result.
                                        progressSpinnerView.stop();
                                        finish();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failure to fetch token information is handled by the base
                                    // observer, and the screen stays open with the spinner
                                    // stopped.
                                    super.onError(e);

                                    progressSpinnerView.stop();
                                }
                            });
                }
            } else {
                // A form result with no data finishes without setResult, so the caller receives
                // RESULT_CANCELED.
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Page getPage() {
        // No analytics Page is reported; the null is passed to every UIUtils call on this screen.
        return null;
    }

    /**
     * Builds the Intent that starts this screen; the Order may be null, in which case onCreate
     * reads back null.
     */
    public static Intent buildIntent(Context context, Order order) {
        final Intent intent = new Intent(context, AddUComCreditCardActivity.class);
        intent.putExtra(KEY_ORDER, order);
        return intent;
    }
}
