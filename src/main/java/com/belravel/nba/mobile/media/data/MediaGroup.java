/*
 * Builds one feed group from its XML node. Each Item child becomes a MediaItem, kept in feed
 * order. The has* flags record which of five media types the items use, so a caller can ask
 * without walking the list.
 */
package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A titled group of a media feed: its items in feed order, and which kinds of media it holds.
 */
public class MediaGroup extends ArrayList<MediaItem> {
    public String title;
    public boolean hasNews;
    public boolean hasVideo;
    public boolean hasAudio;
    public boolean hasPhotos;
    public boolean hasBlogs;

    public MediaGroup(Node node) {
        title = node.getAttributeWithName("Title");
        // The Title attribute comes first. When it is missing or empty, the text of a Title child
        // is used instead.
        if (title == null || title.isEmpty()) title = node.getTextForChild("Title");
        for (Node itemNode : node.getChildrenWithName("Item")) {
            MediaItem item = new MediaItem(itemNode);
            add(item);
            // An item with no type is still listed but sets no flag. A type outside the five cases
            // below also sets none.
            if (item.type == null) continue;
            switch (item.type) {
                case NEWS: hasNews = true; break;
                case VIDEO: hasVideo = true; break;
                case AUDIO: hasAudio = true; break;
                case PHOTOS: hasPhotos = true; break;
                case BLOG: hasBlogs = true; break;
                default: break;
            }
        }
    }
}
