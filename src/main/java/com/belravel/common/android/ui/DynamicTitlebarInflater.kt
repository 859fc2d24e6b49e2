/*
 * Builds a title bar view from a DynamicTitleBarData description for an activity, filling the
 * left, right and middle slots with a logo, a remote image, the user's profile headshot, a radio
 * control, a mode switcher or plain title text. constructTitlebar inflates the layout, routes the
 * side slots through setUpSideIcons, then picks the middle content in a fixed order of cases. It
 * also registers RxBus listeners that refresh headshot slots and rebuild the mode switcher, and
 * these are unsubscribed when the root view detaches from its window. The mode switcher paths need
 * a YinzMenuActivity: the drop-down form hands the middle image and arrow to that activity, while
 * ModeType.TOGGLE builds a row of per-mode buttons instead. Any exception thrown while the title
 * bar is built is logged and yields null instead of a view.
 */
package com.belravel.common.android.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.belravel.common.android.R
import com.belravel.common.android.application.BaseApplication
import com.belravel.common.android.bus.events.ModeManagerInitializedEvent
import com.belravel.common.android.bus.events.UserProfileImageUpdateEvent
import com.belravel.common.android.mode.ModeManager
import com.belravel.common.android.mode.ModeType
import com.belravel.common.android.model.DynamicTitleBarData
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.FontService
import com.belravel.common.android.util.ImageTransforms
import com.belravel.common.android.util.ProfileHeadShotManager
import com.belravel.common.android.util.RxBus
import com.belravel.common.integration.util.URLResolver
import com.belravel.common.android.util.config.BaseConfig
import androidx.core.graphics.drawable.DrawableCompat
import rx.Subscription

/**
 * Keeps the activity, whose context inflates views and resolves strings, and the data that every
 * build reads; one instance can construct several title bars, each registering its own listeners.
 */
class DynamicTitlebarInflater(val activity: Activity, val data: DynamicTitleBarData) {
    private val TAG = DynamicTitlebarInflater::class.simpleName
    private val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Returns the inflated root or null on failure; titleText and textColor are used only when the
     * middle type is UNKNOWN and isHome is false, titlebarDefaultLogoResourceId fills WORDMARK
     * slots and the home fallback, and radioView is placed into the radio_button container for
     * RADIO slots.
     */
    fun constructTitlebar(parent: ViewGroup, titleText: String, textColor: Int, backgroundColor: Int,
                          titlebarDefaultLogoResourceId: Int, radioView: View?, hasRadioStream: Boolean,
                          isHome: Boolean): View? = try {
        // With attachToRoot false the parent only supplies layout params, so the caller is the one
        // that adds the returned view to the hierarchy.
        val view = inflater.inflate(R.layout.dynamic_titlebar_layout, parent, false)
        val titleView: TextView = view.findViewById(R.id.title_view)
        val leftImageView: ImageView = view.findViewById(R.id.title_bar_left_image)
        val middleImageView: ImageView = view.findViewById(R.id.title_bar_middle_image)
        val rightImageView: ImageView = view.findViewById(R.id.title_bar_right_image)
        val radioButton: ViewGroup = view.findViewById(R.id.radio_button)
        val middleToggleLayout: LinearLayout = view.findViewById(R.id.title_bar_middle_toggle)

        view.setBackgroundColor(backgroundColor)

        // Every call registers a new listener, released when its title bar leaves the window. When
        // the profile image changes, it reloads each slot whose type is HEADSHOT.
        val profileImageSubscription = RxBus.getInstance().register(UserProfileImageUpdateEvent::class.java) { _ ->
            if (data.leftViewType == DynamicTitleBarData.Type.HEADSHOT) {
                // View.post runs the reload on the UI thread that owns the view, whatever thread
                // delivers the event.
                leftImageView.post {
                    // A profile headshot wins and is circle-cropped; otherwise the slot's own
                    // image URL is loaded without the crop, and if both are empty the image
                    // already shown stays.
                    if (!ProfileHeadShotManager.profileHeadshotIsEmpty()) {
                        Picasso.get().load(ProfileHeadShotManager.getProfileHeadShotUrl()).transform(ImageTransforms.CircleTransform()).into(leftImageView)
                    } else if (!data.leftImageUrl.isNullOrEmpty()) {
                        Picasso.get().load(data.leftImageUrl).into(leftImageView)
                    }
                }
            }

            if (data.rightViewType == DynamicTitleBarData.Type.HEADSHOT) {
                rightImageView.post {
                    if (!ProfileHeadShotManager.profileHeadshotIsEmpty()) {
                        Picasso.get().load(ProfileHeadShotManager.getProfileHeadShotUrl()).transform(ImageTransforms.CircleTransform()).into(rightImageView)
                    } else if (!data.rightImageUrl.isNullOrEmpty()) {
                        Picasso.get().load(data.rightImageUrl).into(rightImageView)
                    }
                }
            }

            if (data.middleViewType == DynamicTitleBarData.Type.HEADSHOT) {
                middleImageView.post {
                    if (!ProfileHeadShotManager.profileHeadshotIsEmpty()) {
                        Picasso.get().load(ProfileHeadShotManager.getProfileHeadShotUrl()).transform(ImageTransforms.CircleTransform()).into(middleImageView)
                    } else if (!data.middleImageUrl.isNullOrEmpty()) {
                        Picasso.get().load(data.middleImageUrl).into(middleImageView)
                    }
                }
            }
        }

        // Stays null unless the mode switcher listener is registered below; the detach listener
        // uses a safe call to cope with that.
        var modeManagerSubscription: Subscription? = null
        // Registration depends only on the activity type and MODE_SWITCHER, not on
        // hasModeSwitcher, so the switcher can still be built when ModeManager reports that it is
        // initialized.
        if (activity is YinzMenuActivity && data.middleViewType == DynamicTitleBarData.Type.MODE_SWITCHER) {
            Log.d(TAG, "Register event for mode manager")
            modeManagerSubscription = RxBus.getInstance().register(ModeManagerInitializedEvent::class.java) { _ ->
                (view as? ViewGroup)?.post {
                    Log.d(TAG, "constructTitlebar() called, update mode switcher")
                    // Here a false hasModeSwitcher leads to the toggle row; in the initial build
                    // further down, the same case falls through to setUpSideIcons, which hides the
                    // middle image.
                    if (activity.hasModeSwitcher() && ModeManager.getModeType() !== ModeType.TOGGLE) {
                        setDropDownModeInTitleBar(middleImageView, view as ViewGroup)
                    } else {
                        setUpToggleModeSwitcher(middleImageView, middleToggleLayout, activity)
                    }
                }
            }
        }

        // The listeners hold this title bar's views and the activity: they go with the title bar,
        // when it is removed or its activity is destroyed.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                profileImageSubscription.unsubscribe()
                modeManagerSubscription?.unsubscribe()
            }
        })

        // Both sides share one radioButton, so if left and right are both RADIO the right-hand
        // call runs last and its END constraint is the one kept; a RADIO middle slot would then
        // override both with CENTER.
        setUpSideIcons(data.leftViewType, leftImageView, data.leftImageName, data.leftImageClickUrl, data.leftImageUrl,
            hasRadioStream, titlebarDefaultLogoResourceId, radioButton, radioView, Gravity.START /*START*/)

        setUpSideIcons(data.rightViewType, rightImageView, data.rightImageName, data.rightImageClickUrl, data.rightImageUrl,
            hasRadioStream, titlebarDefaultLogoResourceId, radioButton, radioView, Gravity.END /*END*/)

        // The middle slot is chosen in priority order: mode switcher, wordmark or home fallback,
        // plain title text, and finally any other type handled like a side slot with CENTER
        // gravity; for example UNKNOWN with isHome true shows the logo, and with isHome false
        // shows titleText.
        if (activity is YinzMenuActivity && activity.hasModeSwitcher() && data.middleViewType == DynamicTitleBarData.Type.MODE_SWITCHER) {
            if (view is ViewGroup) {
                if (ModeManager.getModeType() !== ModeType.TOGGLE) {
                    setDropDownModeInTitleBar(middleImageView, view)
                } else {
                    setUpToggleModeSwitcher(middleImageView, middleToggleLayout, activity)
                }
            }
        } else if (data.middleViewType == DynamicTitleBarData.Type.WORDMARK || (data.middleViewType == DynamicTitleBarData.Type.UNKNOWN && isHome)) {
            middleImageView.run {
                Picasso.get().load(titlebarDefaultLogoResourceId).into(middleImageView)
                middleImageView.show()
                // The logo only becomes clickable when a non-blank click URL is configured, which
                // then opens through the URL resolver with PUSH_TOP.
                if (data.middleImageClickUrl.isNotBlank()) {
                    middleImageView.setOnClickListener {
                        BaseApplication.urlResolver.intentForUrl(data.middleImageClickUrl, activity, URLResolver.LaunchType.PUSH_TOP)
                    }
                }

                // An explicit image name becomes the spoken description; otherwise
                // acc_titlebar_logo is formatted with the app name string.
                if (!data.middleImageName.isNullOrEmpty())
                    middleImageView.contentDescription = data.middleImageName
                else {
                    val logoContentDescription = middleImageView.context.getString(R.string.acc_titlebar_logo, middleImageView.context.getString(YinzMenuActivity.RESOURCE_ID_APP_NAME))
                    middleImageView.contentDescription = logoContentDescription
                }
            }
        } else if (data.middleViewType == DynamicTitleBarData.Type.UNKNOWN) {
            // Plain text is the only middle case that uses titleText, textColor and the title bar
            // typeface.
            titleView.run {
                this.text = titleText
                FontService.applyTitleBarTypeface(this)
                this.show()
                this.setTextColor(textColor)
            }
        } else {
            setUpSideIcons(data.middleViewType, middleImageView, data.middleImageName, data.middleImageClickUrl,
                data.middleImageUrl, hasRadioStream, titlebarDefaultLogoResourceId, radioButton, radioView, Gravity.CENTER /*CENTER*/)
        }

        // The root view is the value of the try expression and becomes the method's result.
        view
    } catch (e: Exception) {
        // The error is logged through DLog and the caller receives null, so it must handle a
        // missing title bar.
        DLog.e(TAG, "Error Inflating dynamic titlebar based of Style node $e")
        null
    }

    /**
     * Sets up one slot according to viewType, using gravity only for RADIO; after that branch, any
     * non-blank action attaches a click listener to imageView whatever the type, including slots
     * that were hidden.
     */
    private fun setUpSideIcons(viewType: DynamicTitleBarData.Type, imageView: ImageView,
                               accessibilityText: String?, action: String?,
                               iconUrl: String?, hasRadioStream: Boolean,
                               titlebarDefaultLogoResourceId: Int, radioButton: ViewGroup, radioView: View?, gravity: Int
    ) {
        when (viewType) {
            DynamicTitleBarData.Type.WORDMARK -> {
                imageView.run {
                    Picasso.get().load(titlebarDefaultLogoResourceId).into(imageView)
                    imageView.show()
                    if (!accessibilityText.isNullOrEmpty())
                        imageView.contentDescription = accessibilityText
                    else {
                        val logoContentDescription = imageView.context.getString(R.string.acc_titlebar_logo, imageView.context.getString(YinzMenuActivity.RESOURCE_ID_APP_NAME))
                        imageView.contentDescription = logoContentDescription
                    }
                }
            }
            // GENERIC loads through Glide rather than Picasso; a blank URL still shows the empty
            // view, and without accessibility text the existing content description is left as it
            // was.
            DynamicTitleBarData.Type.GENERIC -> {
                imageView.run {
                    if (!iconUrl.isNullOrBlank())
                        Glide.with(imageView.context).load(iconUrl).into(imageView)
                    imageView.show()
                    if (!accessibilityText.isNullOrEmpty())
                        imageView.contentDescription = accessibilityText
                }
            }
            DynamicTitleBarData.Type.HEADSHOT -> {
                imageView.run {
                    // The same headshot-first rule as the update listener, including the emptiness
                    // check on the fallback URL.
                    if (!ProfileHeadShotManager.profileHeadshotIsEmpty()) {
                        Picasso.get().load(ProfileHeadShotManager.getProfileHeadShotUrl()).transform(ImageTransforms.CircleTransform()).into(imageView)
                    } else if (!iconUrl.isNullOrEmpty()) {
                        Picasso.get().load(iconUrl).into(imageView)
                    }
                    // The slot is shown even when neither the headshot nor the fallback URL
                    // supplied an image.
                    imageView.show()
                }
            }
            DynamicTitleBarData.Type.RADIO -> {
                Log.d(TAG, "setUpSideIcons() called with: hasRadioStream = $hasRadioStream")
                // With a stream the button is centred vertically in the parent and placed
                // horizontally by gravity: START pins its start edge, END its end edge, and CENTER
                // pins both so it sits in the middle.
                if (hasRadioStream) {
                    val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    // Position the button based on where we are calling it
                    when (gravity) {
                        Gravity.START -> params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID /*START*/
                        Gravity.CENTER -> {
                            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID /*START*/
                            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID /*END*/
                        }
                        Gravity.END -> params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID /*END*/
                    }
                    radioButton.layoutParams = params
                    if (radioView != null) {
                        // The parent check keeps repeated calls, such as both sides being RADIO,
                        // from adding the same radioView twice.
                        if (radioView.parent !== radioButton) radioButton.addView(radioView)
                        radioButton.show()
                    } else radioButton.hide()
                } else {
                    // Without a stream both the slot image and the shared radio button are hidden.
                    imageView.hide()
                    radioButton.hide()
                }
            }
            else -> {
                // Every other type, including UNKNOWN and MODE_SWITCHER when passed for the middle
                // slot, leaves the image hidden.
                imageView.hide()
            }
        }

        if (!action.isNullOrBlank()) {
            imageView.setOnClickListener {
                BaseApplication.urlResolver.intentForUrl(action, activity, URLResolver.LaunchType.PUSH_TOP)
            }
        }
    }

    /**
     * Both callers first check that the activity is a YinzMenuActivity, which the casts in this
     * method rely on; the middle image shows the current mode's logo when its URL is non-empty and
     * is then handed to the activity.
     */
    private fun setDropDownModeInTitleBar(middleImage: ImageView, titleBarLayout: ViewGroup) {
        Log.d(TAG, "setDropDownModeInTitleBar() called with:")
        if (!TextUtils.isEmpty(ModeManager.getCurrentMode().getTitlebarLogoUrl())) {
            Picasso.get().load(ModeManager.getCurrentMode().getTitlebarLogoUrl()).into(middleImage)
        }
        middleImage.show()
        middleImage.contentDescription = activity.getString(R.string.accessibility_app_mode_button)

        val arrow: ImageView = titleBarLayout.findViewById(R.id.title_bar_mode_switcher_arrow)
        // The tint is applied in onSuccess because arrow.drawable is only set once the load
        // finishes; on error the arrow is neither tinted nor passed to the activity.
        Picasso.get().load(YinzMenuActivity.RESOURCE_ID_ARROW_DOWN).into(arrow, object : Callback {
            override fun onSuccess() {
                DrawableCompat.setTint(arrow.drawable, Color.parseColor(BaseConfig.getArrowColor()))
                (activity as YinzMenuActivity).setArrow(arrow)
            }
            override fun onError(e: Exception) {}
        })
        (activity as YinzMenuActivity).setTitlebarImageView(middleImage)
    }

    /**
     * Clearing the row first lets the initial build and the ModeManager event both call this
     * without duplicating buttons; each mode gets one pill-shaped button.
     */
    private fun setUpToggleModeSwitcher(middleImage: ImageView, toggleModeSwitcherLayout: LinearLayout, activity: YinzMenuActivity) {
        middleImage.hide()
        activity.hideArrow()
        toggleModeSwitcherLayout.removeAllViews()
        toggleModeSwitcherLayout.show()
        Log.d(TAG, "setUpToggleModeSwitcher() called with:")
        for (mode in ModeManager.getModes()) {
            val imageToggle = ImageView(activity)
            // Zero width with weight 1 gives every button an equal share, so three modes each take
            // a third of the row.
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            params.weight = 1f
            imageToggle.layoutParams = params
            imageToggle.scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageToggle.adjustViewBounds = false
            imageToggle.isClickable = true
            imageToggle.isFocusable = true
            imageToggle.cropToPadding = true
            imageToggle.clipToOutline = true
            imageToggle.setPadding(UiUtils.dpToPixels(5), UiUtils.dpToPixels(5), UiUtils.dpToPixels(5), UiUtils.dpToPixels(5))
            imageToggle.id = View.generateViewId()
            val background = ContextCompat.getDrawable(activity, R.drawable.rounded_corner_pill_shape)
            // The unselected tint is applied only when the current mode has a non-empty unselected
            // color string.
            if (ModeManager.getCurrentMode().getUnselectedColor() != null && ModeManager.getCurrentMode().getUnselectedColor().isNotEmpty()) {
                background!!.setTint(Color.parseColor(ModeManager.getCurrentMode().getUnselectedColor()))
            }
            // The row's own background is the pill tinted with the current mode's unselected
            // color, set with the same values on each pass of the loop.
            toggleModeSwitcherLayout.background = background
            // Modes are matched by id, so only the current mode gets the primary-color pill and
            // its selected logo, and the others get the unselected pill and logo.
            val isSelected = ModeManager.getCurrentMode().getId() == mode.getId()
            if (isSelected) {
                val backgroundSelected = ContextCompat.getDrawable(activity, R.drawable.rounded_corner_pill_shape)
                backgroundSelected!!.setTint(Color.parseColor(ModeManager.getCurrentMode().getPrimaryColor()))
                imageToggle.background = backgroundSelected
                if (!mode.getSelectedLogoUrl().isNullOrBlank()) {
                    Picasso.get().load(mode.getSelectedLogoUrl()).into(imageToggle)
                }
            } else {
                val backgroundUnselected = ContextCompat.getDrawable(activity, R.drawable.rounded_corner_pill_shape)
                if (ModeManager.getCurrentMode().getUnselectedColor() != null && ModeManager.getCurrentMode().getUnselectedColor().isNotEmpty()) {
                    backgroundUnselected!!.setTint(Color.parseColor(ModeManager.getCurrentMode().getUnselectedColor()))
                }
                imageToggle.background = backgroundUnselected

                if (!mode.getUnselectedLogoUrl().isNullOrBlank()) {
                    Picasso.get().load(mode.getUnselectedLogoUrl()).into(imageToggle)
                }
            }
            // The click only changes the mode in ModeManager and notifies the activity; this
            // listener does not rebuild the row itself.
            imageToggle.setOnClickListener {
                ModeManager.setCurrentMode(mode, false)
                activity.onModeSwitched(mode, null, false)
            }
            toggleModeSwitcherLayout.addView(imageToggle)
            toggleModeSwitcherLayout.setPadding(UiUtils.dpToPixels(2), UiUtils.dpToPixels(2), UiUtils.dpToPixels(2), UiUtils.dpToPixels(2))
        }
    }
}
