package com.belravel.common.android.accounts.api.base;

import com.belravel.common.android.xml.Node;

/** The answer of the sign-in server: its HTTP code and the parsed XML body. */
public class SSOResponse {
    public int httpResponseCode;
    private final Node responseNode;

    public SSOResponse() {
        this(0, new Node());
    }

    public SSOResponse(int httpResponseCode, Node responseNode) {
        this.httpResponseCode = httpResponseCode;
        this.responseNode = responseNode == null ? new Node() : responseNode;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public Node getResponseNode() {
        return responseNode;
    }
}
