/*
 * Builds the request for one password-reset step from the given request type and a
 * ForgotPasswordData. The step picks the path and how much of the data goes into the XML body: the
 * identity always, the PIN from validate on, and the new passphrase only at the end. Every step
 * posts with the default parameters on the URL, and success yields no resource.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;

/**
 * One step of a password reset: begin (the server sends a recovery PIN to the account's email),
 * validate (the PIN the user entered) or end (sets the new password with the PIN).
 */
public class PasswordResetMethod extends AbstractSSORestMethod<SSOResource> {

    private final ForgotPasswordData data;

    /**
     * The request type chooses the step: PW_RESET_BEGIN and PW_RESET_VALIDATE are matched by name,
     * and any other type builds the end request.
     */
    public PasswordResetMethod(AccountRequestType step, ForgotPasswordData data) {
        mRequestType = step;
        this.data = data;
    }

    @Override
    protected Request buildRequest() {
        String path;
        // ForgotPasswordData's fields start as "" and its setters turn null into "", so these
        // values reach escape without a null check.
        StringBuilder body = new StringBuilder("<PasswordResetRequest><Identity>").append(escape(data.getEmail())).append("</Identity>");
        switch (mRequestType) {
            case PW_RESET_BEGIN:
                path = "/password/begin";
                break;
            case PW_RESET_VALIDATE:
                path = "/password/validate";
                body.append("<Pin>").append(escape(data.getUserPinEntry())).append("</Pin>");
                break;
            // Any request type other than the two above lands here, not just the end step.
            default:
                path = "/password/end";
                body.append("<Pin>").append(escape(data.getUserPinEntry())).append("</Pin><Passphrase>")
                        .append(escape(data.getNewPassword())).append("</Passphrase>");
                break;
        }
        String endpoint = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + path,
                ConnectionFactory.DEFAULT_PARAMETERS);
        // The closing tag goes on last, after the elements the step added.
        return new Request(ConnectionFactory.RequestMethod.POST, endpoint, getDefaultHeaders(), null,
                body.append("</PasswordResetRequest>").toString());
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
