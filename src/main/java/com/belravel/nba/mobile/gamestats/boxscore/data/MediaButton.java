package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A watch or listen button of a game: its title and the link it opens.
 */
public class MediaButton implements Serializable {

    public final String title;
    public final YCUrl ycUrl;

    public MediaButton(Node node) {
        title = node.getTextForChild("Title");
        String url = node.getTextForChild("URL");
        ycUrl = url == null || url.isEmpty() ? null : new YCUrl(url);
    }
}
