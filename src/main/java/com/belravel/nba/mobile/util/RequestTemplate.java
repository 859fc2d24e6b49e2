/*
 * Request description deserialized by Gson from fields marked @Expose, then turned into a
 * ConnectionFactory method, headers and body bytes. getHeaders swaps a placeholder
 * X-BelraVel-Ticket value for a live ticket from the matching manager before the headers are
 * handed out.
 */
package com.belravel.nba.mobile.util;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.loyalty.LoyaltyManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.personalizedjersey.PersonalizedJerseyManager;
import com.belravel.nba.mobile.picks.PicksManager;
import com.belravel.nba.mobile.survey.SurveyManager;

import java.util.HashMap;
import java.util.Map;

public class RequestTemplate {

    @Expose
    @SerializedName("method")
    public String method;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("headers")
    public Map<String, String> headers = new HashMap<>();

    @Expose
    @SerializedName("queryParameters")
    public Map<String, String> queryParameters = new HashMap<>();

    @Expose
    @SerializedName("data")
    public String data;


    public ConnectionFactory.RequestMethod getMethod() {
        // Matched case-insensitively; any method name not listed is sent as POST.
        switch (method.toUpperCase()) {
            case "POST":
                return ConnectionFactory.RequestMethod.POST;
            case "PUT":
                return ConnectionFactory.RequestMethod.PUT;
            case "GET":
                return ConnectionFactory.RequestMethod.GET;
            case "DELETE":
                return ConnectionFactory.RequestMethod.DELETE;
            default:
                return ConnectionFactory.RequestMethod.POST;
        }
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        // Runs only when the ticket header is present, and edits the map in place, so the
        // placeholder is gone after the first call.
        if(headers != null && !headers.isEmpty() && headers.containsKey("X-BelraVel-Ticket")) {
            try{
                switch (headers.get("X-BelraVel-Ticket")) {
                    case "{{SSO_TICKET}}":
                        headers.put("X-BelraVel-Ticket", BelravelAccountManager.getCachedAccessTicket());
                        break;
                    case "{{LOYALTY_TICKET}}":
                        headers.put("X-BelraVel-Ticket", LoyaltyManager.getInstance().getLoyaltyTicket());
                        break;
                    case "{{AR_TICKET}}":
                        headers.put("X-BelraVel-Ticket", PersonalizedJerseyManager.getInstance().getTicket());
                        break;
                    case "{{PICKS_TICKET}}":
                        headers.put("X-BelraVel-Ticket", PicksManager.getInstance().getTicket());
                        break;
                    case "{{MEDIA_TICKET}}":
                        headers.put("X-BelraVel-Ticket", SurveyManager.getInstance().getSurveyTicket());
                        break;
                    // Any value that is not one of the placeholders above gets the cached account
                    // ticket.
                    default:
                        headers.put("X-BelraVel-Ticket", BelravelAccountManager.getCachedAccessTicket());
                        break;
                }
            } catch (Exception e) {
                Log.d("RequestTemplate", "set generic sso ticket if any of the above fails");
                headers.put("X-BelraVel-Ticket", BelravelAccountManager.getCachedAccessTicket());
            }
        }
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    public void setQueryParameters(Map<String, String> queryParameters) {
        this.queryParameters = queryParameters;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Encoded with the platform default charset; a null body stays null.
     */
    public byte[] getData() {
        return data == null ? null : data.getBytes();
    }
}
