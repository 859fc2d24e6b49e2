/*
 * Carries the service ID string from ynzwallet/clientinfo; it is null when the ServiceId key is
 * absent.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class YNZWalletClientInfoResponse implements Serializable {

    @SerializedName("ServiceId")
    private String serviceId;

    public String getServiceId() {
        return serviceId;
    }
}
