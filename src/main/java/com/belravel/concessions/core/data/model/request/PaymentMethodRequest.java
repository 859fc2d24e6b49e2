/*
 * Holds payment method details for the server, with separate fields for each processor:
 * Authorize.Net, Braintree, FreedomPay, Bambora, Shift4, a Bypass stored value card, a Skidata
 * barcode and UCom token details. A caller sets the fields for the processor in use and the rest
 * stay null. The UCom details are the one nested object, created whole by setUComTokenInformation
 * from five strings.
 */
package com.belravel.concessions.core.data.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class PaymentMethodRequest implements Serializable {

    /**
     * Uses the same JSON key, AuthorizeNETToken, as PaymentMethod, so both types map the same
     * field name.
     */
    @SerializedName("AuthorizeNETToken")
    private String authorizeNETToken;

    /**
     * Braintree is given a payment method nonce rather than a stored token.
     */
    @SerializedName("BraintreePaymentMethodNonce")
    private String braintreePaymentMethodNonce;

    @SerializedName("FreedomPayCardOnFileToken")
    private String freedomPayCardOnFileToken;

    /**
     * Bambora is the only processor with several fields here: token, profile ID, cardholder name
     * and postal code.
     */
    @SerializedName("BamboraToken")
    private String bamboraToken;

    @SerializedName("BamboraProfileID")
    private String bamboraProfileID;

    @SerializedName("BamboraCardholderName")
    private String bamboraCardholderName;

    @SerializedName("BamboraPostalCode")
    private String bamboraPostalCode;

    @SerializedName("Shift4Token")
    private String shift4Token;

    @SerializedName("BypassStoredValueCardNumber")
    private String bypassStoredValueCardNumber;

    /**
     * Has no matching getter, so the card number can be set but not read back through this class.
     */
    public void setBypassStoredValueCardNumber(String bypassStoredValueCardNumber) {
        this.bypassStoredValueCardNumber = bypassStoredValueCardNumber;
    }

    /**
     * Skidata is described by a barcode string rather than a token.
     */
    @SerializedName("SkidataBarcode")
    private String skidataBarcode;

    /**
     * Null until setUComTokenInformation is called; no setter takes a ready-made object.
     */
    @SerializedName("UComTokenInformation")
    private UComTokenInformation uComTokenInformation;

    public String getAuthorizeNETToken() {
        return authorizeNETToken;
    }

    public void setAuthorizeNETToken(String authorizeNETToken) {
        this.authorizeNETToken = authorizeNETToken;
    }

    public String getBraintreePaymentMethodNonce() {
        return braintreePaymentMethodNonce;
    }

    public void setBraintreePaymentMethodNonce(String braintreePaymentMethodNonce) {
        this.braintreePaymentMethodNonce = braintreePaymentMethodNonce;
    }

    public String getFreedomPayCardOnFileToken() {
        return freedomPayCardOnFileToken;
    }

    public void setFreedomPayCardOnFileToken(String freedomPayCardOnFileToken) {
        this.freedomPayCardOnFileToken = freedomPayCardOnFileToken;
    }

    public String getBamboraToken() {
        return bamboraToken;
    }

    public void setBamboraToken(String bamboraToken) {
        this.bamboraToken = bamboraToken;
    }

    public String getBamboraProfileID() {
        return bamboraProfileID;
    }

    public void setBamboraProfileID(String bamboraProfileID) {
        this.bamboraProfileID = bamboraProfileID;
    }

    public String getBamboraCardholderName() {
        return bamboraCardholderName;
    }

    public void setBamboraCardholderName(String bamboraCardholderName) {
        this.bamboraCardholderName = bamboraCardholderName;
    }

    public String getBamboraPostalCode() {
        return bamboraPostalCode;
    }

    public void setBamboraPostalCode(String bamboraPostalCode) {
        this.bamboraPostalCode = bamboraPostalCode;
    }

    public String getShift4Token() {
        return shift4Token;
    }

    public void setShift4Token(String shift4Token) {
        this.shift4Token = shift4Token;
    }

    public String getSkidataBarcode() {
        return skidataBarcode;
    }

    public void setSkidataBarcode(String skidataBarcode) {
        this.skidataBarcode = skidataBarcode;
    }

    public UComTokenInformation getUComTokenInformation() {
        return uComTokenInformation;
    }

    /**
     * Replaces any earlier UCom details with a new object on each call; arguments go in the order
     * oauthToken, type, tokenId, tokenType, tokenProvider, all unchecked.
     */
    public void setUComTokenInformation(String oauthToken, String type, String tokenId, String tokenType, String tokenProvider) {

        this.uComTokenInformation = new UComTokenInformation(oauthToken, type, tokenId, tokenType, tokenProvider);

    }

    /**
     * Serialized as a nested JSON object under UComTokenInformation, with its own keys OauthToken,
     * Type, TokenId, TokenType and TokenProvider.
     */
    public static class UComTokenInformation implements Serializable {

        @SerializedName("OauthToken")
        private String oauthToken;

        @SerializedName("Type")
        private String type;

        @SerializedName("TokenId")
        private String tokenId;

        @SerializedName("TokenType")
        private String tokenType;

        @SerializedName("TokenProvider")
        private String tokenProvider;

        public String getOauthToken() {
            return oauthToken;
        }

        public String getType() {
            return type;
        }

        public String getTokenId() {
            return tokenId;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getTokenProvider() {
            return tokenProvider;
        }

        /**
         * Package-private, so code outside this package gets one only through
         * setUComTokenInformation.
         */
        UComTokenInformation(String oauthToken, String type, String tokenId, String tokenType, String tokenProvider) {

            this.oauthToken = oauthToken;

            this.type = type;

            this.tokenId = tokenId;

            this.tokenType = tokenType;

            this.tokenProvider = tokenProvider;

        }
    }
}
