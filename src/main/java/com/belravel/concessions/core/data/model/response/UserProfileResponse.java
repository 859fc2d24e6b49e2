/*
 * Returned by user/profile: the user's profile plus a default seat location, the value that the
 * PUT to user/location/{venueLocationID} targets by ID.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class UserProfileResponse implements Serializable {

    @SerializedName("UserProfile")
    private UserProfile userProfile;

    @SerializedName("DefaultSeatLocation")
    private Location defaultSeatLocation;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public Location getDefaultSeatLocation() {
        return defaultSeatLocation;
    }
}
