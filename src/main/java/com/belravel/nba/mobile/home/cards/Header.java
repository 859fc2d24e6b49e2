package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

/**
 * A card's section header element, read from an XML node
 *
 */
public class Header {
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String analyticsId;
    private final Link link;
    private final String internalName;

    /**
     * Every field is read once from its named child element and never changes afterwards. A Link
     * is always constructed from the Link child, so getLink never returns null.
     */
    public Header(Node node) {
        title = node.getTextForChild("Title");
        description = node.getTextForChild("Description");
        iconUrl = node.getTextForChild("IconURL");
        // The analytics ID is read from the IconAnalyticsId child, not from a child named
        // AnalyticsId.
        analyticsId = node.getTextForChild("IconAnalyticsId");
        link = new Link(node.getChildWithName("Link"));
        internalName = node.getTextForChild("InternalName");
    }

    /**
     * Get the header icon URL
     *
     * @return Icon url string
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Get the title of the card
     *
     * @return Title of the card
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the analytics ID
     *
     * @return analytics ID custom type for the given header
     */
    public String getAnalyticsId() {
        return analyticsId;
    }

    /**
     * Get the description for the card header
     * @return The description of the header
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the link for the header section
     * @return The Link object for the header
     */
    public Link getLink() {
        return link;
    }

    public String getInternalName() {
        return internalName;
    }
}
