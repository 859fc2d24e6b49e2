/*
 * Holds the fields of one media item, such as a video, audio clip, article, gallery, blog entry or
 * card, that the app displays, shares and plays. The Node constructor fills almost every field
 * from an XML element tree, while the other constructors build minimal items from an ad, card XML,
 * a video recap, an id or a url. The nested enums turn single-letter feed codes into types.
 * compareTo orders items newest first by dateObject, and equals and hashCode compare ids only.
 * Type.fromString writes to the shared MULTIPLE constant, so that state is global to every item.
 */
package com.belravel.common.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.belravel.common.android.R;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Data structure which holds information on a media item.
 */
public class MediaItem implements Serializable, Comparable<MediaItem>, ShareData, CardData.CardDataProvider
{

    private static final long serialVersionUID = 0x0001L;

    /**
     * Child element names read by the Node constructor. Several other child names are written
     * inline there.
     */
    private static final String NODE_ID = "Id";
    private static final String NODE_AUTHOR = "Author";
    private static final String NODE_DATE = "Date";
    private static final String NODE_DESCR = "Description";
    private static final String NODE_DESCR_HTML = "DescriptionHTML";
    private static final String NODE_LENGTH = "Length";
    private static final String NODE_TITLE = "Title";
    private static final String NODE_THUMB = "ImageUrl";
    private static final String NODE_URL = "MediaUrl";
    private static final String NODE_SOCIAL = "Social";
    private static final String NODE_SOCIAL_URL = "SocialUrl";
    private static final String NODE_DURATION = "Duration";
    private static final String NODE_SPONSOR_TAG = "SponsorTag";
    private static final String NODE_TAXONOMY = "Taxonomy";
    private static final String NODE_TAXONOMY_TAGS = "Tags";
    private static final String ATTR_TYPE = "Type";

    /**
     * Placeholders in the media url. For TURNER videos the Node constructor replaces them with the
     * configured latitude and longitude.
     */
    public static final String LAT_SLUG = "?LAT?";
    public static final String LONG_SLUG = "?LNG?";
    /**
     * Starts as card data over an empty Node. Only the CARD constructor and the Node constructor
     * replace it, and each assignment is a new object, so getCardData never returns null.
     */
    private CardData cardData = new CardData(new Node());
    public String id;
    public Type type;
    public Subtype subtype;
    public Node rootNode;
    public String title;
    public String thumbUrl;
    public String imageURL;
    public String url;
    public String featureImageUrl;
    public String subscribeUrl;
    public String nextMediaItemId;
    public String prevMediaItemId;
    public String author;
    public String authorImage;
    /**
     * Raw text from the Length child, or from Duration when Length is absent.
     * getFormattedMediaDuration reads it as milliseconds.
     */
    public String durationMillis;
    public HashMap<String, LinkedList<String>> filterItems; //Tag values grouped by their filter attribute
    public boolean isMediaListHeader;
    public String date;
    public String socialUrl;
    public SocialShareData social;
    public boolean showingSponsor;
    public String description;
    public String descriptionHtml;
    public boolean exclusive;
    public String sponsorUrl;
    public boolean inMarketAd;
    public ArrayList<String> taxonomyTags;
    public boolean isMediaQueued;
    public MediaItem nextItem;
    public MediaItem prevItem;
    public boolean isPlayingNext;
    public boolean shouldRestrictSize;
    public ThumbnailType thumbnailType;
    public String timestamp;
    /**
     * The three formatted forms of Timestamp. If parsing throws, time_formatted is empty,
     * date_formatted falls back to the raw Date text and date_string stays null.
     */
    public String time_formatted;
    public String date_formatted;
    public String date_string;
    public boolean is_feature;
    public VideoType video_type;
    public String video_id;
    public String fullImageUrl;
    public boolean live_event;
    public boolean live_now;
    public String contentId;
    /**
     * Parsed from Timestamp by the Node constructor and used by compareTo. Items from the other
     * constructors leave it null.
     */
    public Date dateObject;
    public boolean isMediaAutoplayItem;
    /**
     * Created only when a Tags child exists, so it is null for items without tags.
     */
    public List<String> tagList;
    public boolean hasHeaderAction, typeNoMedia;
    public String sponsorImageUrl;
    public String ad_channel;
    public String ad_tag_url;
    public String groupId;
    public String CMSId;
    /**
     * Set only by the two-argument ad constructor, together with isInlineAd.
     */
    public AdsData.Ad ad;
    public boolean isInlineAd;
    public String adobeAnalyticsId;


    public String publisher;
    public Alert alertData;
    public String html;

    public String sourceListPath;
    public String league;
    public ArrayList<Button> buttons;
    public ArrayList<Button> moreButtons;

    /**
     * The raw card XML, kept only for items built with Type.CARD.
     */
    private String cardXML;

    /**
     * Filled only through the setters below. No constructor sets them.
     */
    private String mResourceMajor;
    private String mResourceMinor;

    /**
     * Create a MediaItem directly from an ad feed
     * @param ad The ad from the ad feed
     */
    public MediaItem(AdsData.Ad ad)
    {
        // The ad's type string goes through AdData.Type and then fromAdType, so any ad type other
        // than AUDIO becomes VIDEO. social is not set here.
        title = ad.title;
        url = ad.clickthrough_url;
        id = ad.id;
        type = Type.fromAdType(AdData.Type.fromString(ad.type));
    }

    /**
     * Only wraps the ad for inline placement. type, id, url and social all stay null.
     */
    public MediaItem(AdsData.Ad ad, boolean isInline)
    {
        this.ad = ad;
        isInlineAd = isInline;
    }

    public MediaItem(String id, Type type)
    {
        this.id = id;
        this.type = type;
        // A placeholder share object built over an empty node and marked non-shareable. The id,
        // url, recap and card constructors repeat this.
        social = new SocialShareData(new Node());
        social.isShareable = false;
    }

    public MediaItem(String url)
    {
        this.url = url;
        social = new SocialShareData(new Node());
        social.isShareable = false;
    }

    public MediaItem(String id, String title)
    {
        this.id = id;
        this.title = title;
        social = new SocialShareData(new Node());
        social.isShareable = false;
    }

    /**
     * Constructor for building a minimally-populated media item directly from a card feed.
     * @param type Media item type
     * @param cardXML XML containing card data
     */
    public MediaItem(Type type, String cardXML)
    {
        this.type = type;

        // For CARD the string is parsed as XML into cardData. For any other type the same argument
        // is stored as the url instead.
        if(type.equals(Type.CARD))
        {
            this.cardXML = cardXML;
            cardData = new CardData(NodeFactory.nodeFromString(cardXML));
        }
        else
        {
            this.url = cardXML;
        }

        social = new SocialShareData(new Node());
        social.isShareable = false;
    }

    /**
     * Constructor for building a minimally-populated media item directly from a video recap feed.
     * @param recap Data for the video recap
     */
    public MediaItem(VideoRecap recap){
        this.url = recap.video_url;
        this.id = recap.id;
        this.type = Type.VIDEO;
        social = new SocialShareData(new Node());
        social.isShareable = false;
    }

    /**
     * Constructor for building the MediaItem object.
     * @param root The node containing data representing the item.
     */
    public MediaItem(Node root)
    {
        rootNode = root;
        // A multi-letter Type attribute yields MULTIPLE. For example, "V" gives VIDEO, "VA" gives
        // MULTIPLE with types "VA", and an unknown single letter gives NEWS.
        type = Type.fromString(root.getAttributeWithName(ATTR_TYPE));
        subtype = Subtype.fromString(root.getAttributeWithName("Subtype"));

        filterItems = new HashMap<String, LinkedList<String>>();
        taxonomyTags = new ArrayList<String>();

        id = root.getTextForChild(NODE_ID);
        if ( TextUtils.isEmpty(id) )
        {
            // Fall back to the upper-case ID node
            id = root.getTextForChild("ID");
        }
        url = root.getTextForChild(NODE_URL);
        // Without a SponsorTag child, sponsorUrl stays null and inMarketAd stays false.
        if ( root.hasChildWithName(NODE_SPONSOR_TAG) )
        {
            Node sponsorTag = root.getChildWithName(NODE_SPONSOR_TAG);
            sponsorUrl = sponsorTag.getTextForChild("Url");
            inMarketAd = sponsorTag.getBooleanAttributeWithName("InMarketOnly");
        }
        date = root.getTextForChild(NODE_DATE);

        title = root.getTextForChild(NODE_TITLE);
        thumbUrl = root.getTextForChild(NODE_THUMB);
        // "ImageURL" differs in case from NODE_THUMB ("ImageUrl"), so thumbUrl and imageURL are
        // read from two separate children.
        imageURL = root.getTextForChild("ImageURL");
        // Read unconditionally. fullImageUrl further down reads the same child, but only when that
        // child exists.
        featureImageUrl = root.getTextForChild("FullImageUrl");
        subscribeUrl = root.getTextForChild("SubscribeUrl");
        nextMediaItemId = root.getTextForChild("NextId");
        prevMediaItemId = root.getTextForChild("PreviousId");

        author = root.getTextForChild(NODE_AUTHOR);
        authorImage = root.getTextForChild("AuthorImageUrl");

        // Prefer Length, fall back to Duration
        if ( root.hasChildWithName(NODE_LENGTH) )
        {
            durationMillis = root.getTextForChild(NODE_LENGTH);
        }
        else
        {
            durationMillis = root.getTextForChild(NODE_DURATION);
        }
        socialUrl = root.getTextForChild(NODE_SOCIAL_URL);
        // Share data comes from the Social child. When that child is absent the item is marked
        // non-shareable on the next line.
        social = new SocialShareData(root.getChildWithName(NODE_SOCIAL));

        if(!root.hasChildWithName(NODE_SOCIAL)){
            social.isShareable = false;
        }

        // An empty share url falls back to the media url, unless the feature flag checked on
        // BaseConfig is set.
        if (TextUtils.isEmpty(social.url) && !BaseConfig.isNBAFeature()) {
            social.url = url;
        }
        description = root.getTextForChild(NODE_DESCR);
        descriptionHtml = root.getTextForChild(NODE_DESCR_HTML);
        exclusive = root.getBooleanChildWithName("Exclusive");
        // True only when the text is exactly "7". Any other value, or a missing child, gives
        // false.
        shouldRestrictSize = "7".equals(root.getTextForChild("RestrictSize"));

        // thumbnailType stays null when the child is missing. Exactly "S" gives SMALL, and any
        // other text gives LARGE.
        if ( root.hasChildWithName("ThumbnailType") )
        {
            this.thumbnailType = ThumbnailType.fromString(root.getTextForChild("ThumbnailType"));
        }

        timestamp = root.getTextForChild("Timestamp");

        // DATE_STRING_FORMAT is a static field, so it is set when the class loads, before any
        // constructor runs, even though it is declared further down. With Locale.US it gives an
        // English month abbreviation, the day and a 12-hour time with AM or PM.
        try
        {
            dateObject = DateFormatter.parseIso8601(timestamp);
            time_formatted = DateFormatter.formatTime(dateObject, false);
            date_formatted = DateFormatter.formatNumericDate(dateObject);
            date_string = DateFormatter.formatDate(dateObject, new SimpleDateFormat(DATE_STRING_FORMAT, Locale.US));
        }
        catch (ParseException e)
        {
            // date_string and dateObject are not assigned here.
            time_formatted = "";
            date_formatted = date;
        }

        live_event = root.getBooleanChildWithName("LiveEvent");

        live_now = root.getBooleanChildWithName("LiveNow");
        is_feature = root.getBooleanAttributeWithName("Featured");

        // video_type comes from the Video child's Type attribute. Any letter outside N, Y, T, O
        // and F gives DEFAULT.
        Node video = root.getChildWithName("Video");
        video_type = VideoType.fromString(video.getAttributeWithName("Type"));

        if ( root.hasChildWithName("FullImageUrl") )
        {
            fullImageUrl = root.getTextForChild("FullImageUrl");
        }

        video_id = video.getAttributeWithName("Id");
        // Only TURNER videos get coordinates put into the url and a ContentId. formatLocationValue
        // keeps at most four decimals, so 40.71278 becomes "40.7128" in the url.
        if ( video_type == VideoType.TURNER )
        {
            // Substitute latitude and longitude into the URL
            String latitude = formatLocationValue(BaseConfig.BEST_LAT);
            String longtitude = formatLocationValue(BaseConfig.BEST_LONG);
            url = url.replace(LAT_SLUG, latitude);
            url = url.replace(LONG_SLUG, longtitude);
            contentId = root.getTextForChild("ContentId");
        }

        //Populate "filter items." This is a mapping of each tag's filter attribute
        //to the list of tag values having that filter.
        if ( root.hasChildWithName("Tags") )
        {
            tagList = new ArrayList<String>();

            Node tags = root.getChildWithName("Tags");
            for ( Node tag : tags.getChildrenWithName("Tag") )
            {
                // Tags are grouped by their Filter attribute, in feed order. For example, Tag
                // Filter="team" A, Tag Filter="team" B and Tag Filter="league" C give {team:[A,B],
                // league:[C]}, and tagList gives [A,B,C].
                if ( !filterItems.containsKey(tag.getAttributeWithName("Filter")) )
                {
                    filterItems.put(tag.getAttributeWithName("Filter"), new LinkedList<String>());
                }
                filterItems.get(tag.getAttributeWithName("Filter")).add(tag.text);

                // Keep a flat list of the tags as well
                tagList.add(tag.text);
            }
        }

        // Ad parsing
        Node ads = root.getChildWithName("Ads");
        // The sponsor image comes from the Ads child. The preroll channel and ad tag url come from
        // Ads/Preroll.
        sponsorImageUrl = ads.getTextForChild("SponsorImageUrl");
        Node preroll = ads.getChildWithName("Preroll");
        ad_channel = preroll.getTextForChild("Channel");
        ad_tag_url = preroll.getTextForChild("AdTagURL");

        // groupId stays null unless a Group child exists.
        if ( root.hasChildWithName("Group") )
        {
            groupId = root.getTextForChild("Group");
        }

        //Guid of the item
        CMSId = root.getTextForChild("Guid");

        // Attempt to parse Taxonomy tags from XML
        Node taxonomy = root.getChildWithName(NODE_TAXONOMY);
        Node taxonomyTagsNode = taxonomy.getChildWithName(NODE_TAXONOMY_TAGS);

        // Every child of Taxonomy/Tags is taken, whatever its element name, and its text is added
        // in order.
        if ( taxonomyTagsNode != null && taxonomyTagsNode.hasChildren() )
        {
            List<Node> taxTagNodes = taxonomyTagsNode.getAllChildren();
            for ( Node taxTagNode : taxTagNodes )
            {
                taxonomyTags.add(taxTagNode.text);
            }

        }

        //Add Adobe analytics id attribute
        adobeAnalyticsId = root.getTextForChild("AdobeAnalyticsId");

        // Logs only when an Adobe Analytics id is present, together with the item's type, subtype
        // and id.
        if(!TextUtils.isEmpty(adobeAnalyticsId))
        {
            DLog.v("ADOBEANALYTICS@", "Present for type:" + type.toString() +",subtype:"+subtype.toString()+ ",id:" + id );
        }

        publisher = root.getTextForChild("Publisher");

        //Card data
        cardData = new CardData(root.getChildWithName("CardData"));

        //Parse alert data
        alertData = new Alert(root.getChildWithName("Alert"));

        //Parse list source for this item's card
        sourceListPath = root.getTextForChild("ListPath");
        league = root.getTextForChild("League");

        //Extract html
        html = root.getTextForChild("HTML");

        //Parse buttons
        buttons = new ArrayList<>();
        // The buttons list is always non-null after parsing. A button is skipped only when both
        // its title and its image URL are empty. The local variable on the next line shadows the
        // field, which is why this.buttons is used below.
        if(root.hasChildWithName("Buttons"))
        {
            Node buttons = root.getChildWithName("Buttons");
            for(Node buttonNode : buttons.getChildrenWithName("Button"))
            {
                Button button = new Button(buttonNode);
                if(button.getTitle().isEmpty() && button.getImageURL().isEmpty()){
                    continue;
                }
                this.buttons.add(button);
            }
        }

        //Parse more buttons
        moreButtons = new ArrayList<>();
        // More buttons must have a non-empty title. A button with only an image is dropped here,
        // although it would be kept in buttons.
        if(root.hasChildWithName("MoreButtons"))
        {
            for(Node buttonNode : root.getChildWithName("MoreButtons").getChildrenWithName("Button"))
            {
                Button button = new Button(buttonNode);
                if(!button.getTitle().isEmpty())
                {
                    moreButtons.add(button);
                }
            }
        }
    }

    /**
     * Sorts newest first, and items without a dateObject go after all dated ones. For example,
     * comparing an item dated the 2nd with one dated the 1st returns a negative value, so the
     * newer item comes first. Two undated items compare equal.
     */
    @Override
    public int compareTo(MediaItem mediaItem)
    {
        if (dateObject != null && mediaItem.dateObject != null) {
            return mediaItem.dateObject.compareTo(dateObject);
        }
        if (dateObject == null && mediaItem.dateObject == null) {
            return 0;
        }
        return dateObject == null ? 1 : -1;
    }

    // Helper for formatting latitude and longitude values
    private static String formatLocationValue(double value)
    {
        // The separator is forced to '.', so locales that use a comma still put a dot into the
        // url. "#.####" rounds to four places and drops trailing zeros, so 33.5 gives "33.5" and
        // -84.38798 gives "-84.388".
        DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();
        decimalSymbols.setDecimalSeparator('.');
        DecimalFormat locationFormat = new DecimalFormat("#.####", decimalSymbols);

        return locationFormat.format(value);
    }

    /**
     * Pattern used for date_string. It is public, static and not final.
     */
    public static String DATE_STRING_FORMAT = "MMM d, h:mm a";

    @Override
    public String getImageUrl()
    {
        // Returns thumbUrl (the "ImageUrl" child), not imageURL.
        return this.thumbUrl;
    }

    @Override
    public SocialShareData getSocial()
    {
        return this.social;
    }

    @Override
    public String getHeadline()
    {
        return this.title;
    }

    @Override
    public String getId()
    {
        return this.id;
    }

    @Override
    public CardData getCardData()
    {
        return this.cardData;
    }

    public String getResourceMajor()
    {
        return mResourceMajor;
    }

    public void setResourceMajor(String resourceMajor)
    {
        mResourceMajor = resourceMajor;
    }

    public String getResourceMinor()
    {
        return mResourceMinor;
    }

    public void setResourceMinor(String resourceMinor)
    {
        mResourceMinor = resourceMinor;
    }

    /**
     * Equality uses only id, so two items with the same id are equal even when their other fields
     * differ. A hash set therefore keeps just one of them.
     */
    public boolean equals(Object o)
    {
        if ( o == null )
        {
            return false;
        }
        if ( !( o instanceof MediaItem ))
        {
            return false;
        }

        String otherId = ((MediaItem)o).id;

        if ( otherId == null )
        {
            //if this and the other have null ids, then they are equal
            //if only other has the id as null, this != other
            return ( this.id == null );
        }

        //the other id is not null
        //if this has null id, then it's not equal the other
        //if the other id equals this id, then they are equal
        return otherId.equals(this.id);
    }

    /**
     * Matches equals: items with equal ids get equal hashes, and a null id hashes to 0.
     */
    public int hashCode()
    {
        if ( this.id != null )
        {
            return this.id.hashCode();
        }
        return 0;
    }

    /**
     * Reads durationMillis as milliseconds and returns minutes:seconds with no hour part. For
     * example, 189000 gives "3:09" and 3725000 gives "62:05". Text that does not parse, including
     * null, is logged and returned unchanged.
     */
    public String getFormattedMediaDuration()
    {
        String returnVal = "";

        long duration = 0;

        try
        {
            duration = Long.parseLong(durationMillis);
        }
        catch (NumberFormatException nfe)
        {
            DLog.e("Unable to parse (" + durationMillis + ") as long", nfe);

            return durationMillis;
        }

        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration - (60000 * minutes));

        // Append a '0' to seconds if they are under ten
        //   eg. 3:09 for 3 minutes and 9 seconds
        if ( seconds < 10 )
        {
            returnVal = minutes+":0"+seconds;
        }
        else
        {
            returnVal = minutes+":"+seconds;
        }

        return returnVal;
    }

    /**
     * Playable when the item is VIDEO or AUDIO, or when any non-DEFAULT video type was parsed. A
     * NEWS item whose Video Type is "Y" therefore counts as playable.
     */
    public boolean isMediaPlayableItem()
    {
        return ( type == MediaItem.Type.VIDEO || type == MediaItem.Type.AUDIO || ( video_type != null && video_type != MediaItem.VideoType.DEFAULT ) );
    }

    /**
     * Enumeration for the different types of media items. Some are used with bitwise operations, but ultimately it's
     * all based on first letters.
     */
    public enum Type
    {
        /**
         * MULTIPLE and CARD have mask 0. Enum constants are single shared instances, so setMask
         * and setTypes change them for every item.
         */
        NEWS(0x1), VIDEO(0x2), AUDIO(0x4), PHOTOS(0x8), BLOG(0x10), MULTIPLE(0x0), CARD(0x0);
        private String types;
        private int bitmask;
        Type(int bitmask)
        {
            this.bitmask = bitmask;
        }

        public void setMask(int bitmask)
        {
            this.bitmask = bitmask;
        }

        public int getBitmask()
        {
            return bitmask;
        }

        public void setTypes(String types)
        {
            this.types = types;
        }

        public String getTypes()
        {
            return this.types;
        }

        public static Type fromString(String type)
        {
            // For a multi-letter code, the whole string is stored on the shared MULTIPLE constant
            // and each letter is passed through fromString again. The mask is then reset to 0. The
            // stored string is overwritten by the next multi-letter parse.
            if ( type.length() > 1 )
            {
                MULTIPLE.setTypes(type);
                for (int cnt = 0; cnt < type.length(); cnt++)
                {
                    char[] temp = new char[1];
                    type.getChars(cnt, cnt + 1, temp, 0);
                    fromString(new String(temp)).getBitmask();
                }
                MULTIPLE.setMask(0x0);
                return MULTIPLE;
            }
            switch (type)
            {
                case "V": return VIDEO;
                case "A": return AUDIO;
                // "G" maps to PHOTOS, but toChar returns 'P' for PHOTOS, so photo codes do not
                // round-trip.
                case "G": return PHOTOS;
                case "B": return BLOG;
                case "N": return NEWS;
                default: return NEWS;
            }
        }

        /**
         * MULTIPLE and CARD fall through to "News Article".
         */
        public static String toReadableType( Type type )
        {
            switch (type)
            {
                case VIDEO: return "Video";
                case AUDIO: return "Audio";
                case PHOTOS: return "Photo Gallery";
                case BLOG: return "Blog Entry";
                case NEWS:
                default: return "News Article";
            }
        }

        /**
         * CARD falls through to the news label. MULTIPLE gets its own multimedia label.
         */
        public static String toCardLabel( Context context, Type type )
        {
            switch (type)
            {
                case VIDEO: return context.getString(R.string.media_type_video);
                case AUDIO: return context.getString(R.string.media_type_audio);
                case PHOTOS: return context.getString(R.string.media_type_gallery);
                case BLOG: return context.getString(R.string.media_type_blog);
                case MULTIPLE:  return context.getString(R.string.media_type_multimedia);
                case NEWS:
                default: return context.getString(R.string.media_type_news);
            }
        }

        /**
         * For MULTIPLE, returns the first letter of the most recently parsed multi-letter code.
         * For example, "VA" gives 'V', and 'N' is returned when none has been stored.
         */
        public static char toChar( Type type )
        {
            switch (type)
            {
                case VIDEO: return 'V';
                case AUDIO: return 'A';
                case PHOTOS: return 'P';
                case BLOG: return 'B';
                case MULTIPLE:
                    if(!TextUtils.isEmpty(type.getTypes()))
                        return type.getTypes().charAt(0);
                    else
                        return 'N';
                case NEWS:
                default: return 'N';
            }
        }

        /**
         * Convert a type off of an ad feed into a media item type. Media items use Type, while ads feed use
         * AdData.Type, so this is used to correlate the two.
         * @param adType The type from the ad feed.
         * @return The internal media item type.
         */
        public static Type fromAdType( AdData.Type adType)
        {
            // Only AUDIO maps to AUDIO. YOUTUBE, VIDEO and every other ad type map to VIDEO.
            switch (adType)
            {
                case AUDIO: return Type.AUDIO;
                case VIDEO: return Type.VIDEO;
                case YOUTUBE: return Type.VIDEO;
            }
            return Type.VIDEO;
        }
    };

    // ---- Subtype ----

    public enum Subtype
    {
        NATIVE, WEBSITE, YCURL;

        /**
         * Convenience for converting the items "Subtype" attribute into a subtype enum.
         */
        public static Subtype fromString(String subtype)
        {
            // Any code other than Y, W or N gives NATIVE, the same as "N".
            switch (subtype)
            {
                case "Y": return YCURL;
                case "W": return WEBSITE;
                case "N": return NATIVE;
            }
            return NATIVE;
        }
    };

    // ---- VideoType ----

    public enum VideoType
    {
        NATIVE, YOUTUBE, TURNER, OOYALA, FACEBOOK, DEFAULT;

        public static VideoType fromString(String type)
        {
            switch (type)
            {
                case "N": return NATIVE;
                case "Y": return YOUTUBE;
                case "T": return TURNER;
                case "O": return OOYALA;
                case "F": return FACEBOOK;
            }
            return DEFAULT;
        }
    };

    public enum ThumbnailType
    {
        SMALL, LARGE;

        public static ThumbnailType fromString(String type)
        {
            // Only exactly "S" gives SMALL. Lowercase "s" and every other value give LARGE.
            if ( type.equals("S") )
            {
                return ThumbnailType.SMALL;
            }
            else
            {
                return ThumbnailType.LARGE;
            }
        }

    };

    /**
     * Class which contains alert data for a single card.
     */
    public class Alert implements Serializable
    {
        private static final long serialVersionUID = 3314210707714915336L;

        private String bgColor;
        private String textColor;
        private String label;
        public boolean isPresent;

        /**
         * isPresent becomes true only when the label is non-empty. The colors are stored either
         * way. Alert is a non-static inner class, so it holds a reference to its MediaItem and is
         * serialized along with it.
         */
        Alert(Node node)
        {
            bgColor = node.getTextForChild("BackgroundColor");
            textColor = node.getTextForChild("TextColor");
            label = node.getTextForChild("Label");

            if(!TextUtils.isEmpty(label))
            {
                isPresent = true;
            }
        }

        public String getBgColor()
        {
            return bgColor;
        }

        public String getTextColor()
        {
            return textColor;
        }

        public String getLabel()
        {
            return label;
        }
    }
}
