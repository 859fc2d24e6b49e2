/*
 * Binds a profile-form card in a recycler list. It flattens the fields of every page of the card's
 * info-gate data, fetches the user's current values for them, builds the form rows and a header
 * with a headshot and a completion bar, and saves edited values back. Control runs from bind to
 * bindSSOFormData and then createFormCollection, which groups field keys by read and write
 * segment; getProfileData then fetches values on this holder's main-dispatcher scope, and
 * inflateSSOFormLayout builds the rows. Edits come back through onProfileUpdated, which tracks
 * filled fields in ssoFormAvailableField and recomputes the weighted progress, and saveProfile
 * sends pending values one write segment at a time. Per-position caches keep pending edits, the
 * uploaded headshot bitmap and the collapse state across rebinds, while bus subscriptions and
 * parentJob are released in onDetachedFromWindow.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.progressindicator.LinearProgressIndicator
import com.squareup.picasso.Picasso
import com.belravel.common.android.bus.events.CameraPermissionGrantedEvent
import com.belravel.common.android.bus.events.UserActionUpdateEvent
import com.belravel.common.android.bus.events.UserProfileRemoveImage
import com.belravel.common.android.bus.events.UserSelectedImageEvent
import com.belravel.common.android.ui.ProgressSpinner
import com.belravel.common.android.ui.getStyledCircleDrawable
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.KeyValuePair
import com.belravel.common.android.util.RxBus
import com.belravel.loyalty.events.LoyaltyReportEvent
import com.belravel.loyalty.model.achievement.RequirementAction
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.data.InfoGateData
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData
import com.belravel.nba.mobile.accounts.events.ForceRefreshCardsListEvent
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.home.recycler.utils.CardSSOFormH16LayoutInflater
import com.belravel.nba.mobile.home.recycler.utils.CardSSONetworkHelper
import com.belravel.nba.mobile.home.recycler.utils.ProfileUpdateListener
import com.belravel.nba.mobile.home.recycler.utils.UserProfileImageUpdateHelper
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import com.belravel.nba.rockets.R

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import rx.subscriptions.CompositeSubscription

/**
 * The init block throws unless viewHolderCache is non-null, while loader, provider and popup may
 * be null, and each use of them is skipped when they are. The holder is its own
 * ProfileUpdateListener and CoroutineScope and passes itself twice to the layout helper.
 */
class CardSSOFormH16ViewHolder(
        itemView: View,
        private val loader: RecyclerViewDataLoader?,
        viewHolderCache: ViewHolderCacheProvider?,
        private val provider: MiscDataProvider?,
        private val popup: RedesignCardsListPopup?
) : BaseViewHolder(itemView), ProfileUpdateListener, CoroutineScope {

    /**
     * Set in bind before bindSSOFormData runs; setButtonState and the header setup read it, so
     * calling them before the first bind throws.
     */
    private lateinit var layoutStyle: Style
    /**
     * Replaced by a fresh Job on every bind, so work started with launch belongs to the latest
     * binding; onDetachedFromWindow cancels it.
     */
    private lateinit var parentJob: Job
    /**
     * The last field whose type is headshot, ignoring case; image selection and removal events do
     * nothing while it is null.
     */
    private var headshotField: InfoGateFieldData? = null
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    /**
     * Only setUpSSoFormHeader sets this, from meta.collapsable; while it is false, collapseSSOForm
     * returns without changing anything.
     */
    private var isCollapsable: Boolean = false
    /**
     * Always within 0 to 100, because calculateWeights caps it before storing.
     */
    private var progressPercentage = 0
    /**
     * All fields of all pages in page order, replaced on each bindSSOFormData; the progress, row
     * and segment logic all iterate it.
     */
    var fieldList: List<InfoGateFieldData> = ArrayList()
    val networkHelper = CardSSONetworkHelper()
    val layoutHelper: CardSSOFormH16LayoutInflater = CardSSOFormH16LayoutInflater(inflater, context, provider, this, this)
    /**
     * Keys of fields that currently hold a non-empty value; calculateWeights sums the weights of
     * only these fields.
     */
    private val ssoFormAvailableField: MutableSet<String> = mutableSetOf()
    protected val userProfileImageUpdateHelper: UserProfileImageUpdateHelper = UserProfileImageUpdateHelper()

    private val subscription : CompositeSubscription = CompositeSubscription()

    private val ssoFormLayout: LinearLayout = itemView.findViewById(R.id.card_sso_form_fields)
    private val ssoFormHeader: LinearLayout = itemView.findViewById(R.id.card_sso_form_header_container)
    private val ssoFormHeadShotContainer: ViewGroup = ssoFormHeader.findViewById(R.id.sso_form_profile_image_container)
    private val ssoFormHeadShot: ImageView = ssoFormHeader.findViewById(R.id.sso_form_field_image)
    private val ssoFormCollapseIcon: ImageView = ssoFormHeader.findViewById(R.id.sso_form_collapse_icon)
    private val ssoFormHeadShotEdit: ImageView = ssoFormHeader.findViewById(R.id.sso_form_field_image_edit)
    private val ssoFormProgressPrompt: TextView = ssoFormHeader.findViewById(R.id.sso_form_field_helper_text)
    private val ssoFormProgressText: TextView = ssoFormHeader.findViewById(R.id.sso_form_progress_text)
    private val ssoFormProgressBar: LinearProgressIndicator  = ssoFormHeader.findViewById(R.id.sso_form_progress_bar)
    private val button: TextView = itemView.findViewById(R.id.card_sso_form_button)
    private val spinner: ProgressSpinner = itemView.findViewById(R.id.h16_spinner)
    private val spinnerContainer: ViewGroup = itemView.findViewById(R.id.h16_spinner_frame)

    /**
     * These three maps come from the cache provider and are keyed by adapterPosition, so an entry
     * follows the list position rather than a particular card.
     */
    private val ssoFormCache: MutableMap<Int, Map<String, String>>
    private val profileImageCache: MutableMap<Int, Bitmap?>
    private val collapseStateCache: MutableMap<Int, Boolean>

    /**
     * Fails fast, because every later bind reads and writes these caches.
     */
    init {
        if (viewHolderCache == null) throw IllegalArgumentException("Must provide sso form cache")
        ssoFormCache = viewHolderCache.h16SSOFormCache
        profileImageCache = viewHolderCache.h15ProfileImageCache
        collapseStateCache = viewHolderCache.cardCollapseStateCache
    }

    /**
     * Read on every launch, so a coroutine joins whichever parentJob the latest bind installed and
     * runs on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    /**
     * When the card has no info-gate data yet, only the loader is asked to fetch it for this
     * position; when it has data with at least one page, the form is bound. Styling, the layout
     * listener and the four bus handlers for this card's analyticsId are set up in both cases.
     */
    public override fun bind(card: ShadowCard) {
        val style = card.style
        updateStyling(style)
        layoutStyle = card.style
        parentJob = Job()
        if(Card.getInfoGateDataItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            Card.getInfoGateDataItem(card)?.run {
                if (this.pages?.isNotEmpty() == true)
                    bindSSOFormData(this, card)
            }
        }
        // Removing the previous listener first keeps a single restyling listener per holder across
        // repeated binds.
        layoutChangeListener?.let { cardView.removeOnLayoutChangeListener(it) }
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateStyling(card.style)
        }
        layoutChangeListener = listener
        cardView.addOnLayoutChangeListener(listener)
        val analyticsId = card.analyticsId
        handleUpdateUserActions(analyticsId)
        handleCameraPermissionGrantedEvent(analyticsId)
        handleUserSelectedImageEvent()
        handleUserProfileImageRemoval()
    }

    /**
     * The analytics type-minor override is applied before anything else, so the form uses this
     * card's reporting id.
     */
    private fun bindSSOFormData(infoGateData: InfoGateData, card:ShadowCard) {
        val typeMinor = cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
            card.contentType,
            card.analyticsId,
            card.carouselPosition, ""
        )

        overrideAnalyticsTypeMinor(typeMinor)
        // Null pages and pages with null or empty field lists are skipped; for example, pages of 3
        // and 2 fields give a fieldList of 5 in that order.
        val allFields: MutableList<InfoGateFieldData> = ArrayList()
        for (page in infoGateData.pages) {
            if (page != null && page.fields?.isNotEmpty() == true)
                allFields.addAll(page.fields)
        }
        fieldList = allFields
        // Restores edits that were not yet saved at this position, so a rebind keeps them and
        // createFormCollection can enable the button.
        if(ssoFormCache.containsKey(adapterPosition) && ssoFormCache[adapterPosition] != null) {
            DLog.v("CardSSOFormH16", "Fetch profile data from cache")
            layoutHelper.newProfileData = ssoFormCache[adapterPosition]!! as MutableMap<String, String>
        }
        if (fieldList.isNotEmpty()) {
            createFormCollection(card.analyticsId)
        }
        // Found before the header is set up, because with the progress bar disabled the header is
        // shown only when a headshot field exists.
        headshotField = fieldList.lastOrNull { it.type.equals("headshot", ignoreCase = true) }
        // Only the first page's meta drives the header.
        setUpSSoFormHeader(infoGateData.pages[0].meta)
    }

    private fun setUpSSoFormHeader(meta: InfoGateData.Page.Meta) {
        // The edit badge over the headshot is a circle filled and outlined in the card's primary
        // tint.
        ssoFormHeadShotEdit.setBackground(GradientDrawable().getStyledCircleDrawable(layoutStyle.getCardPrimaryTintColor(context), layoutStyle.getCardPrimaryTintColor(context),1))
        ssoFormHeadShotEdit.setColorFilter(layoutStyle.getCardPrimaryTintTextColor(context))

        if(meta.progressBarEnabled) {
            ssoFormProgressPrompt.setTextColor(layoutStyle.getCardPrimaryTextColor(context))
            ssoFormProgressPrompt.text = meta.progressPrompt
            ssoFormCollapseIcon.setColorFilter(layoutStyle.getCardQuaternaryTextColor(context))
            ssoFormProgressText.setTextColor(layoutStyle.getCardSecondaryTextColor(context))
            ssoFormProgressBar.setIndicatorColor(layoutStyle.getCardPrimaryTintColor(context))
            ssoFormProgressBar.setTrackColor(layoutStyle.getCardSecondaryTintColor(context))
            ssoFormProgressText.show()
            ssoFormProgressPrompt.show()
            ssoFormProgressBar.show()
            isCollapsable = meta.collapsable
            if(meta.collapsable ) {
                ssoFormCollapseIcon.show()
                // The first bind at a position seeds the cache with collapseByDefault, and later
                // binds keep whatever state the user left.
                if(!collapseStateCache.containsKey(adapterPosition))
                    collapseStateCache[adapterPosition] = meta.collapseByDefault
                collapseSSOForm(collapseStateCache[adapterPosition] == true)
                ssoFormHeader.setOnClickListener {
                    // A cached true expands the form; a missing or false entry collapses it.
                    if(collapseStateCache[adapterPosition] != null && collapseStateCache[adapterPosition] == true)
                        collapseSSOForm(false)
                    else
                        collapseSSOForm(true)
                }
            } else {
                ssoFormCollapseIcon.hide()
            }
        } else {
            if(headshotField == null) ssoFormHeader.hide() else ssoFormHeader.show()
            ssoFormCollapseIcon.hide()
            ssoFormProgressText.hide()
            ssoFormProgressPrompt.hide()
            ssoFormProgressBar.hide()
        }
    }

    /**
     * Recomputes the percentage first, then formats it into the string resource and the bar, for
     * example 45 for filled weights of 0.25 and 0.2.
     */
    private fun updateProfileProgress() {
        calculateWeights()
        val string = context.getString(R.string.sso_form_completed_percentage)
        val s = String.format(string, progressPercentage)
        ssoFormProgressText.setText(s)
        ssoFormProgressBar.setProgress(progressPercentage)
    }
    /**
     * Hides both the fields and the save button when collapsed and turns the arrow 180 degrees;
     * the cached state lets a rebind restore it.
     */
    private fun collapseSSOForm(collapse: Boolean) {
        if(!isCollapsable) return
        Log.d("CardSSOFormH16", "collapseSSOForm() called with: collapse = $collapse")
        collapseStateCache[adapterPosition] = collapse
        if(collapse) {
            button.hide()
            ssoFormLayout.hide()
            ssoFormCollapseIcon.rotation = 180f
        } else {
            button.show()
            ssoFormCollapseIcon.rotation = 0f
            ssoFormLayout.show()
        }
        // Runs after the visibility change, so the card styling follows the new height.
        updateStyleOnSizeChanges()
    }

    /**
     * Groups fields by readSegment and by writeSegment in first-seen order using LinkedHashMap,
     * then maps each segment to its keys. For example, fields a(r1, w1), b(r1, w2) and c(r2, w1)
     * give the read map {r1: [a, b], r2: [c]} and the write map {w1: [a, c], w2: [b]}.
     */
    private fun createFormCollection(analyticsId: String) {
        val readSegmentMaps: MutableMap<String, MutableList<InfoGateFieldData>> = LinkedHashMap()
        for (infoGateFieldData in fieldList) {
            val readSegment = infoGateFieldData.readSegment
            readSegmentMaps.getOrPut(readSegment) { ArrayList() }.add(infoGateFieldData)
        }

        val mapReadSegment: MutableMap<String, List<String>> = LinkedHashMap()
        if (readSegmentMaps.isNotEmpty()) {
            for ((key, value) in readSegmentMaps) {
                mapReadSegment[key] = getFieldList(value)
            }
        }

        val writeSegmentMaps: MutableMap<String, MutableList<InfoGateFieldData>> = LinkedHashMap()
        for (infoGateFieldData in fieldList) {
            val writeSegment = infoGateFieldData.writeSegment
            writeSegmentMaps.getOrPut(writeSegment) { ArrayList() }.add(infoGateFieldData)
        }

        val mapWriteSegment: MutableMap<String, List<String>> = LinkedHashMap()
        if (writeSegmentMaps.isNotEmpty()) {
            for ((key, value) in writeSegmentMaps) {
                mapWriteSegment[key] = getFieldList(value)
            }
        }
        // Only whether any field is editable matters below: with none, the save button stays
        // hidden.
        val editAble: MutableList<InfoGateFieldData> = ArrayList()
        val  readOnly :MutableList<InfoGateFieldData> = ArrayList()
        for (infoGateFieldData in fieldList) {
            if(infoGateFieldData.editable)
                editAble.add(infoGateFieldData)
            else
                readOnly.add(infoGateFieldData)
        }

        val (editableFields, readOnlyFields) = Pair(editAble, readOnly)
        // The button starts enabled only when pending edits were restored from the cache.
        setButtonState(!layoutHelper.newProfileData.isEmpty())

        // The click handler captures this bind's write map, so a save uses the segments of the
        // card bound at click time.
        button.setOnClickListener { saveProfile(mapWriteSegment)  }
        if(!editableFields.isEmpty()) {
            // A collapsed form keeps the button hidden; with no cached state the button is shown.
            if(collapseStateCache.containsKey(adapterPosition)) {
                val isCollapsed = collapseStateCache[adapterPosition]!!
                if (isCollapsed)
                    button.hide()
                else
                    button.show()
            } else button.show()
        } else {
            button.hide()
        }
        // Started last, after the button is wired, since the fetch inflates the rows
        // asynchronously.
        getProfileData(mapReadSegment, analyticsId)
    }

    /**
     * A field with a non-empty key contributes just that key. Otherwise each non-empty part of its
     * composite keys is added in the fixed order country, state, city, zip, street1, street2,
     * section, row, seat; for example, a field whose keys has only country c and zip z gives [c,
     * z]. A null list gives an empty one.
     */
    private fun getFieldList(fields: List<InfoGateFieldData>?): List<String> {
        val keys: MutableList<String> = java.util.ArrayList()
        if (fields != null) {
            for (field in fields) {
                if (field.key != null && field.key.isNotEmpty())
                    keys.add(field.key)
                else {
                    if (field.keys != null) {
                        if (field.keys.country != null && field.keys.country.isNotEmpty())
                            keys.add(field.keys.country)
                        if (field.keys.state != null && field.keys.state.isNotEmpty())
                            keys.add(field.keys.state)
                        if (field.keys.city != null && field.keys.city.isNotEmpty())
                            keys.add(field.keys.city)
                        if (field.keys.zip != null && field.keys.zip.isNotEmpty())
                            keys.add(field.keys.zip)
                        if (field.keys.street1 != null && field.keys.street1.isNotEmpty())
                            keys.add(field.keys.street1)
                        if (field.keys.street2 != null && field.keys.street2.isNotEmpty())
                            keys.add(field.keys.street2)
                        if (field.keys.section != null && field.keys.section.isNotEmpty())
                            keys.add(field.keys.section)
                        if (field.keys.row != null && field.keys.row.isNotEmpty())
                            keys.add(field.keys.row)
                        if (field.keys.seat != null && field.keys.seat.isNotEmpty())
                            keys.add(field.keys.seat)
                    }
                }
            }
            return keys
        }
        // No fields given: return an empty list
        return java.util.ArrayList()
    }

    /**
     * Iterate through [fieldList] to insert layout in the form.
     * Also marks the fields that already have profile data as available.
     */
    internal suspend fun inflateSSOFormLayout(analyticsId: String) {
        // Clears the rows first, so a refetch or a UserActionUpdateEvent rebuilds the form from
        // scratch.
        ssoFormLayout.removeAllViews()
        var rowLayout: LinearLayout? = null
        Log.d("CardSSOFormH16", "inflateSSOFormLayout() called")
        // Consecutive fields with the same row number share one horizontal row, and each field
        // with a null row gets its own. For example, rows 1, 1, 2, null, null give [f1, f2], [f3],
        // [f4], [f5]. Starting at -1 makes the first field with any other row open a new row.
        var row: Int? = -1
        for (infoGateFieldData in fieldList) {
            // A key counts as filled when its fetched value is non-empty, unless a pending edit
            // has set it to empty.
            if(layoutHelper.oldProfileData.containsKey(infoGateFieldData.key)) {
                val data = layoutHelper.oldProfileData[infoGateFieldData.key]
                if(data != null && data.isNotEmpty()) {
                    ssoFormAvailableField.add(infoGateFieldData.key)
                    if(layoutHelper.newProfileData.containsKey(infoGateFieldData.key)) {
                        val newData = layoutHelper.newProfileData[infoGateFieldData.key]
                        if(newData == null || newData.isEmpty())
                            ssoFormAvailableField.remove(infoGateFieldData.key)
                    }
                }
            }
            // The headshot is rendered in the header, so it is kept out of the rows.
            if (infoGateFieldData.type.equals("headshot", ignoreCase = true)) {
                headshotField = infoGateFieldData
                setUpHeadShot(infoGateFieldData, analyticsId) // Show headshot separately on top
                continue
            }
            // Layout Rows
            if (infoGateFieldData.row == null || row != infoGateFieldData.row) {
                if (rowLayout != null) {
                    // A row is attached only when the next one starts, and the last row is
                    // attached after the loop.
                    ssoFormLayout.addView(rowLayout)
                }
                row = infoGateFieldData.row
                rowLayout = LinearLayout(context)
                rowLayout.orientation = LinearLayout.HORIZONTAL
                rowLayout.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            // This is reached with no row only when the leading non-headshot fields have row -1,
            // which matches the initial value; those fields are skipped.
            if (rowLayout == null) continue
            //Layout Views
            layoutHelper.getFieldLayoutView(infoGateFieldData, rowLayout, layoutStyle)?.let { rowLayout.addView(it) }
        }
        // Runs after the loop has rebuilt the filled set, so the bar reflects the fetched and
        // pending values together.
        updateProfileProgress()
        if (rowLayout != null) {
            ssoFormLayout.addView(rowLayout)
        }
    }

    /**
     * Setup Headshot layout from Profile data
     */
    private fun setUpHeadShot(field: InfoGateFieldData, analyticsId: String) {
        // An image uploaded at this position wins over the fetched URL, and the placeholder is
        // used when neither exists; all three are cropped to a circle.
        ssoFormHeadShotContainer.show()
        if(profileImageCache.containsKey(adapterPosition) && profileImageCache[adapterPosition] != null) {
            val bitmap = profileImageCache[adapterPosition]!!
            ssoFormHeadShot.setImageBitmap(bitmap)
        } else {
            val newData = layoutHelper.oldProfileData[field.key]
            val isAvailable = newData != null && newData.isNotEmpty()
            if (layoutHelper.oldProfileData.containsKey(field.key) && isAvailable)
                Picasso.get().load(layoutHelper.oldProfileData[field.key])
                        .transform(ImageViewCircleTransformer())
                        .into(ssoFormHeadShot)
            else
                Picasso.get().load(R.drawable.hi_res_player_profile_placeholder)
                        .transform(ImageViewCircleTransformer())
                        .into(ssoFormHeadShot)
        }
        // The edit badge and the tap action both depend on field.editable, and the tap also needs
        // a provider to reach the fragment.
        if(field.editable)
            ssoFormHeadShotEdit.show()
        else
            ssoFormHeadShotEdit.hide()
        ssoFormHeadShot.setOnClickListener {
            if(field.editable) {
                provider?.run {
                    val parentFragmentRef = this.parentFragmentRef
                    val layoutStyle: Style = this@CardSSOFormH16ViewHolder.layoutStyle
                    userProfileImageUpdateHelper.photoSelectionOptionsPopup(parentFragmentRef, layoutStyle, analyticsId)
                }
            }
        }
    }


    /**
     * Any UserActionUpdateEvent rebuilds the form on this holder's scope, using the analyticsId
     * captured at bind.
     */
    private fun handleUpdateUserActions(analyticsId: String) {
        subscription.add(
            RxBus.getInstance().register<UserActionUpdateEvent?>(UserActionUpdateEvent::class.java) { event ->
                event?.run {
                    launch { inflateSSOFormLayout(analyticsId) }
                }
            })
    }

    /**
     * Acts only when the helper's CARD_REF equals this card's analyticsId, so only the matching
     * card goes on to request photo permissions.
     */
    private fun handleCameraPermissionGrantedEvent(analyticsId: String) {
        subscription.add(RxBus.getInstance().register(CameraPermissionGrantedEvent::class.java) { event ->
            event?.run {
                provider?.run {
                    val parentFragmentRef = this.parentFragmentRef
                    if (UserProfileImageUpdateHelper.CARD_REF == analyticsId)
                        userProfileImageUpdateHelper.requestPhotoPermissions(parentFragmentRef)
                }
            }
        })
    }

    /**
     * Listener triggered when a user selects a picture from  Gallery/Camera
     */
    private fun handleUserSelectedImageEvent() {
        // Handles only events whose fragmentRef matches the provider's fragment, and only when an
        // activity is available. A null decoded bitmap is thrown into the catch and logged, and if
        // the circle crop returns null the uncropped bitmap is saved instead.
        subscription.add(RxBus.getInstance().register(UserSelectedImageEvent::class.java) { imageEvent ->
            if (imageEvent != null) {
                try {
                    provider?.run {
                        if (this.parentFragmentRef == imageEvent.fragmentRef) {
                            activityRef?.run {
                                val bitmap = userProfileImageUpdateHelper.consumeUpdatedImage(imageEvent.imageData, this)
                                if (bitmap != null) {
                                    var croppedBitmap: Bitmap? = ImageViewCircleTransformer().transform(bitmap)
                                    croppedBitmap = croppedBitmap ?: bitmap
                                    headshotField?.let { saveProfileImage(croppedBitmap, it) }
                                } else throw IllegalStateException("H16 card : Error loading selected image")
                            }
                        }
                    }
                } catch (e: Exception) {
                    DLog.e("H16 card : Error loading selected image ", e)
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Listener triggered when a user removes the profile picture
     */
    private fun handleUserProfileImageRemoval() {
        // Removal is saved as a null bitmap, which stores an empty value for the headshot key.
        subscription.add(RxBus.getInstance().register(UserProfileRemoveImage::class.java) { image ->
            if (image != null) {
                try {
                    headshotField?.let { saveProfileImage(null, it) }
                } catch (e: Exception) {
                    DLog.e("H16 card : Error loading selected image ", e)
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * GlobalScope means the upload is not cancelled when parentJob is cancelled on detach.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun saveProfileImage(bitmap: Bitmap?, field: InfoGateFieldData) {
        // The position is read before launching, so a rebind during the upload does not change
        // which cache slot is written.
        val position = adapterPosition
        GlobalScope.launch(Dispatchers.Main) {
            showSpinner()
            val userKey: String
            if (bitmap == null)
                userKey = ""
            else {
                // The bitmap is written to a file and uploaded to the field's writeSegment, and
                // the returned string becomes the field's pending value.
                val file = userProfileImageUpdateHelper.convertBitmapToFile(context, bitmap)
                val imageUploadEndpoint = field.writeSegment
                userKey = userProfileImageUpdateHelper.uploadImage(file, imageUploadEndpoint)
            }
            // The cache key is the adapter position captured when the upload started.
            profileImageCache[position] = bitmap
            // Posting runs the image update on the view's message queue.
            ssoFormHeadShot.post {
                if(bitmap != null) {
                    ssoFormHeadShot.setImageBitmap(bitmap)
                } else {
                    Picasso.get().load(R.drawable.hi_res_player_profile_placeholder)
                            .transform(ImageViewCircleTransformer())
                            .into(ssoFormHeadShot)
                }
            }
            // The pending value goes through onProfileUpdated, which enables the button and, for
            // an empty removal value, drops the key from the filled set before refreshing
            // progress.
            layoutHelper.newProfileData[field.key] = userKey
            onProfileUpdated(layoutHelper.newProfileData)
            hideSpinner()
        }
    }

    /**
     * With a null or empty read map nothing is fetched and no rows are built. A failed fetch still
     * builds the form from whatever oldProfileData holds, so the fields appear without values.
     */
    private fun getProfileData(readSegmentMap: Map<String, List<String>>?, analyticsId: String) {
        launch {
            try {
                Log.d("CardSSOFormH16", "Fetching user profile data for segment")
                if (readSegmentMap != null && readSegmentMap.isNotEmpty()) {
                    showSpinner()
                    layoutHelper.oldProfileData = networkHelper.getInfoGateProfileData(fieldList, readSegmentMap)
                    hideSpinner()
                    Log.d("CardSSOFormH16", "Inflate layout")
                    hideSpinner()
                    inflateSSOFormLayout(analyticsId)
                }
            } catch (e: Exception) {
                hideSpinner()
                e.printStackTrace()
                Log.d("CardSSOFormH16", "User Profile data fetch failed")
                inflateSSOFormLayout(analyticsId)
            }
        }
    }

    /**
     * Runs on GlobalScope, so a save that has started continues after the holder detaches.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun saveProfile(writeSegmentMap: Map<String, List<String>>?) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Clearing focus comes before the pending map is read.
                ssoFormLayout.clearFocus()
                val writeValuesMap: MutableMap<String, ArrayList<KeyValuePair<String>>> = LinkedHashMap()
                // With no pending edits the user gets a popup and nothing is sent or cleared.
                if (layoutHelper.newProfileData == null || layoutHelper.newProfileData.isEmpty()) {
                    popup?.showMessagePopup("Error", context.resources.getString(R.string.h16_no_data_popup_message))
                    return@launch
                }
                showSpinner()

                // For each write segment, the pending entries whose key is among that segment's
                // keys are collected. For example, segments {w1: [first_name, phone], w2:
                // [gender]} with pending {first_name, gender} give w1 with first_name and w2 with
                // gender. A segment with no pending keys still gets an empty list and its own save
                // call.
                if (writeSegmentMap != null && writeSegmentMap.isNotEmpty()) {
                    for ((key, value) in writeSegmentMap) {
                        val writeVlaueList: MutableList<KeyValuePair<String>?> = ArrayList()
                        for (entry in layoutHelper.newProfileData.entries) {
                            if (value.contains(entry.key)) {
                                val keyValuePair = KeyValuePair(entry.key, entry.value)
                                writeVlaueList.add(keyValuePair)
                            }
                        }
                        writeValuesMap[key] = writeVlaueList as ArrayList<KeyValuePair<String>>
                    }
                }

                if (!writeValuesMap.isEmpty()) {
                    val saveResponses: MutableList<Any?> = ArrayList()
                    for (entry in writeValuesMap.entries) {
                        Log.d("CardSSOFormH16", "Saving user profile data")
                        val saveResponse = networkHelper.saveProfile(entry.key, entry.value)
                        saveResponses.add(saveResponse)
                    }
                    hideSpinner()
                    // Success needs at least one response and no null response.
                    if (saveResponses.isNotEmpty() && !saveResponses.contains(null)) {
                        popup?.showMessagePopup(context.resources.getString(R.string.h16_success_popup_title),
                                context.resources.getString(R.string.h16_success_popup_message))
                        // On success the form collapses and a cards-list refresh event is posted;
                        // the loyalty report runs here because it reads the pending keys before
                        // they are cleared below.
                        BelravelAccountManager.getBasicUserProfile(null)
                        val isCollapsed = true
                        collapseSSOForm(isCollapsed)
                        val cardsListAccountRefreshEvent : ForceRefreshCardsListEvent = ForceRefreshCardsListEvent()
                        RxBus.getInstance().post(cardsListAccountRefreshEvent)
                        reportLoyaltyEvents()
                    } else {
                       popup?.showMessagePopup( context.resources.getString(R.string.h16_error_popup_title),
                               context.resources.getString(R.string.h16_error_popup_message))
                    }
                }
                // Pending edits are cleared after the save requests run and the saved ones are
                // reported.
                layoutHelper.newProfileData.clear()
            } catch (e: Exception) {
                hideSpinner()
                e.printStackTrace()
                Log.d("CardSSOFormH16", "User Profile data save failed")
                popup?.showMessagePopup( context.resources.getString(R.string.h16_error_popup_title),
                        context.resources.getString(R.string.h16_error_popup_message))
            }
        }
    }

    /**
     * call loyalty action for save respective trackable fields
     */
    private fun reportLoyaltyEvents() {
        if (layoutHelper.newProfileData != null && layoutHelper.newProfileData.isNotEmpty()) {
            if (layoutHelper.newProfileData.containsKey("first_name")) RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_UPDATE_PROFILE_FIRST_NAME))
            if (layoutHelper.newProfileData.containsKey("last_name")) RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_UPDATE_PROFILE_LAST_NAME))
            if (layoutHelper.newProfileData.containsKey("gender")) RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_UPDATE_PROFILE_GENDER))
            if (layoutHelper.newProfileData.containsKey("birth_date")) RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_UPDATE_PROFILE_DOB))
            if (layoutHelper.newProfileData.containsKey("phone")) RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_UPDATE_PROFILE_PHONE))
            if (layoutHelper.newProfileData.containsKey("address_city")) RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_UPDATE_PROFILE_CITY))
            if (layoutHelper.newProfileData.containsKey("address_state")) RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_UPDATE_PROFILE_STATE))
            if (layoutHelper.newProfileData.containsKey("address_street_1")) RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_UPDATE_PROFILE_ADDRESS))
            if (layoutHelper.newProfileData.containsKey("address_street_2")) RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_UPDATE_PROFILE_ADDRESS2))
            if (layoutHelper.newProfileData.containsKey("address_postal")) RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_UPDATE_PROFILE_ZIP))
        }
    }

    /**
     * Both the fetch and the saves call this pair around network work.
     */
    internal fun showSpinner() {
        spinnerContainer.show()
        spinner.startAnimation()
    }

    internal fun hideSpinner() {
        spinnerContainer.hide()
        spinner.stopAnimation()
    }

    /**
     * Keeps the save button in step when the base class applies a new tint text color.
     */
    override fun updateCardPrimaryTintTextColor(color: Int) {
        super.updateCardPrimaryTintTextColor(color)
        button.setTextColor(color)
    }

    /**
     * The button background is rebuilt as a rectangle in the new tint color.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        button.background = GradientDrawable().getStyledRectangleDrawable(color, color,1, 8)
    }

    /**
     * Cancelling parentJob stops the fetch and rebuild coroutines but not the GlobalScope uploads
     * or saves; clearing the subscription stops bus events from reaching this holder.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideSpinner()
        parentJob.cancel(CancellationException("H16 Card VH detached/destroyed"))
        subscription.clear()
    }

    /**
     * Only updates not flagged as user actions are written to this position's cache. The button is
     * enabled whenever the map is non-empty, and each empty value unmarks its key while each
     * non-empty value marks it as filled.
     */
    override fun onProfileUpdated(profileMap: Map<String, String>, isUserAction: Boolean) {
        Log.d("CardSSOFormH16", "onProfileUpdated() called with: profileMap = $profileMap")
        if(!isUserAction) ssoFormCache[adapterPosition] = profileMap
        setButtonState(profileMap.isNotEmpty())
        for ((key, value) in profileMap) {
            if (value.isEmpty()) {
                if (ssoFormAvailableField.contains(key))
                    ssoFormAvailableField.remove(key)
            } else
                ssoFormAvailableField.add(key)
        }
        updateProfileProgress()
    }
    /**
     * Weights act as fractions of the whole: filled weights of 0.25 and 0.2 give 45, while a sum
     * of 1.1 gives 110 and is capped at 100. A key listed by two fields counts both of their
     * weights.
     */
    private fun calculateWeights() {
        var weightSum = 0.0
        for (field in fieldList) {
            if (ssoFormAvailableField.contains(field.key)) {
                weightSum += field.weight
                Log.d("CardSSOFormH16", "calculateWeights() called, weight sum = [" + weightSum+ "], weight = [" + field.key + "]")
            }
        }
        progressPercentage = min((weightSum * 100).roundToInt(), 100)
    }

    /**
     * A disabled button is drawn at 60 percent opacity, and the tint background and text color are
     * reapplied from layoutStyle on every call.
     */
    private fun setButtonState(enabled: Boolean) {
        button.isEnabled = enabled
        button.alpha = if(!enabled) 0.6f else 1f
        val gr = GradientDrawable()
        button.background = gr.getStyledRectangleDrawable(layoutStyle.getCardPrimaryTintColor(context), layoutStyle.getCardPrimaryTintColor(context),1, 8)
        button.setTextColor(layoutStyle.getCardPrimaryTintTextColor(context))
    }
}
