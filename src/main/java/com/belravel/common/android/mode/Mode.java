package com.belravel.common.android.mode;

import android.text.TextUtils;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One mode of the app (a team or league the app can switch to): its id and name, the servers its
 * content comes from, and the logos and colours the switcher shows for it.
 */
public class Mode implements Serializable {
    private final String id;
    private final String name;
    private final String baseUrl;
    private final String cardsUrl;
    private final String adServerUrl;
    private final String titlebarLogoUrl;
    private final boolean isDefault;
    private final boolean isEnabled;
    private String primaryColor = "#000000";
    private String borderColor = "#FFFFFF";
    private String unselectedColor = "";
    private String appIconLogoUrl = "";
    private String selectedLogoUrl = "";
    private String unselectedLogoUrl = "";

    public Mode(String id, String name, String baseUrl, String cardsUrl, String adServerUrl, String titlebarLogoUrl,
                boolean isDefault, boolean isEnabled) {
        this.id = id;
        this.name = name;
        this.baseUrl = baseUrl;
        this.cardsUrl = cardsUrl;
        this.adServerUrl = adServerUrl;
        this.titlebarLogoUrl = titlebarLogoUrl;
        this.isDefault = isDefault;
        this.isEnabled = isEnabled;
    }

    /** Reads a Mode element of the modes config. */
    public Mode(Node node) {
        this(value(node, "Id"), value(node, "Name"), value(node, "BaseUrl"), value(node, "CardsUrl"),
                value(node, "AdServerUrl"), value(node, "TitlebarLogoUrl"),
                Boolean.parseBoolean(value(node, "Default")),
                !"false".equalsIgnoreCase(value(node, "Enabled")));
        String color = value(node, "PrimaryColor");
        if (!TextUtils.isEmpty(color)) primaryColor = color.startsWith("#") ? color : "#" + color;
        color = value(node, "BorderColor");
        if (!TextUtils.isEmpty(color)) borderColor = color.startsWith("#") ? color : "#" + color;
        color = value(node, "UnselectedColor");
        if (!TextUtils.isEmpty(color)) unselectedColor = color.startsWith("#") ? color : "#" + color;
        appIconLogoUrl = value(node, "AppIconLogoUrl");
        selectedLogoUrl = value(node, "SelectedLogoUrl");
        unselectedLogoUrl = value(node, "UnselectedLogoUrl");
    }

    /** An attribute of the node, or else the text of its child of that name. */
    private static String value(Node node, String name) {
        if (node.hasAttributeWithName(name)) return node.getAttributeWithName(name);
        String text = node.getTextForChild(name);
        return text == null ? "" : text;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCardsUrl() {
        return cardsUrl;
    }

    public String getAdServerUrl() {
        return adServerUrl;
    }

    public String getTitlebarLogoUrl() {
        return titlebarLogoUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    /** The colour behind unselected modes in the toggle switcher, "" when not set. */
    public String getUnselectedColor() {
        return unselectedColor;
    }

    public String getAppIconLogoUrl() {
        return appIconLogoUrl;
    }

    public String getSelectedLogoUrl() {
        return selectedLogoUrl;
    }

    public String getUnselectedLogoUrl() {
        return unselectedLogoUrl;
    }
}
