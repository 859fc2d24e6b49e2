/*
 * Collects card details through the payment form and turns them into a stored payment method in
 * three chained asynchronous steps. onActivityResult hands the form's PaymentInformation to
 * makeShift4AuthorizationRequest, which fetches a preauthorization for the order's UUID from
 * DataManager. On success the response is stored in mShift4PreauthorizeResponse and
 * makeShift4TokenizationRequest posts the card fields to the URL it carries. A returned unique id
 * then goes to createPaymentMethod. Each step keeps its own Disposable so onDestroy can cancel
 * whichever is in flight, and the activity finishes with RESULT_OK only when the final
 * GenericResponse reports success.
 */
package com.belravel.concessions.ui.creditcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.DataManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.request.PaymentMethodRequest;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.Shift4PreauthorizeResponse;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AddSHIFT4CreditCardActivity extends BaseActivity {

    /**
     * Request code that ties the form launched in onCreate to the check in onActivityResult;
     * results with any other code go straight to super.
     */
    private static final int RC = 9796;
    /**
     * Extra key written by buildIntent and read back in onCreate.
     */
    private static final String KEY_ORDER = "order";

    private ProgressSpinnerView mProgressSpinnerView;
    /**
     * One disposable per network step (preauthorization, tokenization, payment-method creation),
     * each checked and disposed separately in onDestroy.
     */
    private Disposable mDisposable, mShift4Disposable, mCreatePaymentMethodDisposable;
    /**
     * Assigned in the preauthorization success callback before tokenization starts;
     * makeShift4TokenizationRequest reads the URL and access block from this field, not from its
     * response parameter.
     */
    private Shift4PreauthorizeResponse mShift4PreauthorizeResponse;
    private Order order;

    /**
     * The order travels as a Serializable extra; if it is null, the preauthorization request is
     * made with a null UUID.
     */
    public static Intent buildIntent(Context context, Order order) {
        Intent intent = new Intent(context, AddSHIFT4CreditCardActivity.class);
        intent.putExtra(KEY_ORDER, order);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_add_shift4_credit_card);

        mProgressSpinnerView = (ProgressSpinnerView) findViewById(R.id.concessions_progress_bar);

        // May be null, which makeShift4AuthorizationRequest tolerates by passing a null UUID.
        order = (Order) getIntent().getSerializableExtra(KEY_ORDER);

        PaymentFormSDK.setActionBarColor(ConcessionsSDK.getInstance().getActionBarColor());
        PaymentFormSDK.setActionBarTextColor(ConcessionsSDK.getInstance().getActionBarTextColor());

        // The form is asked for expiration, CVV and postal code; the tokenization request later
        // also reads the card number from the form's result.
        List<PaymentFormSDK.PaymentInformationField> paymentInformationFieldList = new ArrayList<>();
        paymentInformationFieldList.add(PaymentFormSDK.PaymentInformationField.Expiration);
        paymentInformationFieldList.add(PaymentFormSDK.PaymentInformationField.CVV);
        paymentInformationFieldList.add(PaymentFormSDK.PaymentInformationField.PostalCode);
        // The form is launched only on first creation; after recreation the already running form
        // still returns its result here, so launching again would open a second form.
        if (savedInstanceState == null) {
            Intent intent = PaymentFormSDK.getIntent(this, paymentInformationFieldList);
            startActivityForResult(intent, RC);
        }
    }

    @Override
    public Page getPage() {
        // No analytics page, so every getPage() passed to the dialog helpers below is null.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner runs whenever the activity is visible, which covers the time the requests
        // take after the form returns; error paths and the final success stop it early.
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
        if(mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if(mShift4Disposable != null && !mShift4Disposable.isDisposed()) {
            mShift4Disposable.dispose();
        }
        if(mCreatePaymentMethodDisposable != null && !mCreatePaymentMethodDisposable.isDisposed()) {
            mCreatePaymentMethodDisposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // When the form returns no data, or data without payment information, the activity
        // finishes without calling setResult.
        if(requestCode == RC && data != null) {

            // Key under which the payment form library stores its PaymentInformation result.
            PaymentInformation paymentInformation = (PaymentInformation) data.getSerializableExtra("com.belravel.paymentform.key.payment.information");

            if(paymentInformation != null) {
                makeShift4AuthorizationRequest(paymentInformation);
            } else {
                finish();
            }
        } else if(requestCode == RC) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void makeShift4AuthorizationRequest(final PaymentInformation paymentInformation) {
        DataManager dataManager = ConcessionsCoreManager.getInstance().getDataManager();

        // The request runs on the io scheduler and reports on the main thread, so the callbacks
        // can touch views and start the next step directly.
        mDisposable = dataManager.getShift4PreAuthorization(order != null ? order.getUUID() : null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ConcessionsSingleObserver<Shift4PreauthorizeResponse>(this) {
                @Override
                public void onSuccess(Shift4PreauthorizeResponse response) {
                    mShift4PreauthorizeResponse = response;
                    makeShift4TokenizationRequest(paymentInformation, response);
                }

                @Override
                public void onError(Throwable throwable) {
                    // The shared observer's error handling runs first; afterwards only the spinner
                    // is stopped and the activity stays open.
                    super.onError(throwable);
                    mProgressSpinnerView.stop();
                }
            });

    }

    private void makeShift4TokenizationRequest(final PaymentInformation paymentInformation, Shift4PreauthorizeResponse response) {
        // A fresh client is built for every tokenization attempt, with redirects disabled and a 60
        // second read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .followRedirects(false)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

        // The base URL comes from the preauthorization; because the service path is "/", Retrofit
        // posts to the root of that URL's host and drops any path it carries.
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(mShift4PreauthorizeResponse.getmUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();

        Shift4Service shift4Service = retrofit.create(Shift4Service.class);

        // The card number string is parsed to a Long, so "4111111111111111" is sent as
        // 4111111111111111; a non-numeric string makes parseLong throw before any request is sent.
        mShift4Disposable = shift4Service.getShift4Token("api.jsonPostCardEntry",
            mShift4PreauthorizeResponse.getmAccessBlock(),
            Long.parseLong(paymentInformation.getCardNumber()),
            paymentInformation.getExpirationMonth(),
            paymentInformation.getExpirationYear(),
            paymentInformation.getCVV(),
            paymentInformation.getPostalCode())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableSingleObserver<Shift4TokenResponse>() {
                @Override
                public void onSuccess(Shift4TokenResponse tokenResponse) {

                    // Success is judged only by a non-empty unique id, whatever the response code;
                    // otherwise the server's response text is shown and dismissing the dialog
                    // finishes the activity.
                    if(!TextUtils.isEmpty(tokenResponse.getmUniqueId())) {

                        // Successfully tokenized card
                        createPaymentMethod(paymentInformation, tokenResponse);

                    } else {

                        // Something didn't work as planned with tokenizing card
                        UIUtils.showErrorDialog(AddSHIFT4CreditCardActivity.this, getString(R.string.com_belravel_concessions_ui_error_title), tokenResponse.getmResponseText(), new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, getPage());

                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Network or parsing failures show the fixed error strings for this step, then
                    // finish on dismissal without calling setResult.
                    mProgressSpinnerView.stop();
                    UIUtils.showErrorDialog(AddSHIFT4CreditCardActivity.this,
                        getString(R.string.com_belravel_concessions_ui_shift4_error_title),
                        getString(R.string.com_belravel_concessions_ui_shift4_error_message),
                        new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },
                        getPage());
                }
            });

    }

    private void createPaymentMethod(PaymentInformation paymentInformation, Shift4TokenResponse shift4TokenResponse) {

        PaymentMethodRequest request = new PaymentMethodRequest();
        // Only the token from the tokenization reply is sent here; the raw card fields from the
        // form are not part of this request.
        request.setShift4Token(shift4TokenResponse.getmUniqueId());

        // Registered under the name of the SHIFT4 enum constant.
        mCreatePaymentMethodDisposable = ConcessionsCoreManager.getInstance().getDataManager().createPaymentMethod(PaymentMethods.SHIFT4.name(), request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
                @Override
                public void onSuccess(final GenericResponse genericResponse) {
                    mProgressSpinnerView.stop();
                    // The callback sets RESULT_OK and closes the activity only when the response
                    // reports success; otherwise the activity stays open after the helper has
                    // handled the response.
                    UIUtils.handleGenericResponse(AddSHIFT4CreditCardActivity.this, genericResponse, new Runnable() {
                        @Override
                        public void run() {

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
                    mProgressSpinnerView.stop();
                }
            });

    }

    /**
     * Retrofit interface created per request in makeShift4TokenizationRequest; it sends a
     * form-encoded POST whose field names must match what the tokenization endpoint expects.
     */
    private interface Shift4Service {
        @FormUrlEncoded
        @POST("/")
        Single<Shift4TokenResponse> getShift4Token(@Field("fuseaction") String fuseAction,
                                                   @Field("i4go_accessblock") String accessBlock,
                                                   @Field("i4go_cardnumber") Long cardNumber,
                                                   @Field("i4go_expirationmonth") int expiryMonth,
                                                   @Field("i4go_expirationyear") int expiryYear,
                                                   @Field("i4go_cvv2code") String cvv,
                                                   @Field("i4go_postalcode") String postalCode);
    }

    /**
     * Gson-mapped reply from the tokenization endpoint; the activity uses its unique id as the
     * token and its response text as the error message.
     */
    private static class Shift4TokenResponse {

        @SerializedName("i4go_response")
        private String mResponse;
        @SerializedName("i4go_responsecode")
        private int mResponseCode;
        @SerializedName("i4go_responsetext")
        private String mResponseText;
        @SerializedName("i4go_cardtype")
        private String mCardType;
        /**
         * Token that createPaymentMethod passes to PaymentMethodRequest.setShift4Token; an empty
         * or missing value sends the flow to the error dialog.
         */
        @SerializedName("i4go_uniqueid")
        private String mUniqueId;
        @SerializedName("i4go_expirationmonth")
        private int mExpiryMonth;
        @SerializedName("i4go_expirationyear")
        private int mExpiryYear;

        String getmResponse() {
            return mResponse;
        }

        int getmResponseCode() {
            return mResponseCode;
        }

        String getmResponseText() {
            return mResponseText;
        }

        String getmCardType() {
            return mCardType;
        }

        String getmUniqueId() {
            return mUniqueId;
        }

        int getmExpiryMonth() {
            return mExpiryMonth;
        }

        int getmExpiryYear() {
            return mExpiryYear;
        }
    }

}
