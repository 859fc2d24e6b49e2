/*
 * Parses a tennis player's detail node into public fields. These are the id and push tag, the
 * player card, a career stat and the list of matches together with the Matches Name attribute.
 * They also include the media buttons from the Button children of RecentMediaButtons and the media
 * items from the Item children of RecentMedia. Each list is built fresh in the constructor in node
 * order.
 */
package com.belravel.nba.mobile.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.scores.data.Game;

import java.util.ArrayList;
import java.util.List;

public class TennisPlayerDetailData {

    public static String ID = "Id";
    public static String PUSH_TAG = "PushTag";
    public static String PLAYER_CARD = "PlayerCard";
    public static String PLAYER_STAT_1 = "PlayerCardStats1";
    public static String STAT = "Stat";
    public static String MATCHES = "Matches";
    public static String GAME = "Game";
    public static String NAME = "Name";
    public static String RECENT_MEDIA = "RecentMedia";

    public static String NODE_MEDIA_ITEM = "Item";
    /**
     * Same tag value as RECENT_MEDIA; the constructor uses this one.
     */
    public static String NODE_MEDIA = "RecentMedia";

    public String id;
    public String pushTag;
    public TennisPlayerCard playerCard;
    public TennisPlayerCareerStat careerStat;
    public List<TennisPlayerMediaButton> tennisPlayerMediaButtonList;
    public List<com.belravel.nba.mobile.scores.data.Game> matches;
    public String matchesName;
    public ArrayList<MediaItem> mediaItems;

    public TennisPlayerDetailData(Node node)
    {
        this.id = node.getTextForChild(ID);
        this.pushTag = node.getTextForChild(PUSH_TAG);
        this.playerCard = new TennisPlayerCard(node.getChildWithName(PLAYER_CARD));
        // The career stat comes from the Stat child nested inside PlayerCardStats1.
        this.careerStat = new TennisPlayerCareerStat(node.getChildWithName(PLAYER_STAT_1).getChildWithName(STAT));
        this.matches = new ArrayList<com.belravel.nba.mobile.scores.data.Game>();
        Node matchNode = node.getChildWithName(MATCHES);
        // The match list's label is read from the Name attribute of the Matches node, not from a
        // child element.
        matchesName = matchNode.getAttributeWithName(NAME);
        for (Node n : matchNode.getChildrenWithName(GAME))
        {
            // Each Game child is parsed by the scores Game class.
            this.matches.add(new com.belravel.nba.mobile.scores.data.Game(n));
        }
        this.tennisPlayerMediaButtonList = new ArrayList<TennisPlayerMediaButton>();
        Node button = node.getChildWithName("RecentMediaButtons");
        for (Node n : button.getChildrenWithName("Button"))
        {
            this.tennisPlayerMediaButtonList.add(new TennisPlayerMediaButton(n));
        }
        this.mediaItems = new ArrayList<>();
        Node mediaNode = node.getChildWithName(NODE_MEDIA);
        for (Node n : mediaNode.getChildrenWithName(NODE_MEDIA_ITEM))
        {
            this.mediaItems.add(new MediaItem(n));
        }
    }

}
