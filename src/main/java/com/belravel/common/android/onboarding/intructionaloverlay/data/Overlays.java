package com.belravel.common.android.onboarding.intructionaloverlay.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * The instructional overlay config: one Overlay for each Overlay element, in config order.
 */
public class Overlays {
    private final List<Overlay> overlayList = new ArrayList<>();

    public Overlays(Node node) {
        if (node == null) return;
        for (Node overlayNode : node.getChildrenWithName("Overlay")) {
            overlayList.add(new Overlay(overlayNode));
        }
    }

    public List<Overlay> getOverlayList() {
        return overlayList;
    }
}
