package com.belravel.common.android.radio;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The radio config: its streams, in config order (the Stream elements, directly or under a
 * Streams element).
 */
public class RadioData extends ArrayList<Stream> {
    public RadioData(Node root) {
        if (root == null) return;
        Node parent = root.hasChildWithName("Streams") ? root.getChildWithName("Streams") : root;
        for (Node streamNode : parent.getChildrenWithName("Stream")) {
            add(new Stream(streamNode));
        }
    }
}
