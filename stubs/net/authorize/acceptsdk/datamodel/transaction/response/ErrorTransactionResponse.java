/* Stand-in for the Authorize.Net Accept SDK class of this name (see AcceptSDKApiClient). */
package net.authorize.acceptsdk.datamodel.transaction.response;

public class ErrorTransactionResponse {
    private final Message mMessage;

    public ErrorTransactionResponse(String code, String text) {
        mMessage = new Message(code, text);
    }

    public Message getFirstErrorMessage() {
        return mMessage;
    }

    public static class Message {
        private final String mCode;
        private final String mText;

        Message(String code, String text) {
            mCode = code;
            mText = text;
        }

        public String getMessageCode() {
            return mCode;
        }

        public String getMessageText() {
            return mText;
        }
    }
}
