package com.belravel.nba.mobile.gamestats.boxscore.data;

import java.io.Serializable;

/**
 * A broadcaster's logo of a game: its image for light and dark backgrounds and the link a tap opens.
 */
public class BroadcastLogosModel implements Serializable {

    public final String imageUrl;
    public final String imageUrlDark;
    public final String clickthroughUrl;

    public BroadcastLogosModel(String imageUrl, String imageUrlDark, String clickthroughUrl) {
        this.imageUrl = imageUrl;
        this.imageUrlDark = imageUrlDark;
        this.clickthroughUrl = clickthroughUrl;
    }
}
