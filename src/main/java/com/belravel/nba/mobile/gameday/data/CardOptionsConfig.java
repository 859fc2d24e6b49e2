package com.belravel.nba.mobile.gameday.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The game-day experiences a fan can choose from (Item elements, directly or under an Items
 * element): each one's title, image and the path of its card list.
 */
public class CardOptionsConfig {

    public static class GamedayConfigItem {
        private final String title;
        private final String imageUrl;
        private final String path;

        GamedayConfigItem(Node node) {
            title = node.getTextForChild("Title");
            imageUrl = node.getTextForChild("ImageUrl");
            path = node.getTextForChild("Path");
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPath() {
            return path;
        }
    }

    private final ArrayList<GamedayConfigItem> items = new ArrayList<>();

    public CardOptionsConfig(Node root) {
        Node parent = root.hasChildWithName("Items") ? root.getChildWithName("Items") : root;
        for (Node item : parent.getChildrenWithName("Item")) {
            items.add(new GamedayConfigItem(item));
        }
    }

    public ArrayList<GamedayConfigItem> getItems() {
        return items;
    }
}
