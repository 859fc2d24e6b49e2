/* Stand-in for the Authorize.Net Accept SDK class of this name (see AcceptSDKApiClient). */
package net.authorize.acceptsdk.datamodel.merchant;

public class ClientKeyBasedMerchantAuthentication {
    private final String mApiLoginId;
    private final String mClientKey;

    private ClientKeyBasedMerchantAuthentication(String apiLoginId, String clientKey) {
        mApiLoginId = apiLoginId;
        mClientKey = clientKey;
    }

    public static ClientKeyBasedMerchantAuthentication createMerchantAuthentication(String apiLoginId, String clientKey) {
        return new ClientKeyBasedMerchantAuthentication(apiLoginId, clientKey);
    }

    public String getApiLoginId() {
        return mApiLoginId;
    }

    public String getClientKey() {
        return mClientKey;
    }
}
