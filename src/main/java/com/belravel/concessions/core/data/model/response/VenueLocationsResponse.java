/*
 * Holds the venue's locations from venue/locations as a single root Location, alongside a message
 * string and a list of header strings.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class VenueLocationsResponse implements Serializable {

    @SerializedName("Message")
    private String message;

    /**
     * Keeps JSON array order; a missing key leaves it null.
     */
    @SerializedName("Headers")
    private List<String> headers;

    @SerializedName("RootLocation")
    private Location rootLocation;

    public String getMessage() {
        return message;
    }

    public List<String> getHeaders() {
        return headers;
    }

    public Location getRootLocation() {
        return rootLocation;
    }
}
