/*
 * Holds one HTTP call to the server. Each method's buildRequest creates it, and
 * AbstractSSORestMethod.execute reads it to open the connection.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.network.ConnectionFactory;

import java.util.Map;

/**
 * One HTTP request to the SSO server: method, endpoint, headers, query parameters and body.
 */
public class Request {

    public final ConnectionFactory.RequestMethod method;
    public final String url;
    public final Map<String, String> headers;
    /**
     * Null when the query parameters are already on the URL, as in the POST methods; the body is
     * null for a GET.
     */
    public final Map<String, String> parameters;
    public final String body;

    public Request(ConnectionFactory.RequestMethod method, String url, Map<String, String> headers,
                   Map<String, String> parameters, String body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.parameters = parameters;
        this.body = body;
    }
}
