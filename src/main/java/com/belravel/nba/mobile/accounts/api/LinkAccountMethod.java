/*
 * Links a third-party account to the signed-in user. buildRequest writes the type and credentials
 * into an XML LinkRequest posted to the link path, and the default headers carry the user's ticket
 * when one is cached. A 200 answer yields no resource, so the caller reads the outcome from the
 * response in SSORestMethodResult.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.thirdparty.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * Links a third-party account (its type and credentials) to the signed-in user's account; the
 * server checks the credentials with the third party and keeps the link.
 */
public class LinkAccountMethod extends AbstractSSORestMethod<SSOResource> {

    private static final String PATH_LINK = "/link";

    private final AccountCredentials credentials;

    public LinkAccountMethod(AccountCredentials credentials) {
        mRequestType = AccountRequestType.LINK_ACCOUNT;
        this.credentials = credentials;
    }

    @Override
    protected Request buildRequest() {
        // The type goes through String.valueOf, so a null type is written as "null". Any other
        // null credential becomes an empty element through escape: a null token gives
        // "<Token></Token>".
        String body = "<LinkRequest><Type>" + escape(String.valueOf(credentials.accountType)) + "</Type><Credentials><Identity>"
                + escape(credentials.accountId) + "</Identity><Passphrase>" + escape(credentials.accountPass)
                + "</Passphrase><Token>" + escape(credentials.token) + "</Token></Credentials></LinkRequest>";
        String endpoint = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_LINK,
                ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, endpoint, getDefaultHeaders(), null, body);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        // Success carries nothing beyond the 200 status.
        return null;
    }

    private static String escape(String text) {
        // Unlike the escape used for sign-in, this one accepts null and gives "".
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
