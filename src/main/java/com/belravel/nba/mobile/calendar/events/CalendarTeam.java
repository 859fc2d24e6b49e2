package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The team a schedule belongs to (a Team element): the side its game cells draw with its
 * tricode's logo and its name.
 */
public class CalendarTeam implements Serializable {

    public final String triCode;
    public final String name;

    public CalendarTeam(Node node) {
        triCode = node.getTextForChild("TriCode");
        name = node.getTextForChild("Name");
    }
}
