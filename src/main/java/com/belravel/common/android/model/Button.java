/*
 * Reads a feed item's button from a node, taking each field from a child element or else from an
 * attribute and trying alternate spellings in turn.
 */
package com.belravel.common.android.model;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** A button of a feed item: its title, its image and the link a tap opens. */
public class Button implements Serializable {
    private final String title;
    private final String imageURL;
    private final YCUrl ycUrl;

    public Button(Node node) {
        // A null node is replaced by a new Node, so the lookups below need no null checks.
        if (node == null) node = new Node();
        title = text(node, "Title");
        imageURL = text(node, "ImageURL", "ImageUrl");
        ycUrl = new YCUrl(text(node, "URL", "Url"));
    }

    /**
     * Names are tried in order, child before attribute; the first non-empty value wins, so an
     * empty ImageURL falls through to ImageUrl, and nothing found gives "".
     */
    private static String text(Node node, String... names) {
        for (String name : names) {
            String value = node.hasChildWithName(name) ? node.getTextForChild(name) : node.getAttributeWithName(name);
            if (value != null && !value.isEmpty()) return value;
        }
        return "";
    }

    public String getTitle() {
        return title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public YCUrl getYCUrl() {
        return ycUrl;
    }
}
