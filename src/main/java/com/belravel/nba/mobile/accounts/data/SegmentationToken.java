package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;

/**
 * The token the servers segment the user by, with when it was issued and how long until it is
 * refreshed (both in milliseconds).
 */
public class SegmentationToken implements Serializable, SSOResource {

    private final String token;
    private final long issueTime;
    private final long refreshInterval;

    /** A token as the SSO server answers it: Token, and ValidSpan in seconds. */
    public SegmentationToken(Node node) {
        this(node.getTextForChild("Token"), node.getLongChildWithName("ValidSpan", 0) * 1000L);
    }

    public SegmentationToken(String token, long refreshInterval) {
        this.token = token;
        this.issueTime = System.currentTimeMillis();
        this.refreshInterval = refreshInterval;
    }

    public String getToken() {
        return token;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }
}
