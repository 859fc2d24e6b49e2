/*
 * Holds a user's name, email and phone number as mapped to JSON. Unlike read-only models such as
 * Product, every field here has a setter, so the profile can be changed after loading.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class UserProfile implements Serializable {

    @SerializedName("Name")
    private String name;

    @SerializedName("Email")
    private String email;

    /**
     * Stored as given; no setter here checks its format.
     */
    @SerializedName("PhoneNumber")
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
