package com.belravel.common.android.network;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The result of a connection to a server, representing either success or an error.
 */
public class Connection {

    /**
     * Local failure codes share the code field with HTTP statuses and sit in the 100–104 range.
     */
    public static final int CODE_TIMEOUT = 100;
    public static final int CODE_MALFORMED_XML = 101;
    public static final int CODE_UNKNOWN = 102;
    public static final int CODE_UNKNOWN_HOST = 103;
    /**
     * CODE_UNKNOWN_ERROR and CODE_SOCKET share 104, so a code of 104 cannot tell them apart.
     */
    public static final int CODE_UNKNOWN_ERROR = 104;
    public static final int CODE_SOCKET = 104;

    public static String SUPPORT_EMAIL_ADDRESS = "support@mail.example";

    /**
     * HTTP Response code
     */
    public int code;
    /**
     * Message body
     */
    public byte[] data;
    /**
     * Be sure to call close on this stream when done with it, if it was populated.
     */
    public InputStream stream;
    /**
     * Can be null if there was no error
     */
    public Exception exception;
    /**
     * Whether #data holds a valid response.
     */
    @Deprecated
    public boolean dataValid;
    public String response;
    /**
     * see #errorMessage
     */
    public String errorTitle;
    /**
     * An optional error message to show to the user.
     */
    public String errorMessage;
    /**
     * Date header time
     */
    public long dateHeaderTime;
    /**
     * Expires header time
     */
    public long expireHeaderTime;
    /**
     * Content-Type header response value
     */
    public String contentType;

    /**
     * Sets the Connection errorCode to specified code.
     *
     * @param c
     */
    public void setErrorCode(int c) {
        setErrorCode(c, null);
    }

    /**
     *
     * @param c The new error code
     * @param e The associated exception
     */
    public void setErrorCode(int c, Exception e) {
        // Drops data and stream without closing the stream, so close it before calling.
        // Afterwards, successfulResponse and errorResponseHasData both return false until data is
        // set again.
        code = c;
        exception = e;
        data = null;
        stream = null;
        dataValid = false;
    }

    /**
     * @param code
     * @return A String version of the error code
     */
    public static String errorString(int code) {
        // Timeout gives "T" and malformed XML gives "M"; any other code is its decimal text, so
        // 404 gives "404".
        switch (code) {
            case CODE_TIMEOUT:
                return "T";
            case CODE_MALFORMED_XML:
                return "M";
            default:
                return String.valueOf(code);
        }
    }

    /**
     *
     * @param connection connection that will be inspected to find the popup title
     * @return Gets the error popup title to show
     */
    public static String errorPopupTitle(Connection connection) {
        return connection.errorTitle;
    }

    public static String errorPopupMessage(Connection connection) {
        return connection.errorMessage;
    }

    // A 200 response with valid data.
    public boolean successfulResponse() {
        // Needs all three conditions: a 200 code with no valid data still counts as failure.
        return this.code == HttpURLConnection.HTTP_OK && dataValid && data != null;
    }

    /**
     * Some error responses contain additional info that can be useful.
     * @return Whether this error response had data.
     */
    public boolean errorResponseHasData() {
        // Any non-200 code counts here, including the local 100–104 codes, as long as valid data
        // was kept.
        return this.code != HttpURLConnection.HTTP_OK && dataValid && data != null;
    }
}
