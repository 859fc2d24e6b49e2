/*
 * Trades the user's access ticket for a promotions ticket. buildRequest posts a small JSON body to
 * the promotions server's ticket path, with its own headers instead of getDefaultHeaders, and asks
 * for XML back. handleSuccessfulResponse reads the answer's Ticket child into a PromotionsTicket.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Exchanges the user's access ticket for a promotions ticket, which authorizes the promotions
 * server's calls (promotion data, reward entries, picks).
 */
public class PromotionsTicketRequest extends AbstractSSORestMethod<PromotionsTicketRequest.PromotionsTicket> {

    private static final String PROMOTIONS_TICKET_ENDPOINT = "/ticket";

    private final String accessTicket;

    public PromotionsTicketRequest(String accessTicket) {
        // A null access ticket becomes "", which is still sent.
        this.accessTicket = accessTicket == null ? "" : accessTicket;
    }

    @Override
    protected Request buildRequest() {
        // These headers are built here, so no Authorization header is added; the access ticket
        // travels only in the body.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/xml");
        Map<String, String> parameters = new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS);
        // The application id goes into a copy of the default parameters.
        parameters.put("application", Config.APP_ID);
        // The ticket is placed into the JSON as it stands: "abc" gives {"UMS":{"Ticket":"abc"}}.
        String json = String.format("{\"UMS\":{\"Ticket\":\"%s\"}}", accessTicket);
        return new Request(ConnectionFactory.RequestMethod.POST, Config.getPromotionsUrl() + PROMOTIONS_TICKET_ENDPOINT,
                headers, parameters, json);
    }

    @Override
    protected PromotionsTicket handleSuccessfulResponse(SSOResponse response) {
        return new PromotionsTicket(response.getResponseNode().getTextForChild("Ticket"));
    }

    /** The promotions ticket. */
    public static class PromotionsTicket implements SSOResource {
        public final String ticket;

        public PromotionsTicket(String ticket) {
            // A null ticket is stored as "", so the field is never null.
            this.ticket = ticket == null ? "" : ticket;
        }
    }
}
