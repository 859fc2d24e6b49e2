/*
 * Represents a stored payment method mapped from JSON, with its identifier, display text, image
 * link, balance and flags for default and removable. The name, the default flag and the
 * Authorize.Net token can be changed after loading, while the other fields have only getters.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class PaymentMethod implements Serializable {

    @SerializedName("Identifier")
    private String identifier;

    @SerializedName("Name")
    private String name;

    @SerializedName("Description")
    private String description;

    @SerializedName("ImageURL")
    private String imageURL;

    /**
     * BigDecimal keeps the balance exact for money; it is null when the JSON has no Balance key.
     */
    @SerializedName("Balance")
    private BigDecimal balance;

    /**
     * Named mDefault because default is a Java keyword; setDefault lets the flag be changed after
     * loading.
     */
    @SerializedName("Default")
    private boolean mDefault;

    @SerializedName("Removable")
    private boolean removable;

    /**
     * The only processor token on this type, under the same JSON key as in PaymentMethodRequest.
     */
    @SerializedName("AuthorizeNETToken")
    private String authorizeNETToken;

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public boolean isDefault() {
        return mDefault;
    }

    public void setDefault(boolean isDefault) {
        this.mDefault = isDefault;
    }

    public boolean isRemovable() {
        return removable;
    }

    public String getAuthorizeNETToken() {
        return authorizeNETToken;
    }

    public void setAuthorizeNETToken(String authorizeNETToken) {
        this.authorizeNETToken = authorizeNETToken;
    }
}
