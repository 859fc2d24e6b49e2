/* Stand-in for the Authorize.Net Accept SDK class of this name (see AcceptSDKApiClient). */
package net.authorize.acceptsdk.datamodel.transaction;

import net.authorize.acceptsdk.datamodel.merchant.ClientKeyBasedMerchantAuthentication;

public class TransactionObject {
    private final TransactionType mType;
    private CardData mCardData;
    private ClientKeyBasedMerchantAuthentication mMerchantAuthentication;

    private TransactionObject(TransactionType type) {
        mType = type;
    }

    public static TransactionObject createTransactionObject(TransactionType type) {
        return new TransactionObject(type);
    }

    public TransactionObject cardData(CardData cardData) {
        mCardData = cardData;
        return this;
    }

    public TransactionObject merchantAuthentication(ClientKeyBasedMerchantAuthentication authentication) {
        mMerchantAuthentication = authentication;
        return this;
    }

    public TransactionObject build() {
        return this;
    }

    public TransactionType getType() {
        return mType;
    }

    public CardData getCardData() {
        return mCardData;
    }

    public ClientKeyBasedMerchantAuthentication getMerchantAuthentication() {
        return mMerchantAuthentication;
    }
}
