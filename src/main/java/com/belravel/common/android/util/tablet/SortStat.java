package com.belravel.common.android.util.tablet;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One cell of a stats table (a Stat element): the text it shows, and the value its column sorts
 * by (the Sort attribute, else the shown value). Cells whose sort values are numbers order by
 * number ("9" before "10"), a number comes before a blank or dash, and other text orders
 * alphabetically.
 */
public class SortStat implements Comparable<SortStat>, Serializable {

    private final String value;
    private final String sortValue;

    public SortStat(Node node) {
        String shown = node.hasAttributeWithName("Value") ? node.getAttributeWithName("Value") : node.text;
        value = shown == null ? "" : shown;
        sortValue = node.hasAttributeWithName("Sort") ? node.getAttributeWithName("Sort") : value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(SortStat other) {
        Double mine = number(sortValue);
        Double theirs = number(other.sortValue);
        if (mine != null && theirs != null) {
            return Double.compare(mine, theirs);
        }
        if (mine != null) {
            return -1;
        }
        if (theirs != null) {
            return 1;
        }
        return sortValue.compareToIgnoreCase(other.sortValue);
    }

    /** The number a value stands for ("45.5%" is 45.5), or null when it is no number. */
    private static Double number(String text) {
        String plain = text.trim();
        if (plain.endsWith("%")) {
            plain = plain.substring(0, plain.length() - 1);
        }
        try {
            return Double.parseDouble(plain);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
