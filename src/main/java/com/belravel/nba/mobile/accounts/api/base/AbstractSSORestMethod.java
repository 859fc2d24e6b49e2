package com.belravel.nba.mobile.accounts.api.base;

import android.text.TextUtils;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One call to the SSO server: a subclass builds the request and turns a successful (200) response
 * into its resource; any other answer becomes an SSOErrorResponse with no resource.
 */
public abstract class AbstractSSORestMethod<T extends SSOResource> {

    protected AccountRequestType mRequestType;

    /** Set by a method whose answer must come from the server; execute never reads SSO answers from a cache. */
    protected boolean bypassCache;

    protected abstract Request buildRequest();

    protected abstract T handleSuccessfulResponse(SSOResponse response);

    public AccountRequestType getRequestType() {
        return mRequestType;
    }

    /**
     * XML both ways, and the signed-in user's ticket when there is one.
     */
    protected Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/xml; charset=utf-8");
        headers.put("Accept", "application/xml");
        String ticket = BelravelAccountManager.getCachedAccessTicket();
        if (!TextUtils.isEmpty(ticket)) {
            headers.put("Authorization", "Bearer " + ticket);
        }
        return headers;
    }

    public SSORestMethodResult<T> execute() {
        Request request = buildRequest();
        Connection connection = ConnectionFactory.getConnection(request.url, request.method,
                request.body == null ? null : request.body.getBytes(StandardCharsets.UTF_8),
                request.headers, request.parameters, false, false);
        Node node = connection.data == null ? new Node() : NodeFactory.nodeFromBytes(connection.data);
        if (node == null) node = new Node();
        if (!connection.dataValid) {
            return new SSORestMethodResult<>(new SSOErrorResponse(connection.code, node), null);
        }
        if (connection.code == 200) {
            SSOResponse response = new SSOResponse(connection.code, node);
            return new SSORestMethodResult<>(response, handleSuccessfulResponse(response));
        }
        return new SSORestMethodResult<>(new SSOErrorResponse(connection.code, node), null);
    }
}
