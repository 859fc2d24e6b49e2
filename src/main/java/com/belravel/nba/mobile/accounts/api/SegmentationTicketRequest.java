/*
 * Requests a segmentation ticket by POSTing the cached access ticket as a JSON body to the signon
 * ticket path on the segmentation base URL. The query map holds the app id plus the default
 * parameters. The headers declare a JSON body, ask for an XML reply and close the connection. The
 * reply node is wrapped in a SegmentationTicket.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.data.SegmentationTicket;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a segmentation ticket for the cached access ticket.
 */
public class SegmentationTicketRequest extends AbstractSSORestMethod<SegmentationTicket>
{
    private static final String SEGMENTATION_TICKET_ENDPOINT = "/rest-common/signon/ticket";

    @Override
    protected Request buildRequest()
    {
        String endPoint = BelravelAccountManager.SEGMENTATION_BASE_URL + SEGMENTATION_TICKET_ENDPOINT;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/xml");
        headers.put("Connection", "close");

        // The app id is put first and the defaults are added after it, so a default entry keyed
        // "application" would replace the app id.
        HashMap<String, String> parameters = new HashMap<String, String>(1);
        parameters.put("application", Config.APP_ID);
        parameters.putAll(ConnectionFactory.DEFAULT_PARAMETERS);

        JSONObject Root = new JSONObject();
        JSONObject UMS = new JSONObject();
        try
        {
            UMS.put("Ticket", BelravelAccountManager.getCachedAccessTicket());
            Root.put("UMS", UMS);
        }
        catch (JSONException e) {}
        Root.toString();

        // The JSON text is built by String.format. A ticket of "abc" gives
        // {"UMS":{"Ticket":"abc"}}, and a null ticket gives {"UMS":{"Ticket":"null"}}.
        String json = String.format("{\"UMS\":{\"Ticket\":\"%s\"}}", BelravelAccountManager.getCachedAccessTicket());
        return new Request(ConnectionFactory.RequestMethod.POST, endPoint, headers, parameters, json);
    }

    /**
     * The reply node is handed whole to SegmentationTicket, which does the parsing.
     */
    @Override
    protected SegmentationTicket handleSuccessfulResponse(SSOResponse response)
    {
        return new SegmentationTicket(response.getResponseNode());
    }


    class Ticket {

    }
}
