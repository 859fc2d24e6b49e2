/*
 * Builds one entry from an XML node and keeps it as fixed public fields. The Type attribute picks
 * a ViewType, each named child's text fills the matching string, GradientEnabled becomes a
 * boolean, and each Trait child is matched to an AccessibilityTraits constant. Values that match
 * nothing fall back to Unknown or are dropped, so parsing one node never fails on an unknown type
 * or trait.
 */
package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.accessibility.AccessibilityTraits;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One entry of a Views card (a thumbnail, a menu item, a game page of a pager ...), read from a
 * View element of the card's Views.
 */
public class View implements Serializable {

    public enum ViewType {
        Thumbnail,
        MenuItem,
        GameMatchup,
        GameStats,
        GameFlow,
        ShotTracker,
        Drive,
        Uber,
        Unknown
    }

    public final ViewType type;
    public final String id;
    public final String title;
    public final String description;
    public final String imageUrl;
    public final String URL;
    public final String analyticsId;
    public final String internalName;
    public final String accessibilityText;
    public final boolean gradientEnabled;
    private final ArrayList<AccessibilityTraits> accessibilityTraitsList = new ArrayList<>();

    public View(Node node) {
        ViewType viewType;
        try {
            // The attribute must match a constant's name exactly, case included: "Drive" gives
            // Drive, while "drive" or an unlisted name falls to Unknown below.
            viewType = ViewType.valueOf(node.getAttributeWithName("Type"));
        } catch (IllegalArgumentException e) {
            viewType = ViewType.Unknown;
        }
        type = viewType;
        id = node.getTextForChild("ID");
        title = node.getTextForChild("Title");
        description = node.getTextForChild("Description");
        imageUrl = node.getTextForChild("ImageURL");
        URL = node.getTextForChild("URL");
        analyticsId = node.getTextForChild("AnalyticsId");
        internalName = node.getTextForChild("InternalName");
        accessibilityText = node.getTextForChild("AccessibilityText");
        gradientEnabled = node.getBooleanChildWithName("GradientEnabled");
        // Trait children are read in document order, so the list keeps the feed's order of traits.
        for (Node trait : node.getChildWithName("AccessibilityTraits").getChildrenWithName("Trait")) {
            try {
                // Trimming and upper-casing with Locale.ROOT makes the match ignore case and
                // surrounding spaces, for example " button " is looked up as BUTTON, with no
                // device-locale case rules involved.
                accessibilityTraitsList.add(AccessibilityTraits.valueOf(trait.text.trim().toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException ignored) {
                // traits this version does not know are left out
            }
        }
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes the list changes this entry's
     * traits.
     */
    public ArrayList<AccessibilityTraits> getAccessibilityTraitsList() {
        return accessibilityTraitsList;
    }
}
