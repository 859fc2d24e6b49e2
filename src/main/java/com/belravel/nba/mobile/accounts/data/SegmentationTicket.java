package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;

/**
 * The segmentation ticket the server gives for the user's access ticket.
 */
public class SegmentationTicket implements Serializable, SSOResource {

    public final String ticket;

    public SegmentationTicket(Node node) {
        this.ticket = node.getTextForChild("Ticket");
    }
}
