/*
 * A RecyclerView view holder for a profile card that shows the user's photo, a templated welcome
 * name, two configurable buttons and a linked-accounts list, all driven by the card's additional
 * data map and the current login state. bind either binds profile data already attached to the
 * card or asks the loader to fetch it. bindSSOProfileData fills the views and then re-registers
 * three bus listeners for camera permission, a picked photo and photo removal. Each photo listener
 * stores the pending bitmap, or null, in a per-position cache shared through the cache provider,
 * sets saveEnabled and turns button1 into a Save button. saveProfile uploads and stores the image,
 * then clears that cache entry, restores button1 and asks the card list to refresh; detaching
 * cancels the job and drops the subscriptions.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.picasso.Picasso
import com.belravel.common.android.bus.events.CameraPermissionGrantedEvent
import com.belravel.common.android.bus.events.UserProfileRemoveImage
import com.belravel.common.android.bus.events.UserSelectedImageEvent
import com.belravel.common.android.thirdparty.data.AuthenticationType
import com.belravel.common.android.ui.getStyledCircleDrawable
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.ProgressSpinner
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.FontService
import com.belravel.common.android.util.KeyValuePair
import com.belravel.common.android.util.ProfileHeadShotManager
import com.belravel.common.android.util.RxBus
import com.belravel.loyalty.events.LoyaltyReportEvent
import com.belravel.loyalty.model.achievement.RequirementAction
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.data.ProfileData
import com.belravel.nba.mobile.accounts.data.ProfileValue
import com.belravel.nba.mobile.accounts.events.ForceRefreshCardsListEvent
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.H13.LinkedAccountsAdapter
import com.belravel.nba.mobile.home.recycler.utils.UserProfileImageUpdateHelper
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.databinding.CardSsoProfileH15Binding
import com.belravel.nba.rockets.R
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import rx.subscriptions.CompositeSubscription

/**
 * Construction throws IllegalArgumentException when viewHolderCache is null or supplies no
 * h15ProfileImageCache, so every creator must pass a cache provider.
 */
open class CardSSOProfileH15ViewHolder(private val binding: CardSsoProfileH15Binding,
                                  private val loader: RecyclerViewDataLoader?,
                                  private val provider: MiscDataProvider?,
                                  viewHolderCache: ViewHolderCacheProvider?,
                                  private val popup: RedesignCardsListPopup?)
    : BaseViewHolder(binding.root), CoroutineScope {

    /**
     * userProfileImage and bgImageRing have non-null types, so the layout must contain them; the
     * other views are nullable and every use of them goes through a safe call.
     */
    protected val userProfileImage: ImageView = itemView.findViewById(R.id.card_sso_profile_user_profile_image)
    protected val userName: TextView? = itemView.findViewById(R.id.card_sso_profile_user_name)
    protected val button1: TextView? = itemView.findViewById(R.id.card_sso_profile_button1)
    protected val button2: TextView? = itemView.findViewById(R.id.card_sso_profile_button2)
    private val bgImage: ImageView? = itemView.findViewById(R.id.card_sso_profile_bg_image)
    protected val bgImageRing: View = itemView.findViewById(R.id.card_sso_profile_user_profile_image_ring)
    private val logo: ImageView? = itemView.findViewById(R.id.card_sso_profile_logo)
    private val userProfileImageEditButton: ImageView? = itemView.findViewById(R.id.card_sso_profile_user_profile_image_edit)

    /**
     * The spinner and its container are shown together only while saveProfile runs.
     */
    private val spinner: ProgressSpinner? = itemView.findViewById(io.rover.debug.R.id.spinner)
    private val spinnerContainer: ViewGroup? = itemView.findViewById(R.id.spinner_frame)

    /**
     * Assigned only in bindSSOProfileData; the link-accounts click listener and resetLeftButton
     * read it, so they need at least one completed bind first.
     */
    protected lateinit var additionalData: HashMap<String, String>

    /**
     * Becomes true only for a logged-in user whose card data has allowImageUpload set to true; it
     * drives the edit badge and whether tapping the photo opens the picker.
     */
    private var isEditable = false
    val linkedAccountsAdapter = LinkedAccountsAdapter()

    /**
     * True while a changed profile image is waiting to be saved.
     */
    private var saveEnabled = false

    /**
     * Handles profile photo selection and upload
     */
    protected open val userProfileImageUpdateHelper = UserProfileImageUpdateHelper()

    /**
     * Keyed by adapterPosition. A missing key means the stored profile image is shown, a bitmap
     * means a picked photo awaits saving, and a null value means a removal awaits saving.
     */
    private val profileImageCache: MutableMap<Int, Bitmap?> = viewHolderCache?.h15ProfileImageCache ?: throw IllegalArgumentException("Must provide profile image cache")

    /**
     * Holds the bus registrations made by the most recent bind; each bind clears it before
     * registering again.
     */
    private val subscription = CompositeSubscription()
    /**
     * Combined with the main dispatcher in coroutineContext and cancelled on detach; saveProfile
     * launches in GlobalScope, so that cancellation does not stop a save in progress.
     */
    private var parentJob = Job()
    /**
     * Defaults to "USER" unless the card data supplies profileSegment, and is passed to both the
     * upload and the save call.
     */
    private var profileSegment = "USER"

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    init {
        binding.linkedAccounts.adapter = linkedAccountsAdapter
        (binding.linkedAccounts.layoutManager as LinearLayoutManager).stackFromEnd = true
        // Logged-in users open linkUrl and logged-out users open leftUrl; a missing or empty URL
        // makes the tap do nothing.
        binding.linkAccountsButton.setOnClickListener { 
            (if (isLoggedIn()) additionalData["linkUrl"] else additionalData["leftUrl"])?.takeIf { it.isNotEmpty() }?.let {
                YCUrlResolver.get().resolveUrl(it, context)
            }
        }
    }

    fun isLoggedIn() : Boolean{
        return BelravelAccountManager.isUserAuthenticated()
    }

    /**
     * True whenever the adapter reports at least one item, which picks the label used on the link
     * accounts button.
     */
    val hasMultipleAccounts get() = linkedAccountsAdapter.itemCount > 0

    /**
     * Styling is applied first so that the color overrides run before any content is bound;
     * without profile data the loader is asked to fetch it for this position.
     */
    override fun bind(card: ShadowCard){
        updateStyling(card.style)
        Card.getProfileDataItem(card)?.let {
            bindSSOProfileData(it, card)
        } ?: run {
            loader?.loadDataFor(card, adapterPosition)
        }
    }

    fun bindSSOProfileData(profileData: ProfileData, card: ShadowCard) {
        // Only linked account types that have an entry in AuthenticationType.authenticationIcons
        // are kept and shown.
        val linkedAccounts = BelravelAccountManager.getLinkedAccounts().filterTo(ArrayList()) { it in AuthenticationType.authenticationIcons }
        binding.linkedAccountsSize = linkedAccounts.size
        linkedAccountsAdapter.items.value = linkedAccounts
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, "")
        )
        // A null or empty map becomes an empty map, so the later containsKey checks and lambdas
        // never see null.
        additionalData = card.additionalCardData?.takeIf { it.isNotEmpty() } ?: hashMapOf()
        binding.setLoggedIn(isLoggedIn())
        // The default singular or plural label is replaced just below when the card data carries
        // linkLabel.
        binding.linkAccountsButton.setText(context.getString(if (hasMultipleAccounts) R.string.h13_linked_accounts else R.string.h13_linked_account))
        binding.linkAccountsButton.setTextColor(card.style.getCardSecondaryTextColor(context))
        binding.additionalData = card.additionalCardData
        binding.linkedAccountsSize = linkedAccountsAdapter.itemCount
        if(card.additionalCardData != null && card.additionalCardData.containsKey("linkLabel"))
            binding.linkAccountsButton.setText(card.additionalCardData.get("linkLabel"))

        // An unsaved picked or removed photo takes precedence over the stored profile image. A
        // null entry shows the placeholder.
        if (profileImageCache.containsKey(adapterPosition)) {
            DLog.v("H15: Fetch image from cache")
            val bitmap = profileImageCache[adapterPosition]
            if (bitmap != null) userProfileImage.setImageBitmap(bitmap)
            else Picasso.get().load(R.drawable.hi_res_player_profile_placeholder).transform(ImageViewCircleTransformer()).into(userProfileImage)
        } else profileData.profileImage?.takeIf { it.isNotBlank() }?.let {
                Picasso.get().load(profileData.profileImage).transform(ImageViewCircleTransformer()).into(userProfileImage)
            } ?: run {
                    Picasso.get().load(R.drawable.hi_res_player_profile_placeholder).transform(ImageViewCircleTransformer()).into(userProfileImage)
            }

        button1?.typeface = FontService.primarySemiBold()
        button2?.typeface = FontService.primarySemiBold()

        // A circle drawn in the card background color with a tertiary tint outline of width 2
        // frames the profile photo.
        bgImageRing.background = GradientDrawable().getStyledCircleDrawable(card.style.getCardBGColor(context), card.style.getCardTertiaryTintColor(context), 2)
        
        // The feature image is shown only for a non-empty URL, and surrounding whitespace is
        // trimmed before loading.
        if (bgImage != null) {
            if (card.style.cardFeatureImageUrl.isNotEmpty()) {
                Picasso.get().load(card.style.cardFeatureImageUrl.trim()).into(bgImage)
                bgImage.show()
            } else bgImage.hide()
        }

        // With empty card data this whole block is skipped, so the logo, name and buttons keep
        // whatever a previous bind on this recycled holder set.
        if (!additionalData.isNullOrEmpty()) {
            logo?.run {
                if(additionalData.containsKey("topLogoUrl") && !additionalData["topLogoUrl"].isNullOrBlank()) {
                    Picasso.get().load(additionalData["topLogoUrl"]!!.trim()).into(this)
                    show()
                } else hide()
            }
            // Both placeholder spellings are substituted; for example "Hi {{firstName}}
            // {{lastName}}" with first "Sam" and an empty last name becomes "Hi Sam ", and an
            // empty first name uses the default welcome string.
            if (additionalData.containsKey("welcomeMessage") && !additionalData["welcomeMessage"].isNullOrEmpty()) {
                var name: String = additionalData["welcomeMessage"]!!
                if (name.contains("{{first_name}}")) {
                    name = name.replace("{{first_name}}", if (profileData.first.isNullOrEmpty()) context.getString(R.string.h15_default_welcome_name) else profileData.first)
                }
                if (name.contains("{{last_name}}")) {
                    name = name.replace("{{last_name}}", if (profileData.last.isNullOrEmpty()) "" else profileData.last)
                }
                if (name.contains("{{firstName}}")) {
                    name = name.replace("{{firstName}}", if (profileData.first.isNullOrEmpty()) context.getString(R.string.h15_default_welcome_name) else profileData.first)
                }
                if (name.contains("{{lastName}}")) {
                    name = name.replace("{{lastName}}", if (profileData.last.isNullOrEmpty()) "" else profileData.last)
                }
                userName?.text = name
                userName?.show()

            } else {
                // Without a welcome message the name is first and last joined by a space;
                // otherwise the profileKey entry is shown, and an empty value there leaves
                // userName unchanged rather than hidden.
                if (profileData.first.isNotEmpty() || profileData.last.isNotEmpty()) {
                    userName?.text = profileData.first + " " + profileData.last
                    userName?.show()
                } else {
                    if (additionalData.containsKey("profileKey")) {
                        val profileKey = additionalData["profileKey"]
                        if (profileKey != null && profileKey.isNotEmpty() && profileData.containsKey(profileKey)) {
                            val value = (profileData[profileKey] as ProfileValue).value;
                            if (value.isNotEmpty()) {
                                userName?.text = (profileData[profileKey] as ProfileValue).value;
                                userName?.show()
                            }
                        }
                    } else {
                        userName?.hide()
                    }
                }
            }
            
            // Logged-out state uses the left and right labels and URLs, and photo editing is
            // switched off.
            if (!BelravelAccountManager.isUserAuthenticated()) {

                if (additionalData.containsKey("leftLabel") && !additionalData["leftLabel"].isNullOrBlank()) {
                    button1?.text = additionalData["leftLabel"]
                    button1?.show()
                } else button1?.hide()

                // A click listener is set only when the URL key exists, so without it the listener
                // from an earlier bind stays attached.
                if (additionalData.containsKey("leftUrl")) button1?.setOnClickListener {
                    YCUrlResolver.get().resolveUrl(additionalData["leftUrl"], context)
                }

                if (additionalData.containsKey("rightLabel") && !additionalData["rightLabel"].isNullOrBlank()) {
                    button2?.text = additionalData["rightLabel"]
                    button2?.show()
                } else button2?.hide()
                if (additionalData.containsKey("rightUrl")) button2?.setOnClickListener {
                    YCUrlResolver.get().resolveUrl(card.additionalCardData["rightUrl"], context)
                }

                isEditable = false

            } else {

                // While a changed photo awaits saving, button1 is left alone so that a rebind does
                // not replace the Save button.
                if (!saveEnabled) {
                    if (additionalData.containsKey("loggedInLeftLabel") && !additionalData["loggedInLeftLabel"].isNullOrBlank()) {
                        button1?.text = card.additionalCardData["loggedInLeftLabel"]
                        button1?.show()
                    } else button1?.hide()

                    if (additionalData.containsKey("loggedInLeftUrl")) {
                        button1?.setOnClickListener {
                            YCUrlResolver.get().resolveUrl(card.additionalCardData["loggedInLeftUrl"], context)
                        }
                    }
                }

                if (additionalData.containsKey("loggedInRightLabel") && !additionalData["loggedInRightLabel"].isNullOrBlank()) {
                    button2?.text = card.additionalCardData["loggedInRightLabel"]
                    button2?.show()
                } else button2?.hide()

                // The right button is hidden whenever loggedInRightUrl is missing, even when a
                // label was set just above.
                if (additionalData.containsKey("loggedInRightUrl")) {
                    button2?.setOnClickListener {
                        YCUrlResolver.get().resolveUrl(card.additionalCardData["loggedInRightUrl"], context)
                    }
                } else button2?.hide()
                if (additionalData.containsKey("allowImageUpload")) {
                    // toBoolean yields true only for "true" in any letter case; any other value
                    // turns editing off.
                    isEditable = card.additionalCardData["allowImageUpload"]!!.toBoolean()
                }

            }

            if (additionalData.containsKey("profileSegment")) {
                profileSegment = card.additionalCardData["profileSegment"]!!
            }


        }

        // The edit badge follows isEditable, which the photo click listener below checks again at
        // tap time.
        if(isEditable) userProfileImageEditButton?.show() else userProfileImageEditButton?.hide()

        userProfileImage.setOnClickListener{
            if (isEditable) {
                provider?.let{
                    val parentFragment = it.getParentFragmentRef()
                    // The helper shows the photo options for the parent fragment and receives the
                    // card style and analytics id.
                    userProfileImageUpdateHelper.photoSelectionOptionsPopup(parentFragment,
                        card.style, card.analyticsId)
                }
            }
        }

        // These bus subscriptions live until the next bind or onDetachedFromWindow clears them.
        subscription.clear()
        // Only the card whose analyticsId matches the helper's CARD_REF requests photo
        // permissions, and a pending Save button is shown again afterwards.
        subscription.add(RxBus.getInstance().register(CameraPermissionGrantedEvent::class.java) {
            if (it != null) {
                provider?.let { dataProvider ->
                    val parentFragment = dataProvider.getParentFragmentRef()
                    if (UserProfileImageUpdateHelper.CARD_REF == card.analyticsId) {
                        userProfileImageUpdateHelper.requestPhotoPermissions(parentFragment)
                        if (saveEnabled) showSaveProfileOption()
                    }
                }
            }
        })

        // The event is handled only when its fragment reference matches this card's parent
        // fragment; a null decoded image throws and is caught and logged below.
        subscription.add(RxBus.getInstance().register(UserSelectedImageEvent::class.java) {
            it?.also { event ->
                try {
                    provider?.run {
                        if (getParentFragmentRef() == event.fragmentRef) {
                            getActivityRef()?.let { activityRef ->
                                val bitmap = userProfileImageUpdateHelper.consumeUpdatedImage(event.imageData, activityRef) ?: throw IllegalStateException("H15 card : Error loading selected image")
                                // When the circle transform returns null, the uncropped bitmap is
                                // used instead.
                                val transformedBitmap = ImageViewCircleTransformer().transform(bitmap) ?: bitmap
                                saveEnabled = true
                                // View changes run on the UI thread; the bitmap is cached for
                                // rebinds and bound to the Save click.
                                activityRef.runOnUiThread {
                                    userProfileImage.setImageBitmap(transformedBitmap)
                                    profileImageCache[adapterPosition] = transformedBitmap
                                    setProfileBitmap(transformedBitmap)
                                    showSaveProfileOption()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    DLog.e("H15 card : Error loading selected image ", e)
                    e.printStackTrace()
                }
            }
        })

        // Removal sets saveEnabled right away, while the view update runs later through post on
        // the UI thread.
        subscription.add(RxBus.getInstance().register(UserProfileRemoveImage::class.java) {
            it?.also {
                try {
                    saveEnabled = true
                    userProfileImage.post {
                        Picasso.get().load(R.drawable.hi_res_player_profile_placeholder).transform(ImageViewCircleTransformer()).into(userProfileImage)
                        // A null entry, not removal, so the cache check at bind shows the
                        // placeholder.
                        profileImageCache[adapterPosition] = null
                        // Binding null makes the Save click store an empty image URL.
                        setProfileBitmap(null)
                        showSaveProfileOption()
                    }

                } catch (e: Exception) {
                    DLog.e("H15 card : Error loading selected image ", e)
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * The style color hooks below map onto this card's views: primary text goes to the name,
     * primary tint to button1 and secondary tint to button2.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        userName?.setTextColor(color)

    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        button1?.setTextColor(color)

    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // Both color arguments receive the same color, so the button gets a single solid tint.
        button1?.background = GradientDrawable().getStyledRectangleDrawable(color, color, 1, 5)
    }

    override fun updateCardSecondaryTintColor(color: Int) {
        button2?.background = GradientDrawable().getStyledRectangleDrawable(color, color, 1, 5)
    }

    override fun updateCardSecondaryTintTextColor(color: Int) {
        button2?.setTextColor(color)
    }

    /**
     * The tertiary color also tints the link accounts text and its icon.
     */
    override fun updateCardTertiaryTextColor(color: Int) {
        super.updateCardTertiaryTextColor(color)
        binding.linkAccountsButton.setTextColor(color)
        binding.linkAccountsButtonIcon.imageTintList = ColorStateList.valueOf(color)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the job and clearing the bus listeners stops a detached holder from reacting
        // to photo events.
        parentJob.cancel(CancellationException("H15 Card VH detached/destroyed"))
        subscription.clear()
    }

    private fun showSpinner() {
        spinnerContainer?.show()
        spinner?.startAnimation()
    }

    private fun hideSpinner() {
        spinnerContainer?.hide()
        spinner?.stopAnimation()
    }

    /**
     * Only the text and visibility change here; the Save click comes from setProfileBitmap.
     */
    protected open fun showSaveProfileOption() {
        button1?.show()
        button1?.text = context.getString(R.string.h15_photo_save_button)
    }

    private fun setProfileBitmap(imageBitmap: Bitmap?) {
        // The bitmap is captured now, so a Save tap uploads the photo that was pending when this
        // ran.
        button1?.setOnClickListener { saveProfile(imageBitmap) }
    }

    private fun saveProfile(bitmap: Bitmap?) {
        GlobalScope.launch(Dispatchers.Main) {
            showSpinner()
            // A null bitmap, meaning removal, or a null upload result both give an empty URL, so
            // the save then stores an empty image_url.
            val imageURL = bitmap?.let {
                userProfileImageUpdateHelper.uploadImage(
                    userProfileImageUpdateHelper.convertBitmapToFile(context, it),
                    profileSegment
                )
            } ?: kotlin.run {
                ""
            }
            val data = ArrayList<KeyValuePair<String>>().apply {
                add(KeyValuePair("image_url", imageURL))
            }
            // A non-null result counts as success; a null result shows the error popup and keeps
            // the pending state and Save button.
            val success = userProfileImageUpdateHelper.saveProfileImage(data, profileSegment)
            if (success != null) {
                // The headshot URL is stored locally once the server save succeeds.
                ProfileHeadShotManager.setProfileHeadShotUrl(context, (imageURL))
                popup?.showMessagePopup(
                    context.getString(R.string.h15_success_popup_title),
                    context.getString(R.string.h15_success_popup_message)
                )

                // register loyalty points
                RxBus.getNamedInstance("LOYALTY_BUS").post(
                    LoyaltyReportEvent(RequirementAction.ACTION_UPDATE_PROFILE_AVATAR)
                )

                // Removing the cache entry makes the next bind load the stored profile image
                // again, and the forced refresh rebinds the list.
                profileImageCache.remove(adapterPosition)
                resetLeftButton()
                RxBus.getInstance().post(ForceRefreshCardsListEvent())
            } else {
                popup?.showMessagePopup(
                    context.getString(R.string.h15_error_popup_title),
                    context.getString(R.string.h15_error_popup_message)
                )
            }
            // The spinner is hidden after both outcomes, but an exception thrown by the upload or
            // save skips this line.
            hideSpinner()
        }
    }

    /**
     * Unlike bind, an empty URL here clears the click listener, so the button does nothing instead
     * of keeping the Save action.
     */
    private fun resetLeftButton() {
        saveEnabled = false;
        if (additionalData.containsKey("loggedInLeftLabel") && !additionalData["loggedInLeftLabel"].isNullOrEmpty()) {
            button1?.text = additionalData["loggedInLeftLabel"]
            button1?.show()
        } else button1?.hide()

        if (additionalData.containsKey("loggedInLeftUrl") && !additionalData["loggedInLeftUrl"].isNullOrEmpty()) {
            button1?.setOnClickListener {
                YCUrlResolver.get().resolveUrl(additionalData["loggedInLeftUrl"], context)
            }
        } else button1?.setOnClickListener(null)
    }
}
