package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The preview of a game not yet started: its date and time, network, week and location.
 */
public class Preview implements Serializable {

    public final String date;
    public final String time;
    public final String network;
    public final String week;
    public final String location;

    public Preview(Node node) {
        date = node.getTextForChild("Date");
        time = node.getTextForChild("Time");
        network = node.getTextForChild("Network");
        week = node.getTextForChild("Week");
        location = node.getTextForChild("Location");
    }
}
