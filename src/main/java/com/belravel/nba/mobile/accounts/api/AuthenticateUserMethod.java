/*
 * Signs in with an identity and passphrase at the SSO server's login path. buildRequest writes
 * them into an XML LoginRequest body, posted with the default query parameters and
 * AbstractSSORestMethod's default headers. handleSuccessfulResponse turns the answer's Ticket and
 * ValidSpan into an AuthTicketInfo marked authenticated and refreshable, and not account-created.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;

/**
 * Signs in with an email identity and a passphrase; the server answers with a ticket and the span
 * it is valid for.
 */
public class AuthenticateUserMethod extends AbstractSSORestMethod<AuthTicketInfo> {

    private static final String PATH_LOGIN = "/login";

    private final String identity;
    private final String passphrase;

    public AuthenticateUserMethod(String identity, String passphrase) {
        mRequestType = AccountRequestType.AUTHENTICATE;
        // Null becomes "", so escape and the body never meet null; empty credentials are still
        // sent.
        this.identity = identity == null ? "" : identity;
        this.passphrase = passphrase == null ? "" : passphrase;
    }

    @Override
    protected Request buildRequest() {
        // escape rewrites &, < and >, so a value cannot open or close XML elements: "a<b" is sent
        // as "a&lt;b". & is replaced first so the entities added later are not escaped again.
        String body = "<LoginRequest><Credentials><Identity>" + escape(identity) + "</Identity><Passphrase>"
                + escape(passphrase) + "</Passphrase></Credentials></LoginRequest>";
        // The default parameters go on the URL itself, because this Request's parameter map is
        // null.
        String endpoint = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_LOGIN,
                ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, endpoint, getDefaultHeaders(), null, body);
    }

    @Override
    protected AuthTicketInfo handleSuccessfulResponse(SSOResponse response) {
        Node node = response.getResponseNode();
        // ValidSpan is in seconds; AuthTicketInfo turns it into an absolute expiry time.
        return new AuthTicketInfo(node.getTextForChild("Ticket"), node.getTextForChild("ValidSpan"), true, true, false);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
