/*
 * Carries the card-entry settings returned by bambora/configuration: one passcode string and three
 * flags saying which inputs to collect.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class BamboraConfigurationResponse implements Serializable {

    @SerializedName("PaymentPasscode")
    private String paymentPasscode;

    /**
     * Booleans default to false, so a response that omits CollectCVV, CollectPostalCode or
     * UseCardIO reads the same as one that sends false.
     */
    @SerializedName("CollectCVV")
    private boolean collectCVV;

    @SerializedName("CollectPostalCode")
    private boolean collectPostalCode;

    @SerializedName("UseCardIO")
    private boolean useCardIO;

    public String getPaymentPasscode() {
        return paymentPasscode;
    }

    public boolean isCollectCVV() {
        return collectCVV;
    }

    public boolean isCollectPostalCode() {
        return collectPostalCode;
    }

    public boolean isUseCardIO() {
        return useCardIO;
    }
}
