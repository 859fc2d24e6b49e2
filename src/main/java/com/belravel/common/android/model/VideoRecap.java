package com.belravel.common.android.model;

import java.io.Serializable;

/** A game's video recap: the video's id and URL. */
public class VideoRecap implements Serializable {
    public String id;
    public String video_url;

    public VideoRecap(String id, String videoUrl) {
        this.id = id;
        this.video_url = videoUrl;
    }
}
