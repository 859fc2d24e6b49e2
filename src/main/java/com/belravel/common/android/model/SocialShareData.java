package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The Social block of a feed item: whether it may be shared, and the URL and text a share uses.
 * An item is shareable unless the block says otherwise.
 */
public class SocialShareData implements Serializable {
    public boolean isShareable;
    public String url;
    public String text;

    public SocialShareData(Node node) {
        if (node == null) node = new Node();
        String shareable = node.getTextForChild("Shareable");
        if (shareable == null || shareable.isEmpty()) shareable = node.getAttributeWithName("Shareable");
        isShareable = shareable == null || shareable.isEmpty() || Boolean.parseBoolean(shareable);
        url = text(node, "Url");
        text = text(node, "Text");
    }

    private static String text(Node node, String name) {
        String value = node.getTextForChild(name);
        if (value == null || value.isEmpty()) value = node.getTextForChild(name.toUpperCase(java.util.Locale.US));
        return value == null ? "" : value;
    }
}
