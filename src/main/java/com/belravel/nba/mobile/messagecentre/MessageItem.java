package com.belravel.nba.mobile.messagecentre;

import java.io.Serializable;

/**
 * A push message as the message center keeps it: its title, alert text, the push's payload (JSON,
 * whose "action" is the link it opens) and when it came (epoch milliseconds).
 */
public class MessageItem implements Serializable {
    public String title;
    public String alert;
    public String payload;
    public long receiveTime;

    public MessageItem(String title, String alert, String payload, long receiveTime) {
        this.title = title;
        this.alert = alert;
        this.payload = payload;
        this.receiveTime = receiveTime;
    }
}
