/*
 * Holds a venue's id, name and price symbol, the names of the delivery and payment types it
 * offers, and its metadata entries. Gson fills each field from the key named on it.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class Venue implements Serializable {

    @SerializedName("VenueId")
    private String mVenueId;

    @SerializedName("Name")
    private String mName;

    @SerializedName("PriceSymbol")
    private String mPriceSymbol;

    @SerializedName("DeliveryTypes")
    private List<String> mDeliveryTypes;

    @SerializedName("PaymentTypes")
    private List<String> mPaymentTypes;

    @SerializedName("Metadata")
    private List<Metadata> mMetadataList;

    public String getVenueId() {
        return mVenueId;
    }

    public String getName() {
        return mName;
    }

    public String getPriceSymbol() {
        return mPriceSymbol;
    }

    public List<String> getDeliveryTypes() {
        return mDeliveryTypes;
    }

    public List<String> getPaymentTypes() {
        return mPaymentTypes;
    }

    public List<Metadata> getMetadataList() {
        return mMetadataList;
    }

    /**
     * The metadata list is left out of this summary. The two string lists print through
     * List.toString, for example [A, B], or print as null when their key was absent.
     */
    @Override
    public String toString() {
        return "Venue {" +
                "VenueId='" + mVenueId + '\'' +
                ", Name='" + mName + '\'' +
                ", PriceSymbol='" + mPriceSymbol + '\'' +
                ", DeliveryTypes=" + mDeliveryTypes +
                ", PaymentTypes=" + mPaymentTypes +
                '}';
    }
}
