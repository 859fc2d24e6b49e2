/*
 * Builds a Serializable model of one overlay from an XML Node. It reads the Id attribute and each
 * OverlayItem child, and within each OverlayItem it reads the Item children, each with a Url
 * child's text and a FormFactors attribute. Serializable lets the whole tree be passed in a
 * fragment argument bundle.
 */
package com.belravel.common.android.onboarding.intructionaloverlay.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Overlay implements Serializable {
    private String id;
    private List<OverlayItem> overlayItems = new ArrayList<>();

    public Overlay(Node node) {
        for(Node overlayItemNode:node.getChildrenWithName("OverlayItem")){
            overlayItems.add(new OverlayItem(overlayItemNode));
        }
        this.id = node.getAttributeWithName("Id");
    }

    public String getId() {
        return id;
    }

    public List<OverlayItem> getOverlayItems() {
        return overlayItems;
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to its enclosing Overlay, and
     * that Overlay is serialized along with it.
     */
    public class OverlayItem implements Serializable {
        private List<Item> items = new ArrayList<>();

        public OverlayItem(Node node) {
            for(Node itemNode: node.getChildrenWithName("Item")){
                items.add(new Item(itemNode));
            }
        }

        public List<Item> getItems() {
            return items;
        }
    }

    public class Item implements Serializable {
        private String url;
        private String formfactor;

        public Item(Node node) {
            this.url = node.getTextForChild("Url");
            this.formfactor = node.getAttributeWithName("FormFactors");
        }

        public String getUrl() {
            return url;
        }

        public String getFormfactor() {
            return formfactor;
        }
    }
}
