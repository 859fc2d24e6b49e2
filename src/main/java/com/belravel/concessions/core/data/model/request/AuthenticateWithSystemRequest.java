/*
 * Carries a username, password, first name and last name for authenticating against a system. All
 * four are set once through the constructor and have no setters.
 */
package com.belravel.concessions.core.data.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class AuthenticateWithSystemRequest implements Serializable {

    @SerializedName("Username")
    private String username;

    @SerializedName("Password")
    private String password;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * No argument is checked, so null or empty values go into the request unchanged.
     */
    public AuthenticateWithSystemRequest(String username, String password, String firstName, String lastName) {

        this.username = username;

        this.password = password;

        this.firstName = firstName;

        this.lastName = lastName;

    }
}
