package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

/**
 * Represents a basic link with a label and a url
 *
 */
public class Link {

    private String label;
    private String url;

    /**
     * Reads the Label and URL children once; there are no setters, so values stay as read.
     */
    public Link(Node linkNode) {
        label = linkNode.getTextForChild("Label");
        url = linkNode.getTextForChild("URL");
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
