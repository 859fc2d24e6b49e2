/*
 * Holds one dashboard entry from the configuration JSON: a title, an icon name and a URL.
 * AXSConfiguration.getOptions reads these and turns the icon name into the SDK's
 * AXSDashboardOptionIcon.
 */
package com.belravel.integrations.flashseats.data;

import com.belrelia.sdk.fa.dashboard.AXSDashboardOptionIcon;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class to represent an AXS Dashboard Item
 */
public class AXSDashboardItem implements Serializable {
    /**
     * These are the icon names exactly as the JSON spells them. Note that "general" maps to
     * Generic.
     */
    private static final String NONE = "none";
    private static final String ACCOUNT_INFO = "accountInfo";
    private static final String MANAGE_TICKETS = "manageTickets";
    private static final String PAYMENT_PLAN = "paymentPlan";
    private static final String RETURNS = "returns";
    private static final String WAITLIST = "waitlist";
    private static final String RESERVATIONS = "reservations";
    private static final String OFFERS = "offers";
    private static final String GENERIC = "general";

    @SerializedName("title")
    private String title;

    /**
     * Represents the icon to display for this action
     */
    @SerializedName("icon")
    private String icon;

    /**
     * Represents the url to load for this action
     */
    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public AXSDashboardOptionIcon getOptionIcon() {
        return getAXSOptionIconFromString(icon);
    }

    public String getUrl() {
        return url;
    }

    public AXSDashboardOptionIcon getAXSOptionIconFromString(String iconString) {

        // A null name becomes "none", because a switch on a null String throws
        // NullPointerException. Matching is case-sensitive, so an unknown name such as "tickets",
        // or "AccountInfo" in a different case, falls to default and gives None.
        switch (iconString == null ? NONE : iconString) {
            case ACCOUNT_INFO:
                return AXSDashboardOptionIcon.AccountInfo;
            case MANAGE_TICKETS:
                return AXSDashboardOptionIcon.ManageTickets;
            case PAYMENT_PLAN:
                return AXSDashboardOptionIcon.PaymentPlan;
            case RETURNS:
                return AXSDashboardOptionIcon.Returns;
            case WAITLIST:
                return AXSDashboardOptionIcon.Waitlist;
            case RESERVATIONS:
                return AXSDashboardOptionIcon.Reservations;
            case OFFERS:
                return AXSDashboardOptionIcon.Offers;
            case GENERIC:
                return AXSDashboardOptionIcon.Generic;
            case NONE:
            default:
                return AXSDashboardOptionIcon.None;
        }
    }
}
