package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

/**
 * A filter button of a media feed: its title and the media type it filters to.
 */
public class ButtonItem {
    public String title;
    public String type;

    public ButtonItem(Node node) {
        title = node.getAttributeWithName("Title");
        type = node.getAttributeWithName("Type");
    }
}
