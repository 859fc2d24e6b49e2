package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A card's Parameters element: where its data comes from (a path of its own, or the ID of one of
 * the response's sources) and how many items it takes.
 */
public class Parameters implements Serializable {

    /**
     * Repetitions value of a card that repeats for as long as its source has items.
     */
    public static final int REPEAT_INFINITELY = -1;

    private String path;
    private String sourceID;
    private final int carouselMaxLength;
    private final int cluster;
    private final int repetitions;
    private final int gridNumColumns;
    private final int sourceStartIndex;
    private final int sourceEndIndex;
    private final String value;

    public Parameters(Node node) {
        path = node.getTextForChild("Path");
        sourceID = node.getTextForChild("SourceID");
        carouselMaxLength = node.getIntChildWithName("CarouselMaxLength", 10);
        cluster = node.getIntChildWithName("Cluster", 1);
        repetitions = node.getIntChildWithName("Repetitions", REPEAT_INFINITELY);
        gridNumColumns = Math.max(1, node.getIntChildWithName("GridNumColumns", 2));
        sourceStartIndex = node.getIntChildWithName("SourceStartIndex", 0);
        sourceEndIndex = node.getIntChildWithName("SourceEndIndex", Integer.MAX_VALUE - 1) + 1;
        value = node.getTextForChild("Value");
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public int getCarouselMaxLength() {
        return carouselMaxLength;
    }

    /**
     * How many repeat cards one repetition block adds.
     */
    public int getCluster() {
        return cluster;
    }

    /**
     * How many blocks a repetition card adds in all, or REPEAT_INFINITELY.
     */
    public int getRepetitions() {
        return repetitions;
    }

    public boolean repeatsInfinitely() {
        return repetitions == REPEAT_INFINITELY;
    }

    public int getGridNumColumns() {
        return gridNumColumns;
    }

    public int getSourceStartIndex() {
        return sourceStartIndex;
    }

    public int getSourceEndIndex() {
        return sourceEndIndex;
    }

    public String getValue() {
        return value;
    }
}
