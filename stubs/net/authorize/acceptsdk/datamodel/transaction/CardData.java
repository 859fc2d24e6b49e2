/* Stand-in for the Authorize.Net Accept SDK class of this name (see AcceptSDKApiClient). */
package net.authorize.acceptsdk.datamodel.transaction;

public class CardData {
    private final String mCardNumber;
    private final String mExpirationMonth;
    private final String mExpirationYear;

    private CardData(Builder builder) {
        mCardNumber = builder.mCardNumber;
        mExpirationMonth = builder.mExpirationMonth;
        mExpirationYear = builder.mExpirationYear;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getExpirationMonth() {
        return mExpirationMonth;
    }

    public String getExpirationYear() {
        return mExpirationYear;
    }

    public static class Builder {
        private final String mCardNumber;
        private final String mExpirationMonth;
        private final String mExpirationYear;

        public Builder(String cardNumber, String expirationMonth, String expirationYear) {
            mCardNumber = cardNumber;
            mExpirationMonth = expirationMonth;
            mExpirationYear = expirationYear;
        }

        public CardData build() {
            return new CardData(this);
        }
    }
}
