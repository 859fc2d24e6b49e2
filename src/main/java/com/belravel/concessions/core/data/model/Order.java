/*
 * Holds one order as Gson reads it from JSON, each annotated field filled from the key named in
 * its @SerializedName, and exposes it through read-only getters. The tip amount is the one value
 * callers can change after parsing. The payment processors pass an Order into
 * CheckoutDialogFragment.newInstance, and Serializable lets the whole object travel as one value.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class Order implements Serializable {

    @SerializedName("UUID")
    private String mUUID;

    /**
     * Gson leaves a field at its Java default when its key is missing, so this boolean is then
     * false. The same holds for Errored, Resubmittable, PaymentRequired and DiscountsEnabled.
     */
    @SerializedName("Active")
    private boolean mActive;

    @SerializedName("Errored")
    private boolean mErrored;

    @SerializedName("Resubmittable")
    private boolean mResubmittable;

    @SerializedName("PaymentRequired")
    private boolean mPaymentRequired;

    /**
     * Money is held as BigDecimal, so a price such as 4.10 keeps its exact cents instead of taking
     * binary floating-point rounding.
     */
    @SerializedName("Total")
    private BigDecimal mTotal;

    @SerializedName("Subtotal")
    private BigDecimal mSubtotal;

    @SerializedName("DiscountsEnabled")
    private boolean mDiscountsEnabled;

    /**
     * An absent key leaves this list null rather than empty, so callers of getPriceBreakdowns and
     * getVendorOrders must check for null.
     */
    @SerializedName("PriceBreakdowns")
    private List<PriceBreakdown> mPriceBreakdowns;

    @SerializedName("VendorOrders")
    private List<VendorOrder> mVendorOrders;

    @SerializedName("TimePlaced")
    private Date mTimePlaced;

    @SerializedName("Action")
    private OrderAction mAction;

    @SerializedName("StatusMessage")
    private String mStatusMessage;

    @SerializedName("Tipping")
    private Tipping mTipping;

    private BigDecimal currentTipAmount;


    public String getUUID() {
        return mUUID;
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isErrored() {
        return mErrored;
    }

    public boolean isResubmittable() {
        return mResubmittable;
    }

    public boolean isPaymentRequired() {
        return mPaymentRequired;
    }

    public BigDecimal getTotal() {
        return mTotal;
    }

    public BigDecimal getSubtotal() {
        return mSubtotal;
    }

    public List<VendorOrder> getVendorOrders() {
        return mVendorOrders;
    }

    public boolean isDiscountsEnabled() {
        return mDiscountsEnabled;
    }

    public List<PriceBreakdown> getPriceBreakdowns() {
        return mPriceBreakdowns;
    }

    public Date getTimePlaced() {
        return mTimePlaced;
    }

    public OrderAction getAction() {
        return mAction;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public Tipping getTipping() {
        return mTipping;
    }

    public BigDecimal getCurrentTipAmount() {
        return currentTipAmount;
    }

    public void setCurrentTipAmount(BigDecimal currentTipAmount) {
        this.currentTipAmount = currentTipAmount;
    }
}
