package com.belravel.nba.mobile.home.recycler

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.collection.MutableIntObjectMap
import androidx.collection.mutableIntIntMapOf
import androidx.collection.mutableIntObjectMapOf
import androidx.collection.mutableIntSetOf
import com.belravel.card.R
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard

object CardsViewHolderFactory {

    private const val TAG = "CardsViewHolderFactory"
    private const val DEFAULT_PRESET = "Default"
    private const val DEFAULT_VIEW_HOLDER_VIEW_TYPE = 2000

    private var internalViewTypeCounter = DEFAULT_VIEW_HOLDER_VIEW_TYPE + 1

    private val contentTypeToPresetMap =
        mutableIntObjectMapOf<MutableIntObjectMap<(CardViewHolderArguments) -> BaseViewHolder>>()

    private val viewTypeToContentTypePresetMap = mutableIntObjectMapOf<Pair<ContentType, String>>()

    private val contentTypePresetHashToViewTypeMap =
        mutableIntIntMapOf() // Map key is the hash of the Pair<ContentType, String> and the value is the view type.

    private val presetHashLimitedToSingleSet = mutableIntSetOf()

    /**
     * A unique set of presets that have been added to the view holder factory.
     *
     * This is backed by a [LinkedHashSet] so that the order of the presets is
     * the same as the order they were added to the factory.
     */
    private val supportedPresetsSet = LinkedHashSet<String>()

    /**
     * Adds a view holder lambda to the [contentTypeToPresetMap] for the provided [ContentType] and
     * [preset].
     *
     * @param contentType The content type of the view holder to be added
     * @param preset The name of the preset
     * @param limitedToSingle A logic parameter indicating if the preset can only be used to brush a single card
     * @param viewHolderLambda The provider of the view holder when the app is looking for lookup logic using the parameters provided
     */
    fun addPreset(
        contentType: ContentType,
        preset: String,
        limitedToSingle: Boolean,
        viewHolderLambda: (CardViewHolderArguments) -> BaseViewHolder
    ) {
        val specialViewHolderHandler = viewTypeToContentTypePresetMap[internalViewTypeCounter]
        if (specialViewHolderHandler?.first == ContentType.Unknown) {
            throw IllegalStateException(
                "Special view holder already added at $internalViewTypeCounter using " +
                        "addPreset(Int, CardViewHolderLambda)"
            )
        }

        val pair = Pair(contentType, preset)
        if (contentTypePresetHashToViewTypeMap.getOrDefault(pair.hashCode(), 0) == 0) {
            // Map a new internal view type to the pair
            viewTypeToContentTypePresetMap[internalViewTypeCounter] = pair

            // Map a ContentType key to the preset and view type
            contentTypePresetHashToViewTypeMap[pair.hashCode()] = internalViewTypeCounter

            // Increment an internal counter used for new internal view types then
            // ensure it is safe to do so
            if (internalViewTypeCounter++ > 3999) {
                throw IllegalStateException(
                    "The internal view type counter exceeded 4000 which conflicts with " +
                            "other views"
                )
            }

            if (preset != DEFAULT_PRESET) {
                supportedPresetsSet.add(preset)
            }
            if (limitedToSingle) presetHashLimitedToSingleSet.add(preset.hashCode())

            // Retrieve or create the map
            var presetsMap = contentTypeToPresetMap[contentType.ordinal]
            if (presetsMap == null) presetsMap = mutableIntObjectMapOf()

            // Set the map to the view holder lambda with a key of the preset
            // Then set the preset map to the contentTypeToPresetMap using the requested
            // content type's ordinal
            presetsMap[preset.hashCode()] = viewHolderLambda
            contentTypeToPresetMap[contentType.ordinal] = presetsMap
        } else {
            Log.d(
                TAG,
                "addPreset: Preset already added to map ($contentType, $preset). Ignoring."
            )
        }
    }

    /**
     * A helper function that calls the [addPreset] function which sets the [limitedToSingle] value
     * to false.
     */
    fun addPreset(
        contentType: ContentType,
        preset: String,
        viewHolderLambda: (CardViewHolderArguments) -> BaseViewHolder
    ) {
        addPreset(contentType, preset, false, viewHolderLambda)
    }

    /**
     * Adds a view holder lambda to the [contentTypeToPresetMap] for a list of [ContentType] and one
     * specific [preset]. Ideal for adding a specific preset to a handful of content types without
     * the need to call each one individually.
     *
     * @param contentTypes The content types of the view holder to be added
     * @param preset The name of the preset
     * @param viewHolderLambda The provider of the view holder when the app is looking for lookup logic using the parameters provided
     */
    fun addPreset(
        contentTypes: List<ContentType>,
        preset: String,
        limitedToSingle: Boolean,
        viewHolderLambda: (CardViewHolderArguments) -> BaseViewHolder
    ) {
        // Add a single preset to each content type in the list provided
        for (contentType in contentTypes) {
            addPreset(contentType, preset, limitedToSingle, viewHolderLambda)
        }
    }

    /**
     * A helper function that calls the [addPreset] function which sets the [limitedToSingle] value
     * to false.
     */
    fun addPreset(
        contentTypes: List<ContentType>,
        preset: String,
        viewHolderLambda: (CardViewHolderArguments) -> BaseViewHolder
    ) {
        addPreset(contentTypes, preset, false, viewHolderLambda)
    }

    fun addPreset(viewType: Int, viewHolderLambda: (CardViewHolderArguments) -> BaseViewHolder) {
        val result = viewTypeToContentTypePresetMap.getOrDefault(viewType, Pair(ContentType.Unknown, ""))
        val pair = Pair(ContentType.Unknown, viewType.toString())
        if (result.second.isEmpty()) {
            viewTypeToContentTypePresetMap[viewType] = pair

            // Retrieve or create the map
            var presetsMap = contentTypeToPresetMap[pair.first.ordinal]
            if (presetsMap == null) presetsMap = mutableIntObjectMapOf()

            // Set the map to the view holder lambda with a key of the preset
            // Then set the preset map to the contentTypeToPresetMap using the requested
            // content type's ordinal
            presetsMap[pair.second.hashCode()] = viewHolderLambda
            contentTypeToPresetMap[pair.first.ordinal] = presetsMap
        } else {
            throw IllegalStateException("View type already exists at $viewType")
        }
    }

    /**
     * Adds a view holder lambda to the [contentTypeToPresetMap] for the provided [contentType] using the
     * [DEFAULT_PRESET] value defined in [CardsViewHolderFactory].
     *
     * @param contentType The content type of the view holder to be added
     * @param viewHolderLambda The provider of the view holder when the app is looking for lookup logic using the parameters provided
     */
    fun addContentTypeDefaultViewHolder(
        contentType: ContentType,
        viewHolderLambda: (CardViewHolderArguments) -> BaseViewHolder
    ) {
        addPreset(contentType, DEFAULT_PRESET, viewHolderLambda)
    }

    /**
     * Adds a view holder lambda to the [contentTypeToPresetMap] for a list of [contentTypes] using the
     * [DEFAULT_PRESET] value defined in [CardsViewHolderFactory]. Ideal for adding a default preset
     * to a handful of content types without the need to call each one individually.
     *
     * @param contentTypes The content types of the view holder to be added
     * @param viewHolderLambda The provider of the view holder when the app is looking for lookup logic using the parameters provided
     */
    fun addContentTypeDefaultViewHolder(
        contentTypes: List<ContentType>,
        viewHolderLambda: (CardViewHolderArguments) -> BaseViewHolder
    ) {
        // Add the default preset to each content type the caller provided
        for (contentType in contentTypes) {
            addContentTypeDefaultViewHolder(contentType, viewHolderLambda)
        }
    }

    fun getCardViewHolder(
        cardType: CardType,
        contentType: ContentType,
        preset: String,
        parent: ViewGroup,
        recyclerViewDataLoader: RecyclerViewDataLoader?,
        cardListPopup: RedesignCardsListPopup?,
        viewHolderCacheProvider: ViewHolderCacheProvider?,
        miscDataProvider: MiscDataProvider?,
        cardActionProvider: CardsActionProvider?,
    ): BaseViewHolder {
        val presetMap = contentTypeToPresetMap[contentType.ordinal]
            ?: run {
                Log.w(
                    TAG,
                    "getCardViewHolder: Unhandled ContentType - $contentType"
                )
                return getEmptyBaseViewHolder(parent)
            }
        var viewHolderLambda = presetMap[preset.hashCode()]
        if (viewHolderLambda == null) {
            // Check if the preset was determined to be unhandled, otherwise check for the default implementation
            // of the provided content type
            Log.d(
                TAG,
                "getCardViewHolder: Unhandled preset $preset, checking default"
            )
            val presetHash = DEFAULT_PRESET.hashCode()
            viewHolderLambda = presetMap[presetHash]

            if (viewHolderLambda == null) {
                Log.w(
                    TAG,
                    "getCardViewHolder: Unhandled preset with no default - $preset"
                )
                return getEmptyBaseViewHolder(parent)
            }
        }

        // Check if the preset is limited to a single card type and if the cardType value doesn't equal single
        // or unknown then return the empty card.
        if (
            presetHashLimitedToSingleSet.contains(preset.hashCode()) &&
            (cardType != CardType.Single && cardType != CardType.Unknown)
        ) {
            return getEmptyBaseViewHolder(parent)
        }

        return viewHolderLambda!!.invoke(
            CardViewHolderArguments(
                parent,
                recyclerViewDataLoader,
                cardListPopup,
                viewHolderCacheProvider,
                miscDataProvider,
                cardActionProvider,
                cardType,
            )
        )
    }

    fun getCardViewHolder(
        viewType: Int,
        parent: ViewGroup,
        recyclerViewDataLoader: RecyclerViewDataLoader?,
        cardListPopup: RedesignCardsListPopup?,
        viewHolderCacheProvider: ViewHolderCacheProvider?,
        miscDataProvider: MiscDataProvider?,
        cardActionProvider: CardsActionProvider?,
    ): BaseViewHolder {
        val pairResult = viewTypeToContentTypePresetMap.getOrDefault(viewType, Pair(ContentType.Unknown, ""))
        return getCardViewHolder(
            CardType.Unknown,
            pairResult.first,
            pairResult.second,
            parent,
            recyclerViewDataLoader,
            cardListPopup,
            viewHolderCacheProvider,
            miscDataProvider,
            cardActionProvider,
        )
    }

    /**
     * Returns a view holder for the empty card with nothing in it since the view holder didn't exist.
     */
    private fun getEmptyBaseViewHolder(parent: ViewGroup): BaseViewHolder {
        val emptyCardLayout = R.layout.empty_card
        val view = LayoutInflater.from(parent.context).inflate(emptyCardLayout, parent, false)

        return object : BaseViewHolder(view) {
            override fun bind(card: ShadowCard) { /* Do nothing */ }
        }
    }

    /**
     * Retrieves the view type based on the calculated hash of the Pair<ContentType, String> where ContentType is
     * the content type of the card and the String is the name of the preset. If the pair isn't defined, the
     * content type's default preset is checked, and failing that the default view holder view type is returned.
     */
    fun getViewTypeFromContent(contentType: ContentType, preset: String): Int {
        val pair = Pair(contentType, preset)
        var hash = contentTypePresetHashToViewTypeMap.getOrDefault(pair.hashCode(), 0)
        if (hash == 0) {
            Log.d(
                TAG,
                "getViewTypeFromContent: Unhandled pair ($contentType, $preset), " +
                        "checking default"
            )
            hash = contentTypePresetHashToViewTypeMap.getOrDefault(
                Pair(contentType, DEFAULT_PRESET).hashCode(),
                DEFAULT_VIEW_HOLDER_VIEW_TYPE
            )
        }

        return hash
    }

    /**
     * Returns a sorted list of the unique preset names that are supported by the view holder factory.
     */
    @JvmStatic
    @JvmName("getSupportedPresets")
    fun getSupportedPresets(): List<String> {
        return supportedPresetsSet.toList().sorted()
    }

    /**
     * Returns a boolean value indicating if the preset is limited to only be used to brush a single
     * card.
     */
    fun getIsPresetLimitedToSingle(preset: String) =
        presetHashLimitedToSingleSet.contains(preset.hashCode())

}
