package com.belravel.common.android.data;

import java.io.Serializable;

/**
 * A message of the app's inbox (the app's own messages and those third-party integrations
 * deliver): its id, title, text, the link it opens, when it came and whether it was read.
 */
public class Message implements Serializable {
    public String id;
    public String title;
    public String body;
    public String url;
    public long timestamp;
    public boolean read;

    public Message() {
    }

    public Message(String id, String title, String body, String url, long timestamp) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.url = url;
        this.timestamp = timestamp;
    }
}
