/* Stand-in for the Authorize.Net Accept SDK class of this name (see AcceptSDKApiClient). */
package net.authorize.acceptsdk.datamodel.transaction.response;

public class EncryptTransactionResponse {
    private final String mDataDescriptor;
    private final String mDataValue;

    public EncryptTransactionResponse(String dataDescriptor, String dataValue) {
        mDataDescriptor = dataDescriptor;
        mDataValue = dataValue;
    }

    public String getDataDescriptor() {
        return mDataDescriptor;
    }

    public String getDataValue() {
        return mDataValue;
    }
}
