/*
 * Gson-mapped, serializable record of one attendee: a first name and a child flag, read from the
 * JSON keys firstName and isChild and nested inside PatronUserData.
 */
package com.belravel.nba.mobile.fish.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PatronAttendee implements Serializable {

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("isChild")
    private boolean isChild;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setChild(boolean child) {
        isChild = child;
    }
}
