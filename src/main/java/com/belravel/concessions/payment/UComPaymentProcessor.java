/*
 * Implements the UCOM payment method: it opens the card-management screen, shows a checkout dialog
 * to pick a payment for an order, and counts stored payment methods by fetching them from the data
 * manager and mapping the response to a number. It also holds what card tokenization needs:
 * base64Encrypt encrypts a string with the RSA public key carried in a token-information response,
 * and UComService declares the POST that sends a UComCreateTokenRequest and returns a
 * UComCreateTokenResponse. The request is put together through its Builder, and SerializedName
 * annotations map the nested request and response classes to JSON field names. Callers reach the
 * processor through its lazily created single instance.
 */
package com.belravel.concessions.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.annotations.SerializedName;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.response.PaymentMethodsResponse;
import com.belravel.concessions.core.data.model.response.UComTokenInformationResponse;
import com.belravel.concessions.core.payment.PaymentProcessor;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.creditcard.CheckoutDialogFragment;
import com.belravel.concessions.ui.creditcard.PaymentManagementActivity;
import com.belravel.concessions.util.PaymentUtils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class UComPaymentProcessor implements PaymentProcessor
{

    @Override
    public void launchPaymentMethodManagement(Activity activity, int requestCode)
    {
        // The screen is started for a result, so its outcome comes back to the caller's
        // onActivityResult under requestCode.
        Intent intent = PaymentManagementActivity.buildIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void retrievePaymentMethod(Activity activity, final int requestCode, final Order order, final RetrieveCompletion completion)
    {
        // Page stays null when the activity is not a BaseActivity, and the dialog is then built
        // with a null page.
        Page page = null;

        try
        {
            if (activity instanceof BaseActivity)
            {
                page = ((BaseActivity) activity).getPage();
            }

            // The completion is attached before the dialog is shown, so the dialog can report the
            // chosen payment through it.
            CheckoutDialogFragment fragment =
                    CheckoutDialogFragment.newInstance(PaymentMethods.UCOM.name(), page, order);
            fragment.setCompletion(completion);
            fragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), fragment.getTag());
        }
        catch (ClassCastException e )
        {
            // Any ClassCastException in the block surfaces as an IllegalStateException, including
            // one from the AppCompatActivity cast used to reach the fragment manager.
            throw new IllegalStateException("Activity should implement the OnItemClickListener<PaymentMethod> interface.");
        }
    }

    @Override
    public PaymentMethods getPaymentMethod()
    {
        return PaymentMethods.UCOM;
    }

    @Override
    public Single<Integer> getNumberOfStoredPaymentMethods() {
        // Stored methods are requested under the enum name of this processor's method, and the
        // response is mapped to a count by PaymentUtils; a failed fetch reaches subscribers as an
        // error, because map only transforms successful values.
        return ConcessionsCoreManager.getInstance().getDataManager().getPaymentMethods(getPaymentMethod().name())
                .map(new Function<PaymentMethodsResponse, Integer>() {
                    @Override
                    public Integer apply(PaymentMethodsResponse response) throws Exception {
                        return PaymentUtils.getPaymentMethodsFromPaymentMethodsResponse(response);
                    }
                });
    }

    @Override
    public boolean allowsStoredPaymentMethods() {
        return true;
    }

    //region Singleton
    private UComPaymentProcessor()
    {

    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static UComPaymentProcessor getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new UComPaymentProcessor();
        }

        return sInstance;
    }

    private static UComPaymentProcessor sInstance;
    //endregion

    public static String base64Encrypt(UComTokenInformationResponse tokenInformationResponse,
                                       String data) throws EncryptionException
    {
        String result = null;

        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The public key arrives as a Base64 string, is decoded with DEFAULT flags, and is
            // parsed as an X.509 encoded RSA key.
            X509EncodedKeySpec keySpec =
                    new X509EncodedKeySpec(Base64.decode(tokenInformationResponse.getPublicKey(), Base64.DEFAULT));
            PublicKey key = keyFactory.generatePublic(keySpec);

            // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11. For a
            // 2048-bit key that is 256 - 11 = 245 bytes, and longer data fails in doFinal with
            // IllegalBlockSizeException.
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // The string is turned into bytes with the platform's default charset before
            // encryption.
            byte[] res = cipher.doFinal(data.getBytes());

            // NO_WRAP keeps the ciphertext on a single line with no inserted line breaks.
            result = Base64.encodeToString(res, Base64.NO_WRAP);
        }
        catch (NoSuchAlgorithmException
                | InvalidKeySpecException
                | NoSuchPaddingException
                | InvalidKeyException
                | BadPaddingException
                | IllegalBlockSizeException e)
        {
            // Each checked crypto failure is rethrown as a single EncryptionException that keeps
            // the original exception as its cause.
            throw new EncryptionException(e);
        }

        return result;
    }

    /**
     * A checked exception, so callers of base64Encrypt must handle a failed encryption explicitly.
     */
    public static class EncryptionException extends Exception
    {
        public EncryptionException(Throwable cause)
        {
            super(cause);
        }
    }

    /**
     * The caller supplies every header value on each call, and the body's JSON names come from the
     * SerializedName annotations on the request classes.
     */
    public interface UComService
    {
        @POST("v1/account-tokens")
        Single<UComCreateTokenResponse> createToken(@Header("Api-Key") String apiKey,
                                                    @Header("Authorization") String auth,
                                                    @Header("Client-Request-Id") String requestId,
                                                    @Header("Timestamp") String timestamp,
                                                    @Body UComCreateTokenRequest createTokenRequest
                                                    );
    }

    public static class UComCreateTokenRequest
    {
        /**
         * Each builder owns one request, and build returns that same instance rather than a copy,
         * so setters called after build still change the returned request.
         */
        public static class Builder
        {
            public UComCreateTokenRequest build()
            {
                return request;
            }

            public Builder customerId(String customerId)
            {
                this.request.customerId = customerId;
                return this;
            }

            /**
             * The reference token object is created on first use and reused by later calls.
             */
            public Builder tokenType(String tokenType)
            {
                if (this.request.referenceToken == null)
                {
                    this.request.referenceToken = new ReferenceToken();
                }

                this.request.referenceToken.tokenType = tokenType;
                return this;
            }

            /**
             * The account object and its credit part are created only if absent, while type is
             * overwritten each time. Whichever of creditCard or prepaidCard runs last decides
             * type, and the other's sub-object stays filled.
             */
            public Builder creditCard(String number,
                                      String cardType,
                                      String month,
                                      String year,
                                      String securityCode,
                                      String cardHolder)
            {
                if (this.request.account == null)
                {
                    this.request.account = new AccountInformation();
                }

                if (this.request.account.credit == null)
                {
                    this.request.account.credit = new AccountInformation.Credit();
                }

                this.request.account.type = "CREDIT";
                this.request.account.credit.cardNumber = number;
                this.request.account.credit.cardType = cardType;
                // Each call replaces the expiry date with a new object.
                this.request.account.credit.expiryDate = new AccountInformation.Credit.ExpirationDate();
                this.request.account.credit.expiryDate.month = month;
                this.request.account.credit.expiryDate.year = year;
                this.request.account.credit.securityCode = securityCode;
                this.request.account.credit.nameOnCard = cardHolder;

                return this;
            }

            public Builder prepaidCard(String number, String subtype)
            {
                if (this.request.account == null)
                {
                    this.request.account = new AccountInformation();
                }

                if (this.request.account.prepaid == null)
                {
                    this.request.account.prepaid = new AccountInformation.Prepaid();
                }

                this.request.account.type = "PREPAID";
                this.request.account.prepaid.cardNumber = number;
                this.request.account.prepaid.cardSubType = subtype;

                return this;
            }

            private UComCreateTokenRequest request = new UComCreateTokenRequest();
        }

        @SerializedName("account")
        private AccountInformation account;

        /**
         * The Java name differs from the JSON key, which is "fdCustomerId".
         */
        @SerializedName("fdCustomerId")
        private String customerId;

        @SerializedName("referenceToken")
        private ReferenceToken referenceToken;

        static class ReferenceToken
        {
            @SerializedName("tokenType")
            private String tokenType;
        }

        /**
         * Type names which of credit or prepaid holds the card details.
         */
        static class AccountInformation
        {
            @SerializedName("type")
            private String type;

            @SerializedName("credit")
            private Credit credit;

            @SerializedName("prepaid")
            private Prepaid prepaid;

            static class Credit
            {
                static class ExpirationDate
                {
                    @SerializedName("year")
                    private String year;

                    @SerializedName("month")
                    private String month;
                }

                @SerializedName("expiryDate")
                private ExpirationDate expiryDate;

                @SerializedName("cardNumber")
                private String cardNumber;

                @SerializedName("cardType")
                private String cardType;

                @SerializedName("securityCode")
                private String securityCode;

                @SerializedName("nameOnCard")
                private String nameOnCard;
            }

            static class Prepaid
            {
                @SerializedName("cardNumber")
                private String cardNumber;

                @SerializedName("cardSubType")
                private String cardSubType;
            }

        }

    }

    /**
     * The constructor is package-private, so instances come from JSON deserialization, which fills
     * the private fields.
     */
    public static class UComCreateTokenResponse
    {
        UComCreateTokenResponse()
        {

        }

        public String getType()
        {
            return type;
        }

        public Token getToken()
        {
            return token;
        }

        @SerializedName("type")
        private String type;

        @SerializedName("token")
        private Token token;

        /**
         * Holds the token's id, provider and type, exposed through read-only getters.
         */
        public static class Token
        {
            @SerializedName("tokenId")
            private String tokenId;

            @SerializedName("tokenProvider")
            private String tokenProvider;

            @SerializedName("tokenType")
            private String tokenType;

            public String getTokenType()
            {
                return tokenType;
            }

            public String getTokenProvider()
            {
                return tokenProvider;
            }

            public String getTokenId()
            {
                return tokenId;
            }
        }
    }
}
