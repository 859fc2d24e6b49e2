package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The broadcasters of a game (its BroadcasterUrls element): the logo URL of each, in feed order.
 */
public class Broadcaster implements Serializable {

    public final ArrayList<String> urls = new ArrayList<>();

    public Broadcaster(Node node) {
        for (Node url : node.getChildrenWithName("Url")) {
            urls.add(url.text);
        }
    }
}
