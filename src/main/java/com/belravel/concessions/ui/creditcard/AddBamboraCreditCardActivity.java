/*
 * Collects a card for an order and turns it into a saved card reference, using one of two paths
 * chosen by a configuration fetched from the server. When the configuration arrives, the activity
 * either launches the payment form activity for native card entry or shows a WebView loading a
 * hosted page. Card data from the form comes back through onActivityResult and is posted to the
 * Bambora token endpoint by makeBamboraTokenizationRequest, which finishes with the token,
 * cardholder name and postal code. The WebView path ends when the page navigates to the callback
 * host, whose responseCode query parameter picks the result code. The configuration and the form
 * result can arrive in either order, so mBamboraConfigurationResponse and
 * mPendingPaymentInformation hold whichever comes first.
 */
package com.belravel.concessions.ui.creditcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.annotations.SerializedName;
import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.DataManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.response.BamboraConfigurationResponse;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.paymentform.PaymentFormSDK;
import com.belravel.paymentform.data.model.PaymentInformation;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class AddBamboraCreditCardActivity extends BaseActivity {

    /**
     * Holds the configuration request. mBamboraDisposable holds the token request. onDestroy
     * disposes both so their callbacks cannot call setResult or finish on a destroyed activity.
     */
    private Disposable mDisposable;
    private Disposable mBamboraDisposable;

    private static final String KEY_ORDER = "order";
    private static final String BAMBORA_BASE_URL = "https://api.na.bambora.com/v1/";

    /**
     * Compared with the host of each URL the WebView tries to open. A match ends the activity
     * instead of loading the page.
     */
    private static final String CALLBACK = "concessions-return.example";
    /**
     * Query parameter names read from the callback URL.
     */
    private static final String RESPONSE_CODE = "responseCode";
    private static final String PROFILE_CODE = "customerCode";
    /**
     * Request code for the payment form. onActivityResult handles only this value and passes any
     * other to super.
     */
    private static final int RC = 965;

    private BamboraConfigurationResponse mBamboraConfigurationResponse;

    private ProgressSpinnerView mProgressSpinnerView;

    private Order order;

    /**
     * Card data that arrived before the configuration. It is cleared before it is tokenized, so it
     * is submitted once.
     */
    private PaymentInformation mPendingPaymentInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_add_bambora_credit_card);

        // The order may be absent, in which case a null UUID is passed to the configuration
        // request.
        order = (Order) getIntent().getSerializableExtra(KEY_ORDER);

        mProgressSpinnerView = findViewById(R.id.concessions_progress_bar);
        // The request runs on the io scheduler, and results arrive on the main thread so the
        // callbacks can touch views and start activities.
        mDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                .getBamboraConfiguration(order != null ? order.getUUID() : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<BamboraConfigurationResponse>(this) {
                    @Override
                    public void onSuccess(BamboraConfigurationResponse bamboraConfigurationResponse) {

                        // Kept for onActivityResult. Card data that arrived before this
                        // assignment is tokenized here instead of launching the form again.
                        mBamboraConfigurationResponse = bamboraConfigurationResponse;

                        // Clearing the field before the request keeps a later configuration
                        // callback from submitting the same card again.
                        if (mPendingPaymentInformation != null) {
                            PaymentInformation pending = mPendingPaymentInformation;
                            mPendingPaymentInformation = null;
                            makeBamboraTokenizationRequest(pending, bamboraConfigurationResponse);
                            return;
                        }

                        // A true flag selects the native form. Otherwise the hosted page in the
                        // WebView is used.
                        if (bamboraConfigurationResponse.isUseCardIO()) {

                            // Cardholder name and expiration are always requested. CVV and postal
                            // code are added only when the configuration asks for them.
                            List<PaymentFormSDK.PaymentInformationField> fields = new ArrayList<>();
                            fields.add(PaymentFormSDK.PaymentInformationField.CardholderName);
                            fields.add(PaymentFormSDK.PaymentInformationField.Expiration);

                            if (bamboraConfigurationResponse.isCollectCVV()) {
                                fields.add(PaymentFormSDK.PaymentInformationField.CVV);
                            }

                            if (bamboraConfigurationResponse.isCollectPostalCode()) {
                                fields.add(PaymentFormSDK.PaymentInformationField.PostalCode);
                            }

                            Intent intent = PaymentFormSDK.getIntent(AddBamboraCreditCardActivity.this, fields);
                            startActivityForResult(intent, RC);

                        } else {
                            // JavaScript is enabled for the hosted page, and
                            // CreditCardWebViewClient intercepts the navigation to the callback
                            // host.
                            WebView webView = findViewById(R.id.web_view);
                            webView.setVisibility(View.VISIBLE);
                            webView.setWebViewClient(new CreditCardWebViewClient());
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.loadUrl(buildURL(), DataManager.buildWebViewDefaultHeadersMap());
                        }
                    }

                    // After super handles the error, the spinner is stopped. The activity stays
                    // open and no result is set here.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                    }
                });

        //Apply branding to PaymentFormSDK
        PaymentFormSDK.setActionBarColor(ConcessionsSDK.getInstance().getActionBarColor());
        PaymentFormSDK.setActionBarTextColor(ConcessionsSDK.getInstance().getActionBarTextColor());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mBamboraDisposable != null && !mBamboraDisposable.isDisposed()) {
            mBamboraDisposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RC) {

            // A null intent finishes without setting a result. Card data starts tokenization, and
            // the activity stays open until that call completes.
            if (data != null) {

                PaymentInformation paymentInformation = (PaymentInformation) data.getSerializableExtra("com.belravel.paymentform.key.payment.information");
                // If the extra is missing, nothing happens and the activity stays open with no
                // result.
                if (paymentInformation != null) {

                    // The configuration arrives asynchronously. Without it the passcode is
                    // unknown, so the card is parked until onSuccess consumes it.
                    if (mBamboraConfigurationResponse != null) {
                        makeBamboraTokenizationRequest(paymentInformation, mBamboraConfigurationResponse);
                    } else {
                        mPendingPaymentInformation = paymentInformation;
                    }

                }
            } else {

                finish();

            }
        } else {

            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Appends the hosted payment path and fixed os and version query parameters to the DataManager
     * base URL.
     */
    private String buildURL() {
        return ConcessionsCoreManager.getInstance().getDataManager().getBaseURL() +
                "/payment/bambora/hpp?os=Android&version=3.4.0";
    }

    /**
     * Turns navigation to the callback host into an activity result, and shows the spinner while a
     * page is loading.
     */
    private class CreditCardWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // The host must equal the callback name exactly. The contains check always passes once
            // the host matches.
            if (CALLBACK.equals(request.getUrl().getHost()) && url.contains(CALLBACK)) {
                String responseCode = request.getUrl().getQueryParameter(RESPONSE_CODE);
                // A responseCode of "1" gives result 101 and "21" gives 102, both carrying
                // customerCode as the profile id. Any other value gives 103 with an empty intent.
                // Returning true stops the WebView from loading the callback URL.
                switch (responseCode) {
                    case "1":
                        Intent data = new Intent();
                        data.putExtra("extra_bambora_profile_id", request.getUrl().getQueryParameter(PROFILE_CODE));
                        setResult(101, data);
                        finish();
                        return true;
                    case "21":
                        data = new Intent();
                        data.putExtra("extra_bambora_profile_id", request.getUrl().getQueryParameter(PROFILE_CODE));
                        setResult(102, data);
                        finish();
                        return true;
                    default:
                        data = new Intent();
                        setResult(103, data);
                        finish();
                        return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * Older Android versions call only this string overload, so it repeats the same callback
         * handling.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (CALLBACK.equals(uri.getHost()) && url.contains(CALLBACK)) {
                String responseCode = uri.getQueryParameter(RESPONSE_CODE);
                switch (responseCode) {
                    case "1":
                        Intent data = new Intent();
                        data.putExtra("extra_bambora_profile_id", uri.getQueryParameter(PROFILE_CODE));
                        setResult(101, data);
                        finish();
                        return true;
                    case "21":
                        data = new Intent();
                        data.putExtra("extra_bambora_profile_id", uri.getQueryParameter(PROFILE_CODE));
                        setResult(102, data);
                        finish();
                        return true;
                    default:
                        data = new Intent();
                        setResult(103, data);
                        finish();
                        return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * The spinner follows each page load, starting here and stopping in onPageFinished.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressSpinnerView.start();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressSpinnerView.stop();
        }
    }

    /**
     * Posts the card to the tokenization endpoint, authorized with the configuration's payment
     * passcode. It ends with result 101 and the token on success, or 103 on any error.
     */
    private void makeBamboraTokenizationRequest(PaymentInformation paymentInformation, BamboraConfigurationResponse bamboraResponse) {

        mProgressSpinnerView.start();

        // Pads the month to two digits, so 7 becomes "07", while 12 stays "12".
        String expirationMonth = paymentInformation.getExpirationMonth() < 10 ? "0" + paymentInformation.getExpirationMonth() : String.valueOf(paymentInformation.getExpirationMonth());

        // A new client is built for each call. It has redirects turned off and a 60-second read
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .followRedirects(false)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BAMBORA_BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        BamboraService bamboraService = retrofit.create(BamboraService.class);

        // The header value is "Passcode " followed by the passcode. The year keeps everything
        // after its first two characters, so 2027 is sent as "27", which assumes a four-digit
        // year.
        mBamboraDisposable = bamboraService.getBamboraToken("Passcode " + bamboraResponse.getPaymentPasscode(),
                new BamboraTokenRequest(paymentInformation.getCardNumber(),
                        expirationMonth,
                        String.valueOf(paymentInformation.getExpirationYear()).substring(2),
                        paymentInformation.getCVV()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<BamboraTokenResponse>() {
                    // Only the token is read. The response's code and message are not checked
                    // before reporting success.
                    @Override
                    public void onSuccess(BamboraTokenResponse o) {
                        mProgressSpinnerView.stop();

                        Intent data = new Intent();
                        data.putExtra("extra_bambora_token", o.getToken());
                        data.putExtra("extra_bambora_name", paymentInformation.getCardholderName());
                        data.putExtra("extra_bambora_code", paymentInformation.getPostalCode());
                        setResult(101, data);
                        finish();
                    }

                    // Any failure, network or HTTP, stops the spinner and finishes with result 103
                    // and an empty intent.
                    @Override
                    public void onError(Throwable throwable) {
                        mProgressSpinnerView.stop();
                        setResult(103, new Intent());
                        finish();
                    }
                });

    }

    /**
     * Builds the launch intent. The order travels as a Serializable extra that onCreate reads
     * back.
     */
    public static Intent buildIntent(Context context, Order order) {
        Intent intent = new Intent(context, AddBamboraCreditCardActivity.class);
        intent.putExtra(KEY_ORDER, order);
        return intent;
    }

    /**
     * Gson serializes this as the token request body, using the annotated JSON names.
     */
    private static class BamboraTokenRequest {

        @SerializedName("number")
        private String mNumber;

        @SerializedName("expiry_month")
        private String mExpiryMonth;

        @SerializedName("expiry_year")
        private String mExpiryYear;

        @SerializedName("cvd")
        private String mCVD;

        BamboraTokenRequest(String number, String expiryMonth, String expiryYear, String cvd) {
            mNumber = number;
            mExpiryMonth = expiryMonth;
            mExpiryYear = expiryYear;
            mCVD = cvd;
        }

    }

    /**
     * Gson fills this from the token response. This activity only reads the token.
     */
    private static class BamboraTokenResponse implements Serializable {

        @SerializedName("token")
        private String mToken;

        @SerializedName("code")
        private String mCode;

        @SerializedName("version")
        private int mVersion;

        @SerializedName("message")
        private String mMessage;

        BamboraTokenResponse() { }

        String getToken() {
            return mToken;
        }

        String getCode() {
            return mCode;
        }

        int getVersion() {
            return mVersion;
        }

        String getMessage() {
            return mMessage;
        }

    }

    private interface BamboraService {
        /**
         * Because the path starts with a slash, Retrofit resolves it against the host root. The
         * "/v1/" segment of BAMBORA_BASE_URL is therefore dropped, and the request goes to
         * /scripts/tokenization/tokens on that host.
         */
        @POST("/scripts/tokenization/tokens")
        Single<BamboraTokenResponse> getBamboraToken(@Header("Authorization") String authorization,
                                                     @Body BamboraTokenRequest bamboraRequest);
    }

    @Override
    public Page getPage() {
        return null;
    }
}
