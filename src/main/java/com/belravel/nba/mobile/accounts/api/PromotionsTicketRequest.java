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
 * Exchanges the user's access ticket for a ticket of the promotions server, which authorizes the
 * picks and promotion reward requests.
 */
public class PromotionsTicketRequest extends AbstractSSORestMethod<PromotionsTicketRequest.PromotionsTicket> {

    private static final String TICKET_ENDPOINT = "/ticket";

    private final String accessTicket;

    public PromotionsTicketRequest(String accessTicket) {
        this.accessTicket = accessTicket == null ? "" : accessTicket;
    }

    @Override
    protected Request buildRequest() {
        Map<String, String> headers = getDefaultHeaders();
        HashMap<String, String> parameters = new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS);
        String body = "<TicketRequest><Ticket>" + accessTicket + "</Ticket></TicketRequest>";
        return new Request(ConnectionFactory.RequestMethod.POST, Config.PROMOTIONS_URL + TICKET_ENDPOINT, headers, parameters, body);
    }

    @Override
    protected PromotionsTicket handleSuccessfulResponse(SSOResponse response) {
        return new PromotionsTicket(response.getResponseNode().getTextForChild("Ticket"));
    }

    /** The promotions server's ticket. */
    public static class PromotionsTicket implements SSOResource {
        public final String ticket;

        public PromotionsTicket(String ticket) {
            this.ticket = ticket;
        }
    }
}
