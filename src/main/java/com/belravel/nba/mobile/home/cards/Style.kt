/*
 * Turns one style node from a card's configuration into typed settings for home-screen cards:
 * colors, fonts, on/off flags, margins, corner radii, presets and accessibility traits. The node
 * constructor reads every child once and stores color values as raw hex strings. A color becomes
 * an Int only when a getter is called with a Context, and UiUtils.colorFromHex falls back to a
 * color resource. Spacing getters prefer an explicit numeric value, with -1 meaning unset, over an
 * enum level. The copy constructor duplicates an existing Style, and the stored node is still read
 * later by the read-overlay getters.
 */
package com.belravel.nba.mobile.home.cards

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import com.belravel.card.R
import com.belravel.common.android.accessibility.AccessibilityTraits
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.common.android.xml.Node
import java.io.Serializable
import java.util.Locale

open class Style : Serializable {

    /**
     * Named size levels for horizontal margin and horizontal view padding. The constructor turns
     * the config text into a constant with valueOf, so the text must match a constant name
     * exactly, such as "MEDIUM" for 16 dp.
     */
    enum class CardHorizontalMargin(val marginInDp: Int) {
        NONE(0),
        LOW(8), // Default
        MEDIUM(16),
        HIGH(24),
        ULTRA(32)
    }

    /**
     * Vertical counterpart of CardHorizontalMargin. It is used only when VerticalMarginValue is
     * absent (-1).
     */
    enum class CardVerticalMargin(val marginInDp: Int) {
        NONE(0),
        LOW(8), // Default
        MEDIUM(16),
        HIGH(24),
        ULTRA(32)
    }

    /**
     * Radius levels shared by the card corners (cardCornerRadius) and the image corners
     * (cardImageBorderRadius).
     */
    enum class CardCornerRadius(val radiusInDp: Int) {
        NONE(0),
        LOW(8), // Default
        MEDIUM(16),
        HIGH(24),
        ULTRA(32)
    }

    /**
     * The config text is uppercased before valueOf, so "left" and "Left" both resolve to LEFT.
     */
    enum class CardHorizontalAlignment() {
        CENTER,
        LEFT,
        RIGHT
    }

    /**
     * Alignment of carousel items, also parsed after uppercasing. The field defaults to CENTER
     * when parsing fails.
     */
    enum class CardHorizontalCarousalAlignment() {
        CENTER,
        LEFT,
        RIGHT
    }

    /**
     * DEFAULT is declared but getValue never returns it; getValue maps the text "DEFAULT" to DOTS.
     */
    enum class CardCarousalPaginationStyles {
        DOTS,
        DASHES,
        FILL_BAR,
        DEFAULT,;

        companion object {
            /**
             * Maps pagination text to a constant without throwing. The constructor uppercases
             * first, so "fill bar" becomes "FILL BAR" and gives FILL_BAR, while "fill_bar" or any
             * other unknown text gives DOTS.
             */
            fun getValue(name:String):CardCarousalPaginationStyles{
                return when(name){
                    "DEFAULT" -> DOTS
                    "DOTS" -> DOTS
                    "FILL BAR" -> FILL_BAR
                    "DASHES" -> DASHES
                    else -> DOTS
                }
            }
        }
    }



    /**
     * Raw AccessibilityText child text, exposed without processing.
     */
    val accessibilityText: String?
    private val node: Node
    /**
     * Raw color strings from the node. They are converted only by the Context-taking getters
     * below, which also supply resource fallbacks, so a value here can be null or blank.
     */
    private val backgroundColor: String?
    private val cardBGColor: String?
    private val cardPrimaryTextColor: String?
    private val cardSecondaryTextColor: String?
    private val cardTertiaryTextColor: String?
    private val cardQuaternaryTextColor: String
    /**
     * Tint colors follow the same raw-string-then-convert pattern. The has* properties report
     * whether a value was configured at all.
     */
    private val cardPrimaryTintColor: String?
    private val cardSecondaryTintColor: String?
    private val cardPrimaryTintTextColor: String?
    private val cardSecondaryTintTextColor: String?
    private val cardTertiaryTintTextColor: String?
    private val cardQuaternaryTintTextColor: String
    private val cardTertiaryTintColor: String
    private val cardQuaternaryTintColor: String
    private val cardBorderColor: String?
    private val titlebarTextColor: String?
    private val titlebarBackgroundColor: String?
    private val cardHeaderTextColor: String?
    private val cardProgressTintColor: String?
    val backgroundType: String?
    val viewType: String
    val headerType: String?
    val decoratorIconUrl: String?
    val backgroundImageUrl: String
    val headerImageUrl: String
    val sponsorLogoUrl:String
    val useCustomHeaderFont:Boolean
    val magnificationEffectEnabled : Boolean
    val mediaTypeIndicatorLabel:String?
    val spoilerFreeStyle: String?
    val outerBackgroundImageRespectMargin: Boolean
    val carouselItemsRespectMargin: Boolean
    /**
     * Re-read from the node on every access instead of being stored. Only the text "false", in any
     * case, turns it off: "FALSE" gives false, while a missing child, "0" or "no" gives true.
     */
    val readOverlayEnabled: Boolean
        get() {
            val text = node.getTextForChild("ReadOverlayEnabled")?.lowercase(Locale.ROOT)
            return if ("false" == text) {
                false
            } else true
        }
    /**
     * Same rule as readOverlayEnabled, applied to the ReadOverlayArrowEnabled child.
     */
    val readOverlayArrowEnabled: Boolean
        get() {
            val text = node.getTextForChild("ReadOverlayArrowEnabled")?.lowercase(Locale.ROOT)
            return if ("false" == text) {
                false
            } else true
        }
    val cardPrimaryFont: String?
    val cardSecondaryFont: String?
    val cardTertiaryFont: String?
    val autoScrollEnabled: Boolean
    val scrollSnapEnabled : Boolean
    val liveIndicatorEnabled: Boolean
    val settingsStyleEnabled: Boolean
    val imageMaskEnabled: Boolean
    val inlineAutoPlayEnabled:Boolean

    @Transient
    val styleOverrides: StyleOverrides?

    var cardImage: String
    var showMediaTypeLabel:Boolean
    var showDate:Boolean
    val showStandingsRank:Boolean
    val showTitlebar:Boolean
    var extraHeaderEnabled: Boolean
    var extraHeaderBgUrl: String?
    var cardFeatureImageUrl: String
    var cardBackgroundImageUrl: String
    var cardCarouselBackgroundImageUrl: String
    var shadowVisible:Boolean
    var viewShadowVisible:Boolean
    val largeMediaTypeIndicatorEnabled: Boolean
    var showShareButton:Boolean
    val mediaBoldTypeIndicator:Boolean
    val mediaBoldDateLabel: Boolean
    val opposingTeamColorsEnabled: Boolean
    val inlineAudioEnabled:Boolean
    val inlineVideoEnabled:Boolean
    var showMediaAuthor:Boolean
    var hideTitleBarOnScroll: Boolean
    val showRecord: Boolean
    val showTitleUppercase: Boolean
    var showMediaDescription:Boolean
    var showPageControl: Boolean
    val showStatCategoryLabel: Boolean
    val showStatTextLabel: Boolean
    /**
     * Presets that carry an OverrideCondition, sorted once at the end of parsing. The copy
     * constructor gives each copy its own list.
     */
    val availablePresets:MutableList<CardPreset>
    private val imageCarouselEnabled:Boolean
    val imageAspectRatioDisabled: Boolean
    /**
     * Text of the last Preset with an empty or missing OverrideCondition. It stays "" when there
     * is none.
     */
    var defaultPreset: String = ""
    /**
     * Enum fallback for horizontal view padding. It stays LOW when HorizontalViewPadding is
     * absent, empty or unparseable.
     */
    private var cardHorizontalViewPadding: CardHorizontalMargin = CardHorizontalMargin.LOW
    /**
     * Enum level read from HorizontalMargin. The setter is private, so only the constructors
     * assign it; cardHorizontalMarginInDp prefers HorizontalMarginValue over it.
     */
    @Deprecated(message="This method is deprecated in favor of getCardHorizontalMarginInDp() which uses new fields from CMS.", replaceWith = ReplaceWith("getCardHorizontalMarginInDp()"))
    var cardHorizontalMargin: CardHorizontalMargin = CardHorizontalMargin.LOW
        private set
    var cardVerticalMargin: CardVerticalMargin = CardVerticalMargin.LOW
    var cardCornerRadius: CardCornerRadius = CardCornerRadius.LOW
    var cardImageBorderRadius: CardCornerRadius = CardCornerRadius.LOW
    var cardHorizontalAlignment: CardHorizontalAlignment = CardHorizontalAlignment.LEFT
    private val accessibilityTraitsList: ArrayList<AccessibilityTraits> = arrayListOf()
    var cardHorizontalCarousalAlignment: CardHorizontalCarousalAlignment = CardHorizontalCarousalAlignment.CENTER
    /**
     * Read from PagerDuration, defaulting to 5.0. timedPagerDuration multiplies it by 1000.
     */
    private var pagerDuration: Float = 5.0f
    var cardCarousalPaginationStyles: CardCarousalPaginationStyles = CardCarousalPaginationStyles.DOTS
    /**
     * -1.0 means no CarouselScalingFactor was given. The float from the node is widened to Double.
     */
    var cardCarousalScalingFactor:Double = -1.0
    /**
     * For this and the other *Value fields, -1 means unset, and the matching InDp getter then
     * falls back to the enum level. Any other number, including 0, is used as is.
     */
    private var cardHorizontalViewPaddingValue:Int = -1
    private var cardHorizontalMarginValue:Int = -1
    var cardVerticalMarginValue:Int = -1
    var cardCornerRadiusValue:Int = -1
    var cardImageBorderRadiusValue:Int = -1
    /**
     * True only when ImageBorderRadius parsed into an enum constant. When false, image radii fall
     * back to the card corner radius.
     */
    private var isImageBorderRadiusSet:Boolean = false

    /**
     * Per-corner card radii. Each one overrides cardCornerRadiusInDp for its corner unless it is
     * -1.
     */
    private val topLeftCornerRadiusValue:Int
    private val topRightCornerRadiusValue:Int
    private val bottomLeftCornerRadiusValue:Int
    private val bottomRightCornerRadiusValue:Int

    private val topLeftImageBorderRadiusValue:Int
    private val topRightImageBorderRadiusValue:Int
    private val bottomLeftImageBorderRadiusValue:Int
    private val bottomRightImageBorderRadiusValue:Int
    /**
     * Non-null strings. A blank value makes the page-control getters use the primary tint or the
     * secondary text color instead.
     */
    private val pageControlSelectedColor: String
    private val pageControlUnSelectedColor:String

    /**
     * Page background and card background (getCardBGColor) both use the cards_BG_color resource
     * when their hex is missing or unusable.
     */
    fun getBackgroundColor(c: Context): Int {
        return UiUtils.colorFromHex(c, backgroundColor, R.color.cards_BG_color)
    }

    fun getCardBGColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardBGColor, R.color.cards_BG_color)
    }

    /**
     * The has* checks are true only for non-null, non-blank text. They let callers tell a
     * configured color from the resource fallback the matching getter would return.
     */
    fun hasPrimaryTextColor(): Boolean {
        return !cardPrimaryTextColor.isNullOrBlank()
    }

    /**
     * Reads the same cardBGColor string as getCardBGColor but falls back to a different resource,
     * so the two differ only when no card color is configured.
     */
    fun getCardButtonBGColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardBGColor, R.color.cards_button_BG_color)
    }

    fun getCardPrimaryTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardPrimaryTextColor, R.color.cards_primary_text_color)
    }

    fun hasSecondaryTextColor(): Boolean {
        return !cardSecondaryTextColor.isNullOrBlank()
    }

    fun getCardSecondaryTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardSecondaryTextColor, R.color.cards_secondary_text_color)
    }

    fun hasTertiaryTextColor(): Boolean {

        return !cardTertiaryTextColor.isNullOrBlank()
    }

    fun getCardTertiaryTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardTertiaryTextColor, R.color.cards_tertiary_text_color)
    }

    fun hasQuaternaryTextColor() : Boolean {
        return !cardQuaternaryTextColor.isNullOrBlank()
    }

    fun getCardQuaternaryTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardQuaternaryTextColor, R.color.cards_quaternary_text_color)
    }

    /**
     * Property form of the has* check, unlike the function form used for the text colors above.
     */
    val hasCardPrimaryTintColor: Boolean
        get() {
            return !cardPrimaryTintColor.isNullOrBlank()
        }

    fun getCardPrimaryTintColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardPrimaryTintColor, R.color.cards_tint_primary_color)
    }

    /**
     * Converts the tertiary tint with its own resource fallback. No has* check exists for this
     * color.
     */
    fun getCardTertiaryTintColor(c:Context): Int {
        return UiUtils.colorFromHex(c, cardTertiaryTintColor, R.color.cards_tint_tertiary_color)
    }

    fun hasQuaternaryTintColor() : Boolean {
        return !cardQuaternaryTintColor.isNullOrBlank()
    }

    fun getCardQuaternaryTintColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardQuaternaryTintColor, R.color.cards_tint_quaternary_color)
    }

    val hasCardSecondaryTintColor: Boolean
        get() {
            return !cardSecondaryTintColor.isNullOrBlank()
        }

    fun getCardSecondaryTintColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardSecondaryTintColor, R.color.cards_tint_secondary_color)
    }

    fun getCardBorderColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardBorderColor, R.color.cards_border_color)
    }

    val hasCardPrimaryTintTextColor: Boolean
        get() {
            return !cardPrimaryTintTextColor.isNullOrBlank()
        }

    fun getCardPrimaryTintTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardPrimaryTintTextColor, R.color.cards_primary_tint_text_color)
    }

    /**
     * Falls back to the platform white color resource rather than an app resource.
     */
    fun getTitlebarTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, titlebarTextColor, android.R.color.white)
    }

    /**
     * TextUtils.isEmpty treats only null and "" as empty, so whitespace text skips the
     * primary-color path and goes to colorFromHex. For empty text, Color.parseColor parses
     * BaseConfig's primary color string and throws IllegalArgumentException if it cannot.
     */
    fun getTitlebarBackgroundColor(c: Context): Int {
        if (TextUtils.isEmpty(titlebarBackgroundColor)) {
            return Color.parseColor(BaseConfig.getPrimaryColor())
        }
        return UiUtils.colorFromHex(c, titlebarBackgroundColor, R.color.team_primary)
    }

    /**
     * Falls back to the primary tint color resource, not to a configured CardPrimaryTintColor.
     */
    fun getCardHeaderTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardHeaderTextColor, R.color.cards_tint_primary_color)
    }

    /**
     * Progress tint from ProgressTintColor, with its own resource fallback.
     */
    fun getCardProgressTintColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardProgressTintColor, R.color.cards_progress_tint_color)
    }

     fun getCardSecondaryTintTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardSecondaryTintTextColor, R.color.cards_secondary_tint_text_color)
    }

    fun getCardTertiaryTintTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardTertiaryTintTextColor, R.color.cards_tertiary_tint_text_color)
    }

    fun getCardQuaternaryTintTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c, cardQuaternaryTintTextColor, R.color.cards_quaternary_tint_text_color)
    }

    /**
     * Three-step chain: PageControlSelectedColor, then CardPrimaryTintColor through
     * getCardPrimaryTintColor, then the cards_tint_primary_color resource. For example, a blank
     * selected color with tint "#FF0000" gives red.
     */
    fun getPageControlSelectedColor(c: Context): Int {
        return if (pageControlSelectedColor.isNotBlank()) {
            UiUtils.colorFromHex(c, pageControlSelectedColor, R.color.cards_tint_primary_color)
        } else {
            getCardPrimaryTintColor(c)
        }
    }

    /**
     * Mirrors the selected color, falling back to the card's secondary text color and then its
     * resource.
     */
    fun getPageControlUnSelectedColor(c: Context): Int {
        return if (pageControlUnSelectedColor.isNotBlank()) {
            UiUtils.colorFromHex(c, pageControlUnSelectedColor,  R.color.cards_secondary_text_color)
        } else {
            getCardSecondaryTextColor(c)
        }
    }

    val hasCardTertiaryTintTextColor: Boolean
        get() {
            return !cardTertiaryTintTextColor.isNullOrBlank()
        }

    val hasCardBGColor: Boolean
        get() {
            return !cardBGColor.isNullOrBlank()
        }

    val hasCardBorderColor: Boolean
        get() {
            return !cardBorderColor.isNullOrBlank()
        }

    /**
     * Returns the internal list itself, so changes a caller makes to it change this Style's
     * traits.
     */
    fun getAccessibilityTraits(): ArrayList<AccessibilityTraits> {
        return accessibilityTraitsList
    }

    /**
     * Converts pagerDuration with a factor of 1000 and truncates. For example, 2.5 gives 2500 and
     * 0.0015 gives 1.
     */
    val timedPagerDuration:Long
        get() = (pagerDuration * 1000).toLong()

    /**
     * Parses the node in one pass. Node is assigned first because the read-overlay getters depend
     * on it. Plain fields come next, then StyleOverrides, guarded flags, presets, the enum levels
     * (each in its own try so one bad value keeps only that default), numeric overrides and
     * finally accessibility traits.
     */
    constructor(styleNode: Node) {
        node = styleNode
        backgroundType = styleNode.getTextForChild("BackgroundType")
        viewType = styleNode.getTextForChild("ViewType")
        headerType = styleNode.getTextForChild("HeaderStyle")
        decoratorIconUrl = styleNode.getTextForChild("DecoratorIcon")
        backgroundImageUrl = styleNode.getTextForChild("BackgroundImage") ?: ""
        headerImageUrl = styleNode.getTextForChild("HeaderImage") ?: ""
        backgroundColor = styleNode.getTextForChild("BackgroundColor")
        cardBGColor = styleNode.getTextForChild("CardBackgroundColor")
        accessibilityText = styleNode.getTextForChild("AccessibilityText")
        cardPrimaryTextColor = styleNode.getTextForChild("CardPrimaryTextColor")
        cardSecondaryTextColor = styleNode.getTextForChild("CardSecondaryTextColor")
        cardTertiaryTextColor = styleNode.getTextForChild("CardTertiaryTextColor")
        cardQuaternaryTextColor = styleNode.getTextForChild("CardTextColor4")
        cardPrimaryTintColor = styleNode.getTextForChild("CardPrimaryTintColor")
        cardSecondaryTintColor = styleNode.getTextForChild("CardSecondaryTintColor")
        cardPrimaryTintTextColor = styleNode.getTextForChild("CardPrimaryTintTextColor")
        cardSecondaryTintTextColor = styleNode.getTextForChild("CardSecondaryTintTextColor")
        cardTertiaryTintTextColor = styleNode.getTextForChild("CardTertiaryTintTextColor")
        cardQuaternaryTintTextColor = styleNode.getTextForChild("CardTintTextColor4")
        cardTertiaryTintColor = styleNode.getTextForChild("CardTertiaryTintColor")
        cardQuaternaryTintColor = styleNode.getTextForChild("CardTintColor4")
        cardBorderColor = styleNode.getTextForChild("CardBorderColor")
        titlebarTextColor = styleNode.getTextForChild("TitleBarTextColor")
        titlebarBackgroundColor = styleNode.getTextForChild("TitleBarBackgroundColor")
        cardHeaderTextColor = styleNode.getTextForChild("CardHeaderTextColor")
        cardProgressTintColor = styleNode.getTextForChild("ProgressTintColor")
        sponsorLogoUrl = styleNode.getTextForChild("SponsorImageUrl") ?: ""
        magnificationEffectEnabled = styleNode.getBooleanChildWithName("MagnificationEffectEnabled")
        // cardBackgroundImageUrl and cardCarouselBackgroundImageUrl both read the
        // CardBackgroundImageUrl child, so they start out equal and can diverge only through their
        // setters.
        cardBackgroundImageUrl = styleNode.getTextForChild("CardBackgroundImageUrl")
        cardCarouselBackgroundImageUrl = styleNode.getTextForChild("CardBackgroundImageUrl")
        useCustomHeaderFont = styleNode.getBooleanChildWithName("UseCustomHeaderFont")
        extraHeaderBgUrl = styleNode.getTextForChild("ExtraHeaderBackgroundUrl")
        extraHeaderEnabled = styleNode.getBooleanChildWithName("ExtraHeaderEnabled")
        cardFeatureImageUrl = styleNode.getTextForChild("FeaturedImageUrl")
        cardImage = styleNode.getTextForChild("PresetBackgroundImageUrl")
        mediaTypeIndicatorLabel = styleNode.getTextForChild("TypeIndicatorOverrideLabel")
        spoilerFreeStyle = styleNode.getTextForChild("SpoilerFreeStyle")
        // StyleOverrides receives this before the rest of the constructor runs. Fields assigned
        // after this point still hold their initial values if StyleOverrides reads them during its
        // own construction.
        val styleOverrideNode = styleNode.getChildWithName("StyleOverrides")
        styleOverrides = StyleOverrides(styleOverrideNode, this)
        // Pattern used for each flag below: if the child is present, its boolean is used; if
        // absent, the literal default applies. Defaults differ by flag: show*, media-bold,
        // live-indicator and image-mask flags default to true, most others to false.
        outerBackgroundImageRespectMargin = if (styleNode.hasChildWithName("OuterBackgroundImageRespectMargin")) { styleNode.getBooleanChildWithName("OuterBackgroundImageRespectMargin") } else { false }
        carouselItemsRespectMargin = if (styleNode.hasChildWithName("CarouselItemsRespectMargin")) { styleNode.getBooleanChildWithName("CarouselItemsRespectMargin") } else { false }
        showMediaTypeLabel = if(styleNode.hasChildWithName("ShowMediaTypeLabel")) { styleNode.getBooleanChildWithName("ShowMediaTypeLabel") } else { true  }
        showDate = if(styleNode.hasChildWithName("ShowDate")) { styleNode.getBooleanChildWithName("ShowDate") } else { true  }
        showStandingsRank = if(styleNode.hasChildWithName("ShowRank")) { styleNode.getBooleanChildWithName("ShowRank") } else { true  }
        showTitlebar = if(styleNode.hasChildWithName("TitleBarVisible")) { styleNode.getBooleanChildWithName("TitleBarVisible") } else { true  }
        hideTitleBarOnScroll = if(styleNode.hasChildWithName("TitleBarHideOnScrollEnabled")) { styleNode.getBooleanChildWithName("TitleBarHideOnScrollEnabled") } else { false  }
        cardPrimaryFont = styleNode.getTextForChild("CardPrimaryFont")
        cardSecondaryFont = styleNode.getTextForChild("CardSecondaryFont")
        cardTertiaryFont = styleNode.getTextForChild("CardTertiaryFont")
        autoScrollEnabled = if(styleNode.hasChildWithName("AutoScrollEnabled")) { styleNode.getBooleanChildWithName("AutoScrollEnabled") } else { false  }
        scrollSnapEnabled = if(styleNode.hasChildWithName("ScrollSnapEnabled")) { styleNode.getBooleanChildWithName("ScrollSnapEnabled") } else { false  }
        showShareButton =  if(styleNode.hasChildWithName("ShowShareButton")) { styleNode.getBooleanChildWithName("ShowShareButton") } else { true  }
        shadowVisible = if(styleNode.hasChildWithName("ShadowVisible")) { styleNode.getBooleanChildWithName("ShadowVisible") } else { false  }
        viewShadowVisible = if(styleNode.hasChildWithName("ViewShadowVisible")) { styleNode.getBooleanChildWithName("ViewShadowVisible") } else { false  }
        largeMediaTypeIndicatorEnabled = if(styleNode.hasChildWithName("LargeTypeIndicatorEnabled")) { styleNode.getBooleanChildWithName("LargeTypeIndicatorEnabled") } else { false  }
        showPageControl = if(styleNode.hasChildWithName("PageControlVisible")) { styleNode.getBooleanChildWithName("PageControlVisible") } else { true  }
        showTitleUppercase = if(styleNode.hasChildWithName("ShowTitleUppercase")) { styleNode.getBooleanChildWithName("ShowTitleUppercase") } else { false  }
        showMediaAuthor = if(styleNode.hasChildWithName("ShowMediaAuthor")) { styleNode.getBooleanChildWithName("ShowMediaAuthor") } else { true  }
        showStatTextLabel = if (styleNode.hasChildWithName("ShowStatTextLabel")) { styleNode.getBooleanChildWithName("ShowStatTextLabel") } else { true  }
        showStatCategoryLabel = if (styleNode.hasChildWithName("ShowStatCategoryLabel")) { styleNode.getBooleanChildWithName("ShowStatCategoryLabel") } else { true  }
        showMediaDescription = if (styleNode.hasChildWithName("ShowMediaDescription")) { styleNode.getBooleanChildWithName("ShowMediaDescription") } else { true  }
        showRecord = if(styleNode.hasChildWithName("ShowRecord")) { styleNode.getBooleanChildWithName("ShowRecord") } else { false  }
        opposingTeamColorsEnabled= if(styleNode.hasChildWithName("OpposingTeamColorsEnabled")) { styleNode.getBooleanChildWithName("OpposingTeamColorsEnabled") } else { false  }
        inlineVideoEnabled = if(styleNode.hasChildWithName("InlineVideoEnabled")) { styleNode.getBooleanChildWithName("InlineVideoEnabled") } else { false  }
        inlineAudioEnabled = if(styleNode.hasChildWithName("InlineAudioEnabled")) { styleNode.getBooleanChildWithName("InlineAudioEnabled") } else { false  }
        mediaBoldTypeIndicator = if(styleNode.hasChildWithName("MediaBoldTypeIndicator")) { styleNode.getBooleanChildWithName("MediaBoldTypeIndicator") } else { true  }
        mediaBoldDateLabel= if(styleNode.hasChildWithName("MediaBoldDateLabel")) { styleNode.getBooleanChildWithName("MediaBoldDateLabel") } else { true  }
        liveIndicatorEnabled = if(styleNode.hasChildWithName("LiveIndicatorEnabled")) { styleNode.getBooleanChildWithName("LiveIndicatorEnabled") } else { true  }
        settingsStyleEnabled = if(styleNode.hasChildWithName("SettingsStyleEnabled")) { styleNode.getBooleanChildWithName("SettingsStyleEnabled") } else { false  }
        imageMaskEnabled = if(styleNode.hasChildWithName("ImageMaskEnabled")) { styleNode.getBooleanChildWithName("ImageMaskEnabled") } else { true  }
        inlineAutoPlayEnabled = if(styleNode.hasChildWithName("InlineAutoPlayEnabled")) { styleNode.getBooleanChildWithName("InlineAutoPlayEnabled") } else { false  }
        // Each Preset child is routed by its OverrideCondition attribute. With no condition, its
        // text replaces defaultPreset, so the last unconditioned preset wins. With a condition, it
        // becomes a CardPreset in the list.
        availablePresets = ArrayList()
        styleNode.getChildWithName("Presets").getChildrenWithName("Preset").forEach { presetNode ->
            if(TextUtils.isEmpty(presetNode.getAttributeWithName("OverrideCondition"))) {
                defaultPreset = presetNode.text
            } else {
                availablePresets.add(CardPreset(presetNode))
            }
        }
        // Orders the presets by CardPreset's own comparison.
        availablePresets.sort()
        // Padding and margin share one try. If HorizontalViewPadding holds an invalid name,
        // valueOf throws before HorizontalMargin is read, so both keep LOW. An empty padding
        // string is turned into null and skipped, so only the margin is parsed.
        try {
            var paddingStringValue: String? = styleNode.getTextForChild("HorizontalViewPadding")
            if (paddingStringValue!!.isEmpty()) {
                paddingStringValue = null
            }
            if (paddingStringValue != null) {
                cardHorizontalViewPadding = CardHorizontalMargin.valueOf(paddingStringValue)
            }
            val marginString = styleNode.getTextForChild("HorizontalMargin")
            // valueOf is case-sensitive and nothing is uppercased here, so "medium" throws and
            // leaves LOW (8 dp), while "MEDIUM" gives 16 dp.
            cardHorizontalMargin = CardHorizontalMargin.valueOf(marginString)
        } catch (
            ex: IllegalArgumentException
        ) {
            DLog.v("Style Parsing failed", "Using Default value(LOW) for Card Horizontal margin")
        }
        // Vertical Margin
        try {
            // A failed lookup leaves the LOW default. VerticalMarginValue, read later, can still
            // override it.
            val marginString = styleNode.getTextForChild("VerticalMargin")
            cardVerticalMargin = CardVerticalMargin.valueOf(marginString)
        } catch (
            ex: IllegalArgumentException
        ) {
            DLog.v("Style Parsing failed", "Using Default value(LOW) for Card Vertical margin")
        }
        // Corner Radius
        try {
            val cardRadiusString = styleNode.getTextForChild("BorderRadius")
            cardCornerRadius = CardCornerRadius.valueOf(cardRadiusString)
        } catch (
            ex: IllegalArgumentException
        ) {
            DLog.v("Style Parsing failed", "Using Default value(LOW) for Card Corner Radius")
        }
        // Image Border Radius
        try {
            // The flag is set only after valueOf succeeds. On failure it stays false, which sends
            // all image-radius getters to the card corner radius.
            val imageRadiusString = styleNode.getTextForChild("ImageBorderRadius")
            cardImageBorderRadius = CardCornerRadius.valueOf(imageRadiusString)
            isImageBorderRadiusSet = true
        } catch (
            ex: IllegalArgumentException
        ) {
            DLog.v("Style Parsing failed", "ImageBorderRadius not set, will fallback to CardCornerRadius")
        }
        // Horizontal Alignment
        try {
            // Uppercasing allows lowercase config text. An unmatched name leaves LEFT.
            val alignmentString = styleNode.getTextForChild("HorizontalAlignment").uppercase(Locale.ROOT)
            cardHorizontalAlignment = CardHorizontalAlignment.valueOf(alignmentString)
        } catch (
            ex: IllegalArgumentException
        ) {
            DLog.v("Style Parsing failed", "Using Default value(LEFT) for Card Horizontal alignment")
        }
        // The second argument is the value used when PagerDuration gives none, so the default
        // stays 5.0.
        pagerDuration = styleNode.getFloatChildWithName("PagerDuration",5.0f)
        cardCarousalScalingFactor = styleNode.getFloatChildWithName("CarouselScalingFactor",-1.0f).toDouble()
        // Horizontal Carousal Alignment
        try {
            // Same uppercase-then-valueOf rule as HorizontalAlignment. A failure leaves the CENTER
            // initializer.
            val carousalAlignmentString = styleNode.getTextForChild("HorizontalCarouselAlignment").uppercase(Locale.ROOT)
            cardHorizontalCarousalAlignment = CardHorizontalCarousalAlignment.valueOf(carousalAlignmentString)
        } catch (
            ex: IllegalArgumentException
        ) {
            DLog.v("Style Parsing failed", "Using Default value (LEFT) for Card Carousal Horizontal alignment")
        }
        // Carousal pagination styles
        try {
            // Unknown text cannot throw here because getValue maps it to DOTS.
            val carouselPaginationStyle = styleNode.getTextForChild("PaginationStyle").uppercase(Locale.ROOT)
            cardCarousalPaginationStyles = CardCarousalPaginationStyles.getValue(carouselPaginationStyle)

        } catch (
            ex: IllegalArgumentException
        ) {
            DLog.v("Style Parsing failed", "Using Default value (DOTS) for Card Carousal Pagination Styles")
        }
        // Explicit dp numbers, -1 when absent. Whenever they are set, the InDp getters use them
        // instead of the enum levels parsed above.
        cardHorizontalViewPaddingValue = styleNode.getIntChildWithName("HorizontalViewPaddingValue",-1)
        cardHorizontalMarginValue = styleNode.getIntChildWithName("HorizontalMarginValue",-1)
        cardVerticalMarginValue = styleNode.getIntChildWithName("VerticalMarginValue",-1)
        cardCornerRadiusValue = styleNode.getIntChildWithName("BorderRadiusValue",-1)

        topLeftCornerRadiusValue = styleNode.getIntChildWithName("TopLeftCornerRadiusValue",-1)
        topRightCornerRadiusValue = styleNode.getIntChildWithName("TopRightCornerRadiusValue",-1)
        bottomLeftCornerRadiusValue = styleNode.getIntChildWithName("BottomLeftCornerRadiusValue",-1)
        bottomRightCornerRadiusValue = styleNode.getIntChildWithName("BottomRightCornerRadiusValue",-1)

        // The uniform image radius number. It outranks both the ImageBorderRadius enum and the
        // card radius.
        cardImageBorderRadiusValue = styleNode.getIntChildWithName("ImageBorderRadiusValue",-1)

        topLeftImageBorderRadiusValue = styleNode.getIntChildWithName("TopLeftImageBorderRadiusValue",-1)
        topRightImageBorderRadiusValue = styleNode.getIntChildWithName("TopRightImageBorderRadiusValue",-1)
        bottomLeftImageBorderRadiusValue = styleNode.getIntChildWithName("BottomLeftImageBorderRadiusValue",-1)
        bottomRightImageBorderRadiusValue = styleNode.getIntChildWithName("BottomRightImageBorderRadiusValue",-1)

        // Raw strings for the page-control colors. A blank value sends the matching getter to its
        // fallback color.
        pageControlSelectedColor = styleNode.getTextForChild("PageControlSelectedColor")
        pageControlUnSelectedColor = styleNode.getTextForChild("PageControlUnselectedColor")
        // Read without a presence guard, so an absent child gives whatever getBooleanChildWithName
        // returns.
        imageCarouselEnabled = styleNode.getBooleanChildWithName("ImageCarouselEnabled")
        imageAspectRatioDisabled = styleNode.getBooleanChildWithName("ImageAspectRatioDisabled")

        // Each Trait's text is lowercased and tested by substring in a fixed order: header,
        // button, image, ignore. Only the first match is added, so "header button" gives HEADER
        // alone. Text with none of these adds nothing, and repeated traits are added again.
        if (styleNode.hasChildWithName("AccessibilityTraits")) {
            val accessibilityTraitsNode = styleNode.getChildWithName("AccessibilityTraits")
            if (accessibilityTraitsNode.hasChildWithName("Trait")) {
                val listOfTraits = accessibilityTraitsNode.getChildrenWithName("Trait")
                listOfTraits.forEach { traits ->
                    if ( !traits.text.isNullOrEmpty() && traits.text.lowercase(Locale.ROOT).contains("header") ) {
                        accessibilityTraitsList.add(AccessibilityTraits.HEADER)
                    } else if ( !traits.text.isNullOrEmpty() && traits.text.lowercase(Locale.ROOT).contains("button") ) {
                        accessibilityTraitsList.add(AccessibilityTraits.BUTTON)
                    } else if ( !traits.text.isNullOrEmpty() && traits.text.lowercase(Locale.ROOT).contains("image") ) {
                        accessibilityTraitsList.add(AccessibilityTraits.IMAGE)
                    } else if ( !traits.text.isNullOrEmpty() && traits.text.lowercase(Locale.ROOT).contains("ignore") ) {
                        accessibilityTraitsList.add(AccessibilityTraits.IGNORE)
                    }
                }
            }
        }

    }

    /**
     * Builds a new Style from an existing one. The copy shares the node, the styleOverrides
     * instance and the CardPreset objects, but gets its own preset and trait lists. A var changed
     * on the copy leaves the source unchanged.
     */
    constructor(style: Style) {
        node = style!!.node
        backgroundType = style!!.backgroundType
        viewType = style!!.viewType
        headerType = style!!.headerType
        decoratorIconUrl = style!!.decoratorIconUrl
        backgroundImageUrl = style!!.backgroundImageUrl
        magnificationEffectEnabled = style!!.magnificationEffectEnabled
        showPageControl = style!!.showPageControl
        headerImageUrl = style!!.headerImageUrl
        backgroundColor = style!!.backgroundColor
        cardBGColor = style!!.cardBGColor
        accessibilityText = style!!.accessibilityText
        cardPrimaryTextColor = style!!.cardPrimaryTextColor
        cardSecondaryTextColor = style!!.cardSecondaryTextColor
        cardTertiaryTextColor = style!!.cardTertiaryTextColor
        cardQuaternaryTextColor = style!!.cardQuaternaryTextColor
        cardPrimaryTintColor = style!!.cardPrimaryTintColor
        cardSecondaryTintColor = style!!.cardSecondaryTintColor
        cardPrimaryTintTextColor = style!!.cardPrimaryTintTextColor
        cardSecondaryTintTextColor = style!!.cardSecondaryTintTextColor
        cardTertiaryTintTextColor = style!!.cardTertiaryTintTextColor
        cardQuaternaryTintTextColor = style!!.cardQuaternaryTintTextColor
        cardTertiaryTintColor = style!!.cardTertiaryTintColor
        cardQuaternaryTintColor = style!!.cardQuaternaryTintColor
        cardBorderColor = style!!.cardBorderColor
        defaultPreset = style!!.defaultPreset
        // toMutableList makes a new list, so adding to or sorting the copy's presets leaves the
        // source list alone; the CardPreset elements are the same objects.
        availablePresets = style!!.availablePresets.toMutableList()
        cardHorizontalViewPadding = style!!.cardHorizontalViewPadding
        cardHorizontalMargin = style!!.cardHorizontalMargin
        cardVerticalMargin = style!!.cardVerticalMargin
        cardCornerRadius = style!!.cardCornerRadius
        titlebarBackgroundColor = style!!.titlebarBackgroundColor
        titlebarTextColor = style!!.titlebarTextColor
        showTitlebar = style!!.showTitlebar
        settingsStyleEnabled = style!!.settingsStyleEnabled
        sponsorLogoUrl = style!!.sponsorLogoUrl
        showDate = style!!.showDate
        showMediaTypeLabel = style!!.showMediaTypeLabel
        showStandingsRank = style!!.showStandingsRank
        cardPrimaryFont = style!!.cardPrimaryFont
        cardSecondaryFont = style!!.cardSecondaryFont
        cardTertiaryFont = style!!.cardTertiaryFont
        cardHeaderTextColor = style!!.cardHeaderTextColor
        cardProgressTintColor = style!!.cardProgressTintColor
        largeMediaTypeIndicatorEnabled = style!!.largeMediaTypeIndicatorEnabled
        showTitleUppercase = style!!.showTitleUppercase
        showShareButton = style!!.showShareButton
        opposingTeamColorsEnabled = style!!.opposingTeamColorsEnabled
        inlineVideoEnabled = style!!.inlineVideoEnabled
        inlineAudioEnabled = style!!.inlineAudioEnabled
        cardBackgroundImageUrl = style!!.cardBackgroundImageUrl
        cardCarouselBackgroundImageUrl = style!!.cardCarouselBackgroundImageUrl
        cardFeatureImageUrl = style!!.cardFeatureImageUrl
        mediaBoldTypeIndicator = style!!.mediaBoldTypeIndicator
        mediaBoldDateLabel = style!!.mediaBoldDateLabel
        useCustomHeaderFont = style!!.useCustomHeaderFont
        extraHeaderEnabled = style!!.extraHeaderEnabled
        extraHeaderBgUrl = style!!.extraHeaderBgUrl
        liveIndicatorEnabled        = style!!.liveIndicatorEnabled
        cardImage = style!!.cardImage
        mediaTypeIndicatorLabel = style!!.mediaTypeIndicatorLabel
        showMediaDescription = style!!.showMediaDescription
        showMediaAuthor = style!!.showMediaAuthor
        showStatTextLabel = style!!.showStatTextLabel
        shadowVisible = style!!.shadowVisible
        viewShadowVisible = style!!.viewShadowVisible
        autoScrollEnabled = style!!.autoScrollEnabled
        scrollSnapEnabled = style!!.scrollSnapEnabled
        inlineAutoPlayEnabled = style!!.inlineAutoPlayEnabled
        showStatCategoryLabel = style!!.showStatCategoryLabel
        imageMaskEnabled = style!!.imageMaskEnabled
        showRecord = style!!.showRecord
        spoilerFreeStyle = style!!.spoilerFreeStyle
        // The same StyleOverrides object is shared, not rebuilt from the node.
        styleOverrides = style!!.styleOverrides
        // Copies the trait values into this instance's own list, so getAccessibilityTraits on
        // either Style returns a separate list.
        accessibilityTraitsList.addAll(style.accessibilityTraitsList)
        outerBackgroundImageRespectMargin = style.outerBackgroundImageRespectMargin
        carouselItemsRespectMargin = style.carouselItemsRespectMargin
        pagerDuration = style.pagerDuration
        cardHorizontalAlignment = style.cardHorizontalAlignment
        cardHorizontalCarousalAlignment = style.cardHorizontalCarousalAlignment
        cardCarousalPaginationStyles = style.cardCarousalPaginationStyles
        cardCarousalScalingFactor = style.cardCarousalScalingFactor

        cardHorizontalViewPaddingValue = style.cardHorizontalViewPaddingValue
        cardVerticalMarginValue = style.cardVerticalMarginValue
        cardHorizontalMarginValue = style.cardHorizontalMarginValue
        cardCornerRadiusValue = style.cardCornerRadiusValue
        cardImageBorderRadius = style.cardImageBorderRadius
        cardImageBorderRadiusValue = style.cardImageBorderRadiusValue

        pageControlSelectedColor = style.pageControlSelectedColor
        pageControlUnSelectedColor = style.pageControlUnSelectedColor
        topLeftCornerRadiusValue = style.topLeftCornerRadiusValue
        topRightCornerRadiusValue = style.topRightCornerRadiusValue
        bottomLeftCornerRadiusValue = style.bottomLeftCornerRadiusValue
        bottomRightCornerRadiusValue = style.bottomRightCornerRadiusValue
        topLeftImageBorderRadiusValue = style.topLeftImageBorderRadiusValue
        topRightImageBorderRadiusValue = style.topRightImageBorderRadiusValue
        bottomLeftImageBorderRadiusValue = style.bottomLeftImageBorderRadiusValue
        bottomRightImageBorderRadiusValue = style.bottomRightImageBorderRadiusValue
        // Copied so the image-radius getters on the copy pick the same fallback branch as on the
        // source.
        isImageBorderRadiusSet = style.isImageBorderRadiusSet
        hideTitleBarOnScroll = style.hideTitleBarOnScroll
        imageCarouselEnabled = style.imageCarouselEnabled
        imageAspectRatioDisabled = style.imageAspectRatioDisabled
    }

    /**
     * An explicit value wins unless it is -1. For example, HorizontalViewPaddingValue 12 gives 12;
     * with it absent and HorizontalViewPadding "HIGH", the result is 24; with both absent, it is
     * LOW, 8.
     */
    val cardHorizontalViewPaddingInDp:Int
        get() {return if(cardHorizontalViewPaddingValue != -1) { cardHorizontalViewPaddingValue } else { cardHorizontalViewPadding.marginInDp }}
    /**
     * Same rule for horizontal margin: HorizontalMarginValue, then the deprecated enum's dp.
     */
    val cardHorizontalMarginInDp:Int
        get() {return if(cardHorizontalMarginValue != -1) { cardHorizontalMarginValue } else { cardHorizontalMargin.marginInDp }}
    val cardVerticalMarginInDp:Int
        get() {return if(cardVerticalMarginValue != -1) { cardVerticalMarginValue } else { cardVerticalMargin.marginInDp }}
    /**
     * Uniform card radius: BorderRadiusValue if set, else the BorderRadius level. The per-corner
     * getters below build on this.
     */
    val cardCornerRadiusInDp:Int
        get() {return if(cardCornerRadiusValue != -1) { cardCornerRadiusValue } else { cardCornerRadius.radiusInDp }}
    /**
     * A corner-specific value wins; otherwise the uniform radius applies. For example,
     * TopLeftCornerRadiusValue 20 with BorderRadius "HIGH" gives 20 top-left and 24 on the other
     * corners.
     */
    val cardTopLeftCornerRadiusInDp:Int
        get() {return if(topLeftCornerRadiusValue != -1) { topLeftCornerRadiusValue } else { cardCornerRadiusInDp }}
    val cardTopRightCornerRadiusInDp:Int
        get() {return if(topRightCornerRadiusValue != -1) { topRightCornerRadiusValue } else { cardCornerRadiusInDp }}
    val cardBottomLeftCornerRadiusInDp:Int
        get() {return if(bottomLeftCornerRadiusValue != -1) { bottomLeftCornerRadiusValue } else { cardCornerRadiusInDp }}
    val cardBottomRightCornerRadiusInDp:Int
        get() {return if(bottomRightCornerRadiusValue != -1) { bottomRightCornerRadiusValue } else { cardCornerRadiusInDp }}


    /**
     * Three levels: ImageBorderRadiusValue, then the ImageBorderRadius enum if it parsed, then the
     * card's uniform corner radius.
     */
    val cardImageBorderRadiusInDp:Int
        get() {return if(cardImageBorderRadiusValue != -1) { cardImageBorderRadiusValue }
        else if(isImageBorderRadiusSet) {return cardImageBorderRadius.radiusInDp }
        else { cardCornerRadiusInDp } }
    /**
     * The corner's own value comes first. When no uniform image radius was configured (enum not
     * set and value -1), the matching card corner is used, so a custom card corner carries over to
     * the image. Otherwise the uniform image radius applies. For example, TopLeftCornerRadiusValue
     * 20 alone gives 20, but adding ImageBorderRadius "LOW" gives 8.
     */
    val cardTopLeftImageBorderRadiusInDp:Int
        get() {return if(topLeftImageBorderRadiusValue != -1) { topLeftImageBorderRadiusValue }
        else if(!isImageBorderRadiusSet && (cardImageBorderRadiusValue == -1)) { cardTopLeftCornerRadiusInDp }
        else { cardImageBorderRadiusInDp } }
    /**
     * Same fallback chain as the top-left image corner, using the top-right values.
     */
    val cardTopRightImageBorderRadiusInDp:Int
        get() {return if(topRightImageBorderRadiusValue != -1) { topRightImageBorderRadiusValue }
        else if(!isImageBorderRadiusSet && (cardImageBorderRadiusValue == -1)) { cardTopRightCornerRadiusInDp }
        else { cardImageBorderRadiusInDp } }
    /**
     * Same chain for the bottom-left corner.
     */
    val cardBottomLeftImageBorderRadiusInDp:Int
        get() {return if(bottomLeftImageBorderRadiusValue != -1) { bottomLeftImageBorderRadiusValue }
        else if(!isImageBorderRadiusSet && (cardImageBorderRadiusValue == -1)) { cardBottomLeftCornerRadiusInDp }
        else { cardImageBorderRadiusInDp } }
    /**
     * Same chain for the bottom-right corner.
     */
    val cardBottomRightImageBorderRadiusInDp:Int
        get() {return if(bottomRightImageBorderRadiusValue != -1) { bottomRightImageBorderRadiusValue }
        else if(!isImageBorderRadiusSet && (cardImageBorderRadiusValue == -1)) { cardBottomRightCornerRadiusInDp }
        else { cardImageBorderRadiusInDp } }

    // Getter-style calls for the Kotlin callers written against get...() names; the JVM names
    // differ so they do not clash with the property getters.
    @JvmName("cardImageOf") fun getCardImage() = cardImage
    @JvmName("cardBackgroundImageUrlOf") fun getCardBackgroundImageUrl() = cardBackgroundImageUrl
    @JvmName("shadowVisibleOf") fun getShadowVisible() = shadowVisible
    /**
     * The font getters turn a null font into "", so callers get a non-null String even when the
     * child was absent.
     */
    @JvmName("cardPrimaryFontOf") fun getCardPrimaryFont() = cardPrimaryFont ?: ""
    @JvmName("cardSecondaryFontOf") fun getCardSecondaryFont() = cardSecondaryFont ?: ""
    @JvmName("cardTertiaryFontOf") fun getCardTertiaryFont() = cardTertiaryFont ?: ""
    /**
     * The InDp functions return the resolved value from the matching property, numeric override
     * first, so they follow the same fallback chains.
     */
    @JvmName("cardCornerRadiusInDpOf") fun getCardCornerRadiusInDp() = cardCornerRadiusInDp
    @JvmName("cardVerticalMarginInDpOf") fun getCardVerticalMarginInDp() = cardVerticalMarginInDp
    @JvmName("cardHorizontalMarginInDpOf") fun getCardHorizontalMarginInDp() = cardHorizontalMarginInDp
    /**
     * Per-corner card radii go through the same per-corner fallback to the uniform radius.
     */
    @JvmName("cardTopLeftCornerRadiusInDpOf") fun getCardTopLeftCornerRadiusInDp() = cardTopLeftCornerRadiusInDp
    @JvmName("cardTopRightCornerRadiusInDpOf") fun getCardTopRightCornerRadiusInDp() = cardTopRightCornerRadiusInDp
    @JvmName("cardBottomLeftCornerRadiusInDpOf") fun getCardBottomLeftCornerRadiusInDp() = cardBottomLeftCornerRadiusInDp
    @JvmName("cardBottomRightCornerRadiusInDpOf") fun getCardBottomRightCornerRadiusInDp() = cardBottomRightCornerRadiusInDp
}
