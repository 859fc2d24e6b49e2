package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

import java.util.HashMap;

/**
 * The deep-link redirects a feed lists: each Redirect child maps an Id to the YCUrl it opens.
 */
public class Redirects {

    private final HashMap<String, String> ycUrls = new HashMap<>();

    public Redirects(Node node) {
        for (Node redirect : node.getChildrenWithName("Redirect")) {
            ycUrls.put(redirect.getAttributeWithName("Id"), redirect.getAttributeWithName("YCUrl"));
        }
    }

    /** The YCUrl the redirect with this id opens, or null when none has it. */
    public String getRedirectYCUrl(String id) {
        return ycUrls.get(id);
    }
}
