/*
 * Carries a UUID, an access key, a map of extra string parameters and an optional SSO ticket. The
 * four-argument constructor chains to the three-argument one and then adds the ticket, which
 * otherwise stays null.
 */
package com.belravel.concessions.core.data.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class TicketRequest implements Serializable {

    @SerializedName("UUID")
    private String uuid;

    @SerializedName("AccessKey")
    private String accessKey;

    /**
     * String keys to string values, written as a JSON object under ExtraParameters and kept as
     * passed.
     */
    @SerializedName("ExtraParameters")
    private java.util.Map<String,String> extraParameters;

    @SerializedName("SSOTicket")
    private String ssoTicket;

    public String getUuid() {
        return uuid;
    }

    public String getAccessKey() {
        return accessKey;
    }


    public String getSsoTicket() {
        return ssoTicket;
    }

    public TicketRequest(String uuid, String accessKey, java.util.Map<String, String> extraParameters) {

        this.uuid = uuid;

        this.accessKey = accessKey;

        this.extraParameters = extraParameters;

    }

    public TicketRequest(String uuid, String accessKey, java.util.Map<String, String> extraParameters, String ssoTicket) {

        this(uuid, accessKey, extraParameters);

        this.ssoTicket = ssoTicket;

    }
}
