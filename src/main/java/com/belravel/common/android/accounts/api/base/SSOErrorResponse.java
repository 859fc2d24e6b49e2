/*
 * Reads an error answer of the sign-in server into a code, a title and a message. The second
 * constructor builds an error from given values over an empty body. The code text maps to a
 * constant, and anything that does not match becomes UNKNOWN.
 */
package com.belravel.common.android.accounts.api.base;

import com.belravel.common.android.xml.Node;

import java.util.Locale;

/**
 * An error answer of the sign-in server: its code, and the title and message to show the user.
 */
public class SSOErrorResponse extends SSOResponse {
    public enum APIErrorCode {
        INVALID_CREDS, LOOKUP_FAILED, NO_YC_ACCOUNT, ACCOUNT_EXISTS, INVALID_INPUT, UNKNOWN;

        public static APIErrorCode fromString(String value) {
            if (value == null) return UNKNOWN;
            // Matching ignores surrounding spaces and case; for example, " invalid_creds " becomes
            // INVALID_CREDS, while "TIMEOUT" or null gives UNKNOWN.
            String v = value.trim().toUpperCase(Locale.US);
            for (APIErrorCode code : values()) {
                if (code.name().equals(v)) return code;
            }
            return UNKNOWN;
        }
    }

    public APIErrorCode errorCode;
    public String errorTitle;
    public String errorMessage;

    public SSOErrorResponse(int httpResponseCode, Node node) {
        super(httpResponseCode, node);
        // The fields are read from an "Error" child when the body has one, and otherwise from the
        // body node itself.
        Node error = getResponseNode().hasChildWithName("Error") ? getResponseNode().getChildWithName("Error") : getResponseNode();
        // A "Code" attribute takes precedence over a "Code" child element.
        errorCode = APIErrorCode.fromString(error.hasAttributeWithName("Code") ? error.getAttributeWithName("Code") : error.getTextForChild("Code"));
        errorTitle = error.getTextForChild("Title");
        errorMessage = error.getTextForChild("Message");
    }

    public SSOErrorResponse(int httpResponseCode, APIErrorCode errorCode, String errorTitle, String errorMessage) {
        super(httpResponseCode, new Node());
        this.errorCode = errorCode;
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
    }
}
