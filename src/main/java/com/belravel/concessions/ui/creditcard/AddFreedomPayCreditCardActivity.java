/*
 * Adds a payment card for the user by chaining a card-entry form and three network steps. onCreate
 * launches the payment form, and onActivityResult takes the card details it returns and starts the
 * chain. The chain fetches a session token for the order, sends the card to the token service
 * named in that session response, then registers the returned card-on-file token as a payment
 * method. Each step starts the next from its own success callback and keeps its subscription in a
 * field, so onDestroy can dispose whichever requests are still running. The progress spinner runs
 * from the first request until one of the paths ends.
 */
package com.belravel.concessions.ui.creditcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.request.PaymentMethodRequest;
import com.belravel.concessions.core.data.model.response.FreedomPaySessionTokenResponse;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;
import com.belravel.paymentform.PaymentFormSDK;
import com.belravel.paymentform.data.model.PaymentInformation;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Needs an Order extra under KEY_ORDER, so it should be started through buildIntent. It finishes
 * with RESULT_OK only after the payment method is created and the server reports success.
 */
public class AddFreedomPayCreditCardActivity extends BaseActivity {
    /**
     * Request code for the payment form launch, checked in onActivityResult to tell the form's
     * result apart from any other.
     */
    private static final int RC = 9799;
    /**
     * Extra key written by buildIntent and read in onCreate; the two must stay identical.
     */
    private static final String KEY_ORDER = "order";

    /**
     * May be null if the intent carried no order; its UUID is sent when requesting the session
     * token, and null is sent in its place.
     */
    private Order order;

    private ProgressSpinnerView progressSpinnerView;

    /**
     * One disposable per stage of the chain. Each is assigned only when its stage subscribes, so a
     * later one stays null if an earlier stage fails.
     */
    private Disposable sessionTokenDisposable;
    private Disposable createTokenDisposable;
    private Disposable addPaymentMethodDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_add_credit_card);

        progressSpinnerView = findViewById(R.id.concessions_progress_bar);

        // getSerializableExtra gives null when the extra is missing, which leaves order null.
        order = (Order) getIntent().getSerializableExtra(KEY_ORDER);

        // The form's action bar colors come from the SDK-wide settings before the form is
        // launched.
        PaymentFormSDK.setActionBarColor(ConcessionsSDK.getInstance().getActionBarColor());
        PaymentFormSDK.setActionBarTextColor(ConcessionsSDK.getInstance().getActionBarTextColor());

        // Cardholder name, expiration and CVV are passed as the required fields, and the
        // card-on-file request below reads each of them.
        List<PaymentFormSDK.PaymentInformationField> requiredFields = new ArrayList<PaymentFormSDK.PaymentInformationField>();
        requiredFields.add(PaymentFormSDK.PaymentInformationField.CardholderName);
        requiredFields.add(PaymentFormSDK.PaymentInformationField.Expiration);
        requiredFields.add(PaymentFormSDK.PaymentInformationField.CVV);
        // Only on first creation. After a recreation the form is already open above this activity,
        // and launching it again would stack a second form.
        if (savedInstanceState == null) {
            startActivityForResult(PaymentFormSDK.getIntent(AddFreedomPayCreditCardActivity.this, requiredFields), RC);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing on destroy keeps late callbacks from touching the spinner or showing dialogs
        // on a dead activity. The null checks cover stages that never started.
        if (sessionTokenDisposable != null && !sessionTokenDisposable.isDisposed()) {
            sessionTokenDisposable.dispose();
        }

        if (createTokenDisposable != null && !createTokenDisposable.isDisposed()) {
            createTokenDisposable.dispose();
        }

        if (addPaymentMethodDisposable != null && !addPaymentMethodDisposable.isDisposed()) {
            addPaymentMethodDisposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the RC request code are handled here; everything else goes to the
        // base class.
        if (requestCode == RC) {
            // The decision rests on data alone and resultCode is not read. A result with no data
            // finishes this activity at once.
            if (data != null) {
                // The form hands back the entered card under this extra key. If the extra is
                // absent, no request starts and the activity stays open without a spinner.
                PaymentInformation paymentInformation = (PaymentInformation) data.getSerializableExtra("com.belravel.paymentform.key.payment.information");

                if (paymentInformation != null) {
                    // Started once here. Every outcome of the three requests stops it, apart from
                    // the non-HTTP branch, which finishes the activity.
                    progressSpinnerView.start();

                    // Step one asks the core data manager for a session token for the order. The
                    // work runs on the io scheduler and results come back on the main thread, as
                    // in both later steps.
                    sessionTokenDisposable = ConcessionsCoreManager.getInstance().getDataManager().getFreedomPaySessionToken(order != null ? order.getUUID() : null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new ConcessionsSingleObserver<FreedomPaySessionTokenResponse>(AddFreedomPayCreditCardActivity.this) {
                                @Override
                                public void onSuccess(FreedomPaySessionTokenResponse sessionTokenResponse) {
                                    // A client built for this single call. Redirects are not
                                    // followed, so a redirect response reaches onError as an HTTP
                                    // error. Reads may take up to 60 seconds.
                                    OkHttpClient client = new OkHttpClient.Builder()
                                            .followRedirects(false)
                                            .readTimeout(60, TimeUnit.SECONDS)
                                            .build();

                                    // Step two builds Retrofit for each attempt because the base
                                    // URL comes from the session response. The Authorization value
                                    // joins token type and access token with one space; for type
                                    // "T" and token "X" it is "T X". The two true flags set
                                    // saveOnFile and cvvVerificationRequired in the body.
                                    createTokenDisposable = new Retrofit.Builder()
                                            .baseUrl(sessionTokenResponse.getTokenServiceBaseUrl())
                                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .client(client)
                                            .build()
                                            .create(FreedomPayWalletService.class)
                                            .createFreedomPayToken(sessionTokenResponse.getTokenType() + " " + sessionTokenResponse.getAccessToken(), new FreedomPayCreateTokenRequest(
                                                    paymentInformation.getCardNumber(),
                                                    paymentInformation.getCVV(),
                                                    paymentInformation.getExpirationMonth(),
                                                    paymentInformation.getExpirationYear(),
                                                    paymentInformation.getCardholderName(),
                                                    true,
                                                    true
                                            ))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribeWith(new DisposableSingleObserver<FreedomPayCreateTokenResponse>() {
                                                @Override
                                                public void onSuccess(FreedomPayCreateTokenResponse freedomPayCreateTokenResponse) {
                                                    // Step three wraps the card-on-file token in a
                                                    // PaymentMethodRequest. It sends the name of the
                                                    // payment method enum constant as the method type,
                                                    // so renaming that constant changes what the server
                                                    // receives.
                                                    PaymentMethodRequest createPaymentMethodRequest = new PaymentMethodRequest();
                                                    createPaymentMethodRequest.setFreedomPayCardOnFileToken(freedomPayCreateTokenResponse.getToken());

                                                    addPaymentMethodDisposable = ConcessionsCoreManager.getInstance().getDataManager().createPaymentMethod(PaymentMethods.FREEDOMPAY.name(), createPaymentMethodRequest)
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(AddFreedomPayCreditCardActivity.this) {
                                                                @Override
                                                                public void onSuccess(GenericResponse genericResponse) {
                                                                    // The spinner stops before the response helper runs.
                                                                    // The activity finishes with RESULT_OK only when the
                                                                    // helper's runnable runs and the response is
                                                                    // successful; otherwise it stays open.
                                                                    progressSpinnerView.stop();

                                                                    UIUtils.handleGenericResponse(AddFreedomPayCreditCardActivity.this, genericResponse, new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (genericResponse.isSuccessful()) {
                                                                                setResult(RESULT_OK);
                                                                                finish();
                                                                            }
                                                                        }
                                                                    }, getPage());
                                                                }

                                                                @Override
                                                                public void onError(Throwable throwable) {
                                                                    // The shared observer handles the error first, and
                                                                    // then the spinner this activity started is stopped.
                                                                    super.onError(throwable);

                                                                    progressSpinnerView.stop();
                                                                }
                                                            });
                                                }

                                                @Override
                                                public void onError(Throwable throwable) {
                                                    progressSpinnerView.stop();

                                                    // For HTTP errors, a "message" field in the JSON
                                                    // body is shown, and the exception message is shown
                                                    // otherwise. Closing the dialog finishes the
                                                    // activity. If the body cannot be read or is not
                                                    // JSON, the exception message is shown instead. If
                                                    // the body is null, the activity stays open.
                                                    if (throwable instanceof HttpException) {
                                                        try {
                                                            if (((HttpException) throwable).response().errorBody() != null) {
                                                                // The error body can be read only once, so it is
                                                                // parsed straight into a JSONObject. A null body
                                                                // skips the dialog entirely.
                                                                JSONObject jsonObject = new JSONObject(((HttpException) throwable).response().errorBody().string());

                                                                String message = throwable.getMessage();
                                                                if (jsonObject.has("message")) {
                                                                    message = jsonObject.getString("message");
                                                                }

                                                                UIUtils.showErrorDialog(AddFreedomPayCreditCardActivity.this,
                                                                        getString(R.string.com_belravel_concessions_ui_error_title),
                                                                        message,
                                                                        new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                finish();
                                                                            }
                                                                        },
                                                                        getPage());
                                                            }
                                                        } catch (IOException ioe) {
                                                            ioe.printStackTrace();
                                                            showErrorAndFinish(throwable.getMessage());
                                                        } catch (JSONException jsone) {
                                                            jsone.printStackTrace();
                                                            showErrorAndFinish(throwable.getMessage());
                                                        }
                                                    } else {
                                                        // Errors that are not HTTP errors, such as a
                                                        // connection failure, finish the activity with no
                                                        // dialog and no result set.
                                                        finish();
                                                    }
                                                }
                                            });
                                }

                                // super is not called here, so the shared error handling is
                                // skipped. The spinner stops and an error dialog closes the activity.
                                @Override
                                public void onError(Throwable throwable) {
                                    progressSpinnerView.stop();
                                    showErrorAndFinish(throwable.getMessage());
                                }
                            });
                }
            } else {
                finish();
            }
        } else {
            // Results for other request codes are passed to the base activity unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Creates and returns the intent for showing an AddFreedomPayCreditCardActivity.
     */
    public static Intent buildIntent(Context context, Order order) {
        // The order goes in as a Serializable extra so that getSerializableExtra in onCreate can
        // read it back. A null order is accepted and leads to a null UUID in the session token
        // request.
        final Intent intent = new Intent(context, AddFreedomPayCreditCardActivity.class);
        intent.putExtra(KEY_ORDER, order);
        return intent;
    }

    @Override
    public Page getPage() {
        // Returns null, so the dialogs and response handling in this class receive no Page.
        return null;
    }

    /**
     * Shows the shared error title with the given message. Dismissing the dialog through its
     * runnable finishes the activity with no result set.
     */
    private void showErrorAndFinish(String message) {
        UIUtils.showErrorDialog(this, getString(R.string.com_belravel_concessions_ui_error_title), message, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, getPage());
    }

    /**
     * Retrofit interface for the token service. The POST path is resolved against the base URL
     * from the session response, and JSON is requested through the Accept header.
     */
    private interface FreedomPayWalletService {
        @Headers("Accept: application/json")
        @POST("TokenService/api/consumers/tokens")
        Single<FreedomPayCreateTokenResponse> createFreedomPayToken(@Header("Authorization") String authorization, @Body FreedomPayCreateTokenRequest request);
    }

    /**
     * JSON body for the token request. Gson writes each field under its SerializedName key, and by
     * default leaves out the Integer expiry fields when they are null.
     */
    private static class FreedomPayCreateTokenRequest {
        @SerializedName("cardNumber")
        private String cardNumber;

        @SerializedName("cvv")
        private String cvv;

        @SerializedName("expiryMonth")
        private Integer expiryMonth;

        @SerializedName("expiryYear")
        private Integer expiryYear;

        @SerializedName("nameOnCard")
        private String nameOnCard;

        @SerializedName("saveOnFile")
        private boolean saveOnFile;

        @SerializedName("cvvVerificationRequired")
        private boolean cvvVerificationRequired;

        public FreedomPayCreateTokenRequest(
                String cardNumber,
                String cvv,
                Integer expiryMonth,
                Integer expiryYear,
                String nameOnCard,
                boolean saveOnFile,
                boolean cvvVerificationRequired
        ) {
            this.cardNumber = cardNumber;
            this.cvv = cvv;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            this.nameOnCard = nameOnCard;
            this.saveOnFile = saveOnFile;
            this.cvvVerificationRequired = cvvVerificationRequired;
        }
    }

    /**
     * Token service reply parsed by Gson. Only getToken is read in this class, for the payment
     * method request.
     */
    private static class FreedomPayCreateTokenResponse {
        @SerializedName("token")
        private String token;

        @SerializedName("tokenExpirationDate")
        private String tokenExpirationDate;

        @SerializedName("maskedCardNumber")
        private String maskedCardNumber;

        @SerializedName("cardType")
        private String cardType;

        @SerializedName("expiryMonth")
        private Integer expiryMonth;

        @SerializedName("expiryYear")
        private Integer expiryYear;

        @SerializedName("nameOnCard")
        private String nameOnCard;

        public String getToken() {
            return token;
        }

        public String getTokenExpirationDate() {
            return tokenExpirationDate;
        }

        public String getMaskedCardNumber() {
            return maskedCardNumber;
        }

        public String getCardType() {
            return cardType;
        }

        public Integer getExpiryMonth() {
            return expiryMonth;
        }

        public Integer getExpiryYear() {
            return expiryYear;
        }

        public String getNameOnCard() {
            return nameOnCard;
        }
    }
}
