/*
 * Builds one card from a Card element and holds what the card-list screens read from it. The
 * public constructor turns the CardType and ContentType attributes into enums, with Unknown as the
 * fallback. The private constructor reads the child elements into Parameters, Style, Layout,
 * Header, the View array and the additional key/value map. The card's data is attached afterwards
 * through setData. The first item of that data can carry override conditions, which choose a named
 * preset or replace the drawn style. A repetition card makes each further block with
 * newRepeatCard, which copies it from the same node. The static helpers pull a typed first item,
 * or a filtered list, out of any ShadowCard's data.
 */
package com.belravel.nba.mobile.home.cards;

import android.text.TextUtils;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.CardData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;
import com.belravel.loyalty.model.history.LoyaltyTransaction;
import com.belravel.loyalty.model.program.LoyaltyHubProgram;
import com.belravel.loyalty.model.program.PointHistory;
import com.belravel.loyalty.model.voucher.VoucherHistory;
import com.belravel.nba.mobile.accounts.data.InfoGateData;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.nba.mobile.home.data.PlayerGameStats;
import com.belravel.nba.mobile.home.recycler.gamesportviewholders.GameSportItem;
import com.belravel.nba.mobile.messagecentre.MessageItem;
import com.belravel.nba.mobile.newloyalty.model.achievement.LoyaltyProgramAchievements;
import com.belravel.nba.mobile.promotions.model.promotion.PromotionEntry;
import com.belravel.nba.mobile.promotions.model.promotion.PromotionReward;
import com.belravel.nba.mobile.roster.coaches.Coach;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.scores.data.Game;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobile.statistics.team.data.TeamData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A card of a card-list response, read from its Card element: its card and content types, its
 * style with the presets it may be drawn with, its parameters (a path or a source) and, once
 * loaded, its data.
 */
public class Card implements ShadowCard {

    /**
     * The element is kept after parsing so that the copy constructor can build a repeat card from
     * the same markup.
     */
    private final Node node;
    private final String id;
    private final String analyticsId;
    private final String internalName;
    private final CardType cardType;
    private final ContentType contentType;
    private final Parameters parameters;
    /**
     * Holds the parsed Style with its presets and overrides. getResolvedPreset and
     * updateStyleOverride always start from this, never from the current style.
     */
    private final Style baseStyle;
    /**
     * The style actually drawn: baseStyle, or the override chosen by updateStyleOverride.
     */
    private Style style;
    private final Layout layout;
    private final Header header;
    public final View[] views;
    private final HashMap<String, String> additionalCardData = new HashMap<>();
    private final String timeFormat;
    private final String dateFormat;
    private final boolean persistOnRefresh;
    private final boolean isCardEmbeddedInternally;
    private final int startingColumnIndex;
    /**
     * The only state, besides the node, that the copy constructor carries over to a repeat card.
     */
    private int carouselPosition;
    /**
     * Usually the List loaded from the card's source or path, but it can be a single object. The
     * helpers below handle both shapes.
     */
    private Object data;
    /**
     * Repeat blocks this card may still add as a repetition card; Parameters.REPEAT_INFINITELY
     * never runs out.
     */
    private int repetitionsRemaining;

    /**
     * The two enums are parsed first so that they can go through the shared constructor. For
     * example, CardType "Carousel" gives CardType.Carousel, while "carousel" gives Unknown,
     * because Enum.valueOf matches names case-sensitively.
     */
    public Card(Node node) {
        this(node, parseEnum(CardType.class, node.getAttributeWithName("CardType"), CardType.Unknown),
                parseEnum(ContentType.class, node.getAttributeWithName("ContentType"), ContentType.Unknown));
    }

    /**
     * The public, ad and copy constructors all pass through here, so every field is set in one
     * place.
     */
    private Card(Node node, CardType cardType, ContentType contentType) {
        this.node = node;
        this.cardType = cardType;
        this.contentType = contentType;
        id = node.getTextForChild("ID");
        analyticsId = node.getTextForChild("AnalyticsId");
        internalName = node.getTextForChild("InternalName");
        parameters = new Parameters(node.getChildWithName("Parameters"));
        baseStyle = new Style(node.getChildWithName("Style"));
        style = baseStyle;
        layout = new Layout(node.getChildWithName("Layout"));
        header = new Header(node.getChildWithName("Header"));
        // The views array keeps the order of the View elements.
        List<Node> viewNodes = node.getChildWithName("Views").getChildrenWithName("View");
        views = new View[viewNodes.size()];
        for (int i = 0; i < views.length; i++) {
            views[i] = new View(viewNodes.get(i));
        }
        // With a repeated Key, the later Data element replaces the earlier one in the HashMap.
        for (Node item : node.getChildWithName("AdditionalCardData").getChildrenWithName("Data")) {
            additionalCardData.put(item.getAttributeWithName("Key"), item.text);
        }
        timeFormat = node.getTextForChild("TimeFormat");
        dateFormat = node.getTextForChild("DateFormat");
        persistOnRefresh = node.getBooleanChildWithName("PersistOnRefresh");
        isCardEmbeddedInternally = node.getBooleanChildWithName("EmbeddedInternally");
        // A missing StartingColumnIndex gives column 0.
        startingColumnIndex = node.getIntChildWithName("StartingColumnIndex", 0);
        // The count comes from this card's Parameters. A copy made for a repeat block therefore
        // starts again from the full count in the node, not from the original's remaining count.
        repetitionsRemaining = parameters.getRepetitions();
    }

    /**
     * An inline ad card: a single Ad card holding the ad as its one item.
     */
    public Card(AdsData.Ad ad, boolean inline) {
        // The card type and content type are fixed here instead of read from attributes.
        this(new Node(), CardType.Single, ContentType.Ad);
        // The data is set after the delegated constructor, which leaves it null. Wrapping the ad
        // in a one-element list makes it the first item that getFirstItem and getMediaItem see.
        data = Collections.singletonList(ad);
    }

    /**
     * A copy that shares this card's node, for the next block of a repetition card.
     */
    private Card(Card card) {
        // The Parameters, Style and Header objects are freshly parsed, so the copy starts with its
        // base style and no data until setData is called.
        this(card.node, card.cardType, card.contentType);
        carouselPosition = card.carouselPosition;
    }

    private static <T extends Enum<T>> T parseEnum(Class<T> type, String name, T unknown) {
        // Both null and empty names are caught here. Enum.valueOf would throw NullPointerException
        // on null, and that exception is not caught below.
        if (TextUtils.isEmpty(name)) {
            return unknown;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return unknown;
        }
    }

    public String getId() {
        return id;
    }

    @Override
    public String getAnalyticsId() {
        return analyticsId;
    }

    @Override
    public String getInternalName() {
        return internalName;
    }

    @Override
    public CardType getCardType() {
        return cardType;
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public Parameters getParameters() {
        return parameters;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public Layout getLayout() {
        return layout;
    }

    public Header getHeader() {
        return header;
    }

    public View[] getViews() {
        return views;
    }

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * The override conditions of the card's first item (condition name to value), when it carries
     * any.
     */
    private Map<String, String> getOverrideConditions() {
        // Only a non-empty List is examined. Single-object data, null data or an empty list all
        // give null.
        if (data instanceof List && !((List<?>) data).isEmpty()) {
            Object first = ((List<?>) data).get(0);
            if (first instanceof CardData.CardDataProvider) {
                CardData cardData = ((CardData.CardDataProvider) first).getCardData();
                if (cardData != null) {
                    return cardData.getOverrideConditions();
                }
            }
        }
        return null;
    }

    /**
     * The first of the style's presets (by priority) whose condition the data carries, else the
     * style's default preset.
     */
    @Override
    public String getResolvedPreset() {
        // Empty or missing conditions skip the preset scan and go straight to the default preset.
        Map<String, String> conditions = getOverrideConditions();
        if (conditions != null && !conditions.isEmpty()) {
            // Presets are tried in the order getAvailablePresets returns them, and the first met
            // one wins. For example, if the first preset's condition is not met but the second's
            // is, the second's name is returned.
            for (CardPreset preset : baseStyle.getAvailablePresets()) {
                if (StyleOverrides.isMet(conditions, preset.getOverrideCondition())) {
                    return preset.getName();
                }
            }
        }
        return baseStyle.getDefaultPreset();
    }

    /**
     * Draws the card with the style override its data asks for, or its own style.
     */
    public void updateStyleOverride() {
        Map<String, String> conditions = getOverrideConditions();
        StyleOverrides overrides = baseStyle.getStyleOverrides();
        // Recomputed from baseStyle on every call, so a later call whose data has no conditions
        // returns the card to its own style. When there are no overrides, or none are defined, the
        // base style is used. Otherwise the style is whatever overrides.getStyle gives for the
        // conditions.
        style = (conditions == null || overrides == null || overrides.isEmpty())
                ? baseStyle : overrides.getStyle(conditions);
    }

    @Override
    public Boolean hasCardHeader() {
        // A card counts as having a header only when the header title is non-empty.
        return !TextUtils.isEmpty(header.getTitle());
    }

    @Override
    public int getStartingColumnIndex() {
        return startingColumnIndex;
    }

    @Override
    public int getCarouselPosition() {
        return carouselPosition;
    }

    public void setCarouselPosition(int carouselPosition) {
        this.carouselPosition = carouselPosition;
    }

    @Override
    public HashMap<String, String> getAdditionalCardData() {
        return additionalCardData;
    }

    @Override
    public String getTimeFormat() {
        return timeFormat;
    }

    @Override
    public String getDateFormat() {
        return dateFormat;
    }

    @Override
    public boolean getPersistOnRefresh() {
        return persistOnRefresh;
    }

    @Override
    public boolean getIsCardEmbeddedInternally() {
        return isCardEmbeddedInternally;
    }

    public boolean hasRepetitionsRemaining() {
        // The test is "not zero" rather than "positive". newRepeatCard lowers only positive
        // counts, so a negative count is never changed and always reports repetitions remaining. A
        // count of 2 reports true, true, then false after two calls.
        return repetitionsRemaining != 0;
    }

    /**
     * A fresh card for one more repeat of this repetition card; each call uses up one repetition.
     */
    public Card newRepeatCard() {
        // At zero the count stays at zero, and a copy is still returned.
        if (repetitionsRemaining > 0) {
            repetitionsRemaining--;
        }
        return new Card(this);
    }

    /**
     * Pagers and timed pagers page through their items instead of scrolling them.
     */
    public static boolean isCardPagerType(CardType type) {
        // Pager and TimedPager are the only paging types.
        return type == CardType.Pager || type == CardType.TimedPager;
    }

    /**
     * Carousels and pagers show a page control under their items.
     */
    public static boolean isCardTypeUsePageControl(CardType type) {
        // Carousel plus the two pager types.
        return type == CardType.Carousel || isCardPagerType(type);
    }

    /**
     * Carousel items start at the card margin when the style asks them to respect it.
     */
    public static boolean addCarouselStartMargin(Style style) {
        return style.getCarouselItemsRespectMargin();
    }

    /**
     * The card's first data item when it is a media item, else null.
     */
    public static MediaItem getMediaItem(ShadowCard card) {
        Object data = card.getData();
        // For a List, the first element is tested. An empty list is tested as the list itself,
        // which is not a MediaItem, so the result is null. Non-list data is tested as it stands.
        Object first = data instanceof List && !((List<?>) data).isEmpty() ? ((List<?>) data).get(0) : data;
        return first instanceof MediaItem ? (MediaItem) first : null;
    }

    /**
     * The card's first data item when it is of the given type, else null. A card's data is the
     * List its source or path gave it, or a single item.
     */
    private static <T> T getFirstItem(ShadowCard card, Class<T> type) {
        Object data = card.getData();
        // Same unwrapping as getMediaItem. Class.isInstance is false for null, so null data, an
        // empty list or an item of another type all give null.
        Object first = data instanceof List && !((List<?>) data).isEmpty() ? ((List<?>) data).get(0) : data;
        return type.isInstance(first) ? type.cast(first) : null;
    }

    /**
     * Every data item of the card that is a media item; null when the card has no data list.
     */
    public static List<MediaItem> getMediaItems(ShadowCard card) {
        // Non-list data gives null, while a list with no media items gives an empty list. Callers
        // can therefore tell "no list" apart from "no media".
        if (!(card.getData() instanceof List)) {
            return null;
        }
        List<MediaItem> items = new ArrayList<>();
        for (Object item : (List<?>) card.getData()) {
            if (item instanceof MediaItem) {
                items.add((MediaItem) item);
            }
        }
        return items;
    }

    /**
     * Each typed getter below is getFirstItem with one class. It returns null when the first item
     * is of any other type, even if later items match.
     */
    public static TeamData getTeamStatsItem(ShadowCard card) {
        return getFirstItem(card, TeamData.class);
    }


    public static BoxScoreData getGameStatsItem(ShadowCard card) {
        return getFirstItem(card, BoxScoreData.class);
    }

    public static PlayerGameStats getPlayerGameStatsItem(ShadowCard card) {
        return getFirstItem(card, PlayerGameStats.class);
    }

    public static PlayerData getPlayerStatsItem(ShadowCard card) {
        return getFirstItem(card, PlayerData.class);
    }

    /**
     * The same lookup as getPlayerStatsItem, under a second name.
     */
    public static PlayerData getStatsPlayerItem(ShadowCard card) {
        return getFirstItem(card, PlayerData.class);
    }

    public static LoyaltyHubProgram getLoyaltyHubProgramItem(ShadowCard card) {
        return getFirstItem(card, LoyaltyHubProgram.class);
    }



    public static StatisticsPlayer getRosterItem(ShadowCard card) {
        return getFirstItem(card, StatisticsPlayer.class);
    }

    public static Coach getCoachItem(ShadowCard card) {
        return getFirstItem(card, Coach.class);
    }

    public static GameSportItem getGameSportItem(ShadowCard card) {
        return getFirstItem(card, GameSportItem.class);
    }

    public static LoyaltyProgramAchievements getLoyaltyProgramAchievements(ShadowCard card) {
        return getFirstItem(card, LoyaltyProgramAchievements.class);
    }

    public static VenueEvent getEventItem(ShadowCard card) {
        return getFirstItem(card, VenueEvent.class);
    }

    /**
     * Every data item of the card that is an event.
     */
    public static List<VenueEvent> getEventItems(ShadowCard card) {
        // Unlike getMediaItems, this returns an empty list, never null, when the data is not a
        // List.
        List<VenueEvent> events = new ArrayList<>();
        if (card.getData() instanceof List) {
            for (Object item : (List<?>) card.getData()) {
                if (item instanceof VenueEvent) {
                    events.add((VenueEvent) item);
                }
            }
        }
        return events;
    }

    public static PointHistory getLoyaltyPointHistoryItem(ShadowCard card) {
        return getFirstItem(card, PointHistory.class);
    }

    public static LoyaltyTransaction getLoyaltyRewardTransactionItem(ShadowCard card) {
        return getFirstItem(card, LoyaltyTransaction.class);
    }

    public static MessageItem getMessageItem(ShadowCard card) {
        return getFirstItem(card, MessageItem.class);
    }

    /**
     * Every data item of the card that is a stats section (the sections of a league leaders feed).
     */
    public static List<StatisticsSection> getPlayStatsData(ShadowCard card) {
        // Keeps every StatisticsSection in data order and gives an empty list for non-list data.
        // getLeagueStatsRankingsItem below returns only the first section.
        List<StatisticsSection> sections = new ArrayList<>();
        if (card.getData() instanceof List) {
            for (Object item : (List<?>) card.getData()) {
                if (item instanceof StatisticsSection) {
                    sections.add((StatisticsSection) item);
                }
            }
        }
        return sections;
    }

    public static ScheduleGame getScheduleItem(ShadowCard card) {
        return getFirstItem(card, ScheduleGame.class);
    }

    public static ProfileData getProfileDataItem(ShadowCard card) {
        return getFirstItem(card, ProfileData.class);
    }

    public static InfoGateData getInfoGateDataItem(ShadowCard card) {
        return getFirstItem(card, InfoGateData.class);
    }

    public static NotificationTags.Tag getPushToggleItem(ShadowCard card) {
        return getFirstItem(card, NotificationTags.Tag.class);
    }

    public static PromotionReward getPromotionRewardItem(ShadowCard card) {
        return getFirstItem(card, PromotionReward.class);
    }

    public static PromotionEntry getPromotionEntryItem(ShadowCard card) {
        return getFirstItem(card, PromotionEntry.class);
    }

    public static VoucherHistory getLoyaltyVoucherActivityItem(ShadowCard card) {
        return getFirstItem(card, VoucherHistory.class);
    }

    public static StatisticsSection getLeagueStatsRankingsItem(ShadowCard card) {
        return getFirstItem(card, StatisticsSection.class);
    }

    public static Game getGameScoresItem(ShadowCard card) {
        return getFirstItem(card, Game.class);
    }

    /**
     * A shot tracker card's first item holds the whole game's shot data.
     */
    public static ShotTrackerData getShotTrackerItem(ShadowCard card) {
        return getFirstItem(card, ShotTrackerData.class);
    }

    public static GameFlowData getGameFlowItem(ShadowCard card) {
        return getFirstItem(card, GameFlowData.class);
    }
}
