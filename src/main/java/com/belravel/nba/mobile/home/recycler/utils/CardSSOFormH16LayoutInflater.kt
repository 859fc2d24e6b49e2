/*
 * Turns profile form field descriptions into Android views, one layout per field type, prefilled
 * from stored profile values and wired to report edits. getFieldLayoutView lowercases the field
 * type and hands the field to a per-type inflater, which returns an unattached view, or null when
 * no LayoutInflater was supplied. Reads go through oldProfileData, overlaid for several types by
 * newProfileData. Edits are written into newProfileData, and the whole map is passed to
 * ProfileUpdateListener.onProfileUpdated. The caller therefore has to fill oldProfileData before
 * inflating, and it can read newProfileData afterwards. Address and seating fields span several
 * profile keys. Country and state choices go through the shared UserCountryStateHelper and
 * TextPicker dialogs.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.google.android.material.textfield.TextInputLayout
import com.belravel.common.android.ui.getStyledCircleDrawable
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.util.Popup
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.TextPickerDialogListener
import com.belravel.nba.mobile.util.UserCountryStateHelper
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.widget.TextPicker
import com.belravel.nba.rockets.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the shared form state for every field it inflates. Views built by one instance all write
 * into the same newProfileData, so one instance should serve one form. inflater may be null, and
 * every inflate method then returns null instead of a view.
 */
class CardSSOFormH16LayoutInflater(
    val inflater: LayoutInflater?,
    val context: Context,
    val provider: MiscDataProvider?,
    val coroutineScope: CoroutineScope,
    val listener: ProfileUpdateListener?
) {
    /**
     * Stored values keyed by profile key, read only while a view is built. Each inflater first
     * checks isNotEmpty. When the map is empty, no field is prefilled, and the address and seating
     * inflaters skip all their per-key visibility and prefill work, leaving the layout defaults.
     */
    var oldProfileData: Map<String, String> = LinkedHashMap()
    /**
     * Accumulates the user's edits. The same map instance is passed to the listener on each
     * change. Raw text, username, date, phone, dropdown and checkbox fields let an entry here
     * override the stored value when prefilling. Address and seating fields read only
     * oldProfileData.
     */
    var newProfileData: MutableMap<String, String> = LinkedHashMap()
    /**
     * Used only by the location action, to show its permission popup from the parent fragment.
     */
    val locationPermissionHelper: LocationPermissionHelper = LocationPermissionHelper()
    /**
     * Carries the current country name, country id and state between address inflation, the state
     * picker and the country picker listener.
     */
    val userCountryStateHelper: UserCountryStateHelper = UserCountryStateHelper()
    /**
     * Parses and formats the MM/dd/yyyy form used on screen, in inflateDateFormField and
     * mmddyyyyToIso. SimpleDateFormat keeps mutable parse state, so this shared instance should be
     * used from one thread at a time.
     */
    @SuppressLint("SimpleDateFormat")
    private val UI_SDF = SimpleDateFormat("MM/dd/yyyy")

    /**
     * This is suspend only because the address branch may call setStatePicker directly. Every
     * other branch runs without suspending. The returned view is inflated with attachToRoot false,
     * so the caller must add it to ssoFormLayout itself.
     */
    suspend fun getFieldLayoutView(
        field: InfoGateFieldData,
        ssoFormLayout: ViewGroup,
        style: Style
    ): View? {
        // Locale.ROOT keeps matching independent of the device locale, and case-insensitive:
        // "Phone" and "PHONE" both become "phone". Any type not listed, including an empty string,
        // is shown as a raw text field.
        return when (field.type.lowercase(Locale.ROOT)) {
            "action" -> {
                inflateActionFormField(
                    field, ssoFormLayout, style
                )
            }

            "address" -> {
                inflateAddressFormField(
                    field, ssoFormLayout, style
                )
            }

            "date" -> {
                inflateDateFormField(
                    field, ssoFormLayout, style
                )
            }

            "dropdown" -> {
                inflateDropDownFormField(
                    field, ssoFormLayout, style
                )
            }

            "rawtext", "string" -> {
                inflateRawTextFormField(
                    field, ssoFormLayout, style
                )
            }

            "username" -> {
                inflateUserNameFormField(
                    field, ssoFormLayout, style
                )
            }

            "phone", "numeric" -> {
                inflatePhoneFormField(
                    field, ssoFormLayout, style
                )
            }

            "seating" -> {
                inflateSeatingFormField(
                    field, ssoFormLayout, style
                )
            }

            "checkbox", "optinbox" -> {
                inflateCheckboxFormField(
                    field, ssoFormLayout, style
                )
            }

            else -> {
                // Default - raw text input
                inflateRawTextFormField(
                    field, ssoFormLayout, style
                )
            }
        }
    }

    /**
     * Builds a tappable row with a title and a status icon. What tapping does depends on
     * field.subtype, through setUpStatusAndAction.
     */
    private fun inflateActionFormField(
        field: InfoGateFieldData,
        ssoFormLayout: ViewGroup,
        style: Style
    ): View? {
        val actionLayout = inflater?.inflate(
            R.layout.form_field_type_action,
            ssoFormLayout, false
        ) ?: return null
        actionLayout.findViewById<TextView>(R.id.sso_form_action_title).apply {
            text = field.title
            setTextColor(style.getCardPrimaryTextColor(context))
        }
        // This must run after the title is set. updateActionIconStyle restyles the same title view
        // and reports the initial enabled state to the listener during inflation.
        setUpStatusAndAction(field, actionLayout, style)
        return actionLayout
    }

    /**
     * Subtypes are compared lowercased. An unrecognised subtype leaves the row with the layout's
     * default icon, no click listener, and no report to the listener.
     */
    private fun setUpStatusAndAction(
        field: InfoGateFieldData,
        actionLayout: View,
        style: Style
    ) {
        when (field.subtype.lowercase(Locale.ROOT)) {
            "location" -> {
                handleLocation(
                    field, actionLayout, style
                )
            }

            "push" -> {
                handlePush(
                    field, actionLayout, style
                )
            }

            "deeplink" -> {
                handleDeeplink(
                    field, actionLayout, style
                )
            }
        }
    }

    /**
     * Sets the icon to a check when enabled or a plus when not. The tint and circular background
     * are the same in both states. Each call also sends the listener a new one-entry map, separate
     * from newProfileData, such as {"push": "false"}, together with the flag true. That includes
     * the call made while the row is first inflated.
     */
    internal fun updateActionIconStyle(
        field: InfoGateFieldData,
        actionLayout: View,
        style: Style,
        isEnabled: Boolean
    ) {
        val icon = actionLayout.findViewById<ImageView>(R.id.sso_form_action_icon)
        actionLayout.findViewById<TextView>(R.id.sso_form_action_title).apply {
            // The map is built fresh on every call, so this status report never adds to or shows
            // the edits collected in newProfileData.
            val action = LinkedHashMap<String, String>()
            action[field.key] = isEnabled.toString()
            Log.d(
                "SSOFormViewInflater",
                "updateActionIconStyle() called with: field = " + field.key + ", enable = " + action[field.key]
            )
            listener?.onProfileUpdated(action, true)
            setTextColor(style.getCardPrimaryTextColor(context))
        }

        if (isEnabled) {
            icon.apply {
                setImageResource(R.drawable.icon_check)

                setColorFilter(style.getCardPrimaryTintTextColor(context))

                background = GradientDrawable().getStyledCircleDrawable(
                    style.getCardPrimaryTintColor(context),
                    style.getCardPrimaryTintColor(context),
                    1
                )
            }

        } else {
            icon.apply {
                setImageResource(R.drawable.icon_add)

                setColorFilter(style.getCardPrimaryTintTextColor(context))

                background = GradientDrawable().getStyledCircleDrawable(
                    style.getCardPrimaryTintColor(context),
                    style.getCardPrimaryTintColor(context),
                    1
                )
            }
        }
    }

    /**
     * The icon starts from BetterC2DMManager.isRegistered(). The click listener is attached only
     * for editable fields. When already registered, a tap does nothing, so there is no opt-out
     * path here.
     */
    private fun handlePush(
        field: InfoGateFieldData,
        actionLayout: View,
        style: Style
    ) {
        updateActionIconStyle(
            field, actionLayout,
            style, BetterC2DMManager.isRegistered()
        )
        if (field.editable) {
            actionLayout.setOnClickListener { _: View? ->
                if (!BetterC2DMManager.isRegistered()) {
                    // Android 13 and later need the POST_NOTIFICATIONS runtime permission before
                    // opting in. Older versions ask through an in-app popup instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        BetterC2DMManager.onAcked()
                        // When the permission is missing, the request goes to the provider's
                        // activity with request code 6, and this tap ends without opting in. The
                        // grant result is delivered to that activity, not here. If activityRef is
                        // null, nothing is requested at all.
                        if (ActivityCompat.checkSelfPermission(
                                context,
                                Manifest.permission.POST_NOTIFICATIONS
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            val activity = provider?.activityRef
                            if (activity != null)
                                ActivityCompat.requestPermissions(
                                    activity,
                                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                                    6
                                )
                            return@setOnClickListener
                        }
                        // This is reached only when the permission is already granted.
                        // HandlePushRegistrationListener gets this inflater and the row, so it can
                        // act on the result of the opt-in.
                        val listener: BetterC2DMManager.RegistrationListener = HandlePushRegistrationListener(this@CardSSOFormH16LayoutInflater, field, actionLayout, style)
                        BetterC2DMManager.optIn(true, listener)
                    } else {
                        // The popup gets two callbacks: one opts in with a
                        // HandlePushRegistrationListener, and the other only sets
                        // BetterC2DMManager.HAS_ACKED.
                        Popup.actionPopup(
                            provider?.activityRef, "Push Notifications",
                            (context.getString(R.string.push_app_name) + " would like to send you push notifications.  Would you like to enable now?"),
                            {
                                BetterC2DMManager.optIn(
                                    true,
                                    HandlePushRegistrationListener(
                                        this@CardSSOFormH16LayoutInflater,
                                        field, actionLayout, style
                                    )
                                )
                            },
                            "Enable", { BetterC2DMManager.HAS_ACKED = true },
                            "Cancel"
                        )
                    }
                }
            }
        }
    }

    /**
     * The icon shows whether ACCESS_FINE_LOCATION was granted when the view was built. Nothing in
     * this method refreshes it after the popup.
     */
    private fun handleLocation(
        field: InfoGateFieldData,
        actionLayout: View,
        style: Style
    ) {
        updateActionIconStyle(
            field, actionLayout, style,
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        )
        // The listener is attached even for non-editable fields, but it only acts when the field
        // is editable and the permission is still missing. Without a parentFragmentRef, the tap is
        // ignored.
        actionLayout.setOnClickListener {
            if (field.editable && ActivityCompat.checkSelfPermission(
                    this.context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                provider?.parentFragmentRef?.let { locationPermissionHelper.showLocationPermissionPopUp(it) }
            }
        }
    }

    /**
     * The row counts as enabled only when the stored value for field.key exists and is non-empty.
     * For example, {"alerts": ""} gives a plus icon, and {"alerts": "x"} gives a check. Tapping an
     * editable row with a non-empty deeplink passes it to YCUrlResolver, if one is available.
     */
    private fun handleDeeplink(
        field: InfoGateFieldData,
        actionLayout: View,
        style: Style
    ) {
        val value = oldProfileData[field.key]
        val isEnabled =
            oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key) && value != null && value.isNotEmpty()
        updateActionIconStyle(field, actionLayout, style, isEnabled)
        actionLayout.setOnClickListener {
            if (field.editable) {
                if (!field.deeplink.isNullOrEmpty()) {
                    YCUrlResolver.get()?.resolveUrl(field.deeplink, context)
                }
            }
        }
    }

    /**
     * Builds a two-mode text field. A TextInputLayout is shown for editing, or a plain TextView
     * when read-only. Both start hidden with errors cleared, and field.editable then decides which
     * one is shown.
     */
    private fun inflateRawTextFormField(
        field: InfoGateFieldData,
        ssoFormLayout: ViewGroup,
        style: Style
    ): View? {

        val rawTextLayout: View = inflater?.inflate(
            R.layout.form_field_type_raw_text,
            ssoFormLayout, false
        ) ?: return null
        val textInputLayout: TextInputLayout =
            rawTextLayout.findViewById<TextInputLayout>(R.id.raw_text_edit_input);
        val rawTextViewOnly: TextView = rawTextLayout.findViewById(R.id.raw_text_input)
        val textHint = field.title
        var hintTextColor: Int
        var oldFieldData: String = ""

        textInputLayout.isErrorEnabled = false
        textInputLayout.error = null
        textInputLayout.hide()

        textInputLayout.hint = textHint
        rawTextViewOnly.hide()
        // Typed text uses the tertiary tint text color. Hints use the same color passed through
        // UiUtils.updateAlpha with 0.6, so they stand out less than typed text.
        hintTextColor = getFieldTextColor(style)
        textInputLayout.editText?.setTextColor(hintTextColor)
        rawTextViewOnly.setTextColor(hintTextColor)

        hintTextColor = getFieldHintTextColor(hintTextColor)
        textInputLayout.editText?.setHintTextColor(hintTextColor)
        textInputLayout.defaultHintTextColor = ColorStateList.valueOf(hintTextColor)

        rawTextViewOnly.setHintTextColor(hintTextColor)

        // editText is force-unwrapped, so the raw text layout must contain an EditText inside the
        // TextInputLayout. Only an InsetDrawable cursor gets the blue filter; any other cursor
        // drawable is left as it is.
        if (textInputLayout.editText!!.textCursorDrawable is InsetDrawable) {
            val blueInsetDrawable: Drawable = textInputLayout.editText!!.textCursorDrawable!!
            blueInsetDrawable.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP)
            textInputLayout.editText!!.textCursorDrawable = blueInsetDrawable
        }
        // One drawable object is set as the background of both the editable and the read-only
        // view.
        val editTextBg: GradientDrawable = getTextFieldBackground(style)
        textInputLayout.setBackground(editTextBg)
        rawTextViewOnly.setBackground(editTextBg)

        // Prefill needs the key in oldProfileData, even when its value is empty. A pending edit in
        // newProfileData then replaces it. For example, old {"email":"a"} with new {"email":"b"}
        // shows "b", and "b" becomes the baseline the focus listener compares against. A key
        // present only in newProfileData is not shown.
        if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)) {
            oldFieldData = oldProfileData[field.key] ?: ""
            if (newProfileData.containsKey(field.key)) {
                oldFieldData = newProfileData[field.key] ?: oldFieldData
            }
            rawTextViewOnly.text = oldFieldData
            textInputLayout.editText?.setText(oldFieldData)
        }

        if (field.editable) {
            textInputLayout.show()
            rawTextViewOnly.hide()
            // Tagging the container with the profile key links this view to its field.
            textInputLayout.tag = field.key
            // RawTextWatcher receives the container, this inflater and the field, so it can reach
            // newProfileData and the listener while the user types.
            textInputLayout.editText
                ?.addTextChangedListener(RawTextWatcher(textInputLayout, this@CardSSOFormH16LayoutInflater, field))

            // Validation runs when focus leaves the field. The captured oldFieldData baseline is
            // never updated after a save, so later focus losses still compare against the value
            // from inflation time.
            textInputLayout.editText?.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                var pattern: String =  field.validation?.regex ?: ""
                if (!hasFocus) {
                    val newFieldValue = textInputLayout.editText?.text.toString()
                    // With a regex, the value is saved only when the whole string matches.
                    // Kotlin's matches needs a full match, so "\\d{5}" accepts "12345" and rejects
                    // "12a45". A mismatch shows the validation message only for mandatory fields
                    // that have one; otherwise nothing is saved and no error appears.
                    if (newFieldValue == oldFieldData || pattern.isNotEmpty()) {
                        if (pattern.isNotEmpty() && newFieldValue.matches(Regex(pattern))) {
                            newProfileData.put(field.key, newFieldValue)
                            listener?.onProfileUpdated(newProfileData)
                            textInputLayout.isErrorEnabled = false
                            textInputLayout.error = null
                        } else if (field.mandatory && field.validation != null && field.validation.errorMessage?.isNotEmpty() == true) {
                            textInputLayout.isErrorEnabled = true
                            textInputLayout.error = field.validation.errorMessage
                        }
                    } else {
                        newProfileData.put(field.key, newFieldValue)
                        listener?.onProfileUpdated(newProfileData)
                        textInputLayout.isErrorEnabled = false
                        textInputLayout.error = null
                    }
                    // Turning off focusable-in-touch-mode after focus loss means a later tap goes
                    // to the click listener below. That listener turns it back on.
                    textInputLayout.isFocusableInTouchMode = false
                    hideKeyboard(textInputLayout)
                }
            }

            // The focus request is posted so that it runs after the click that just made the view
            // focusable has finished. The keyboard is then requested for the container view.
            textInputLayout.setOnClickListener {
                textInputLayout.isFocusableInTouchMode = true
                textInputLayout.post(Runnable {
                    textInputLayout.requestFocus()
                    textInputLayout.requestFocusFromTouch()
                    showKeyboard(textInputLayout)
                })
            }
        }
        else {
            textInputLayout.hide()
            rawTextViewOnly.show()
        }

        // A hidden field is still fully wired and returned, so the caller must still add it. It
        // just takes no space on screen.
        if (field.hiddenKeyList.contains(field.key)) {
            rawTextLayout.hide()
        }
        return rawTextLayout
    }

    /**
     * Works like the raw text field, but it has no regex and no TextInputLayout. An empty value is
     * the only validation failure, and errors go to a separate TextView below the input.
     */
    private fun inflateUserNameFormField(
        field: InfoGateFieldData,
        ssoFormLayout: ViewGroup,
        style: Style
    ): View? {
        val userNameLayout: View = inflater?.inflate(
            R.layout.form_field_type_username,
            ssoFormLayout, false
        ) ?: return null

        val textInput = userNameLayout.findViewById<EditText>(R.id.username_edit_input)
        val textInputOnly = userNameLayout.findViewById<TextView>(R.id.username_text_input)
        val errorIndicator = userNameLayout.findViewById<TextView>(R.id.username_error)

        errorIndicator.hide()

        textInput.hide()
        textInputOnly.hide()

        textInput.hint = field.title
        textInputOnly.hint = field.title

        textInput.setTextColor(style.getCardPrimaryTextColor(context))
        textInputOnly.setTextColor(style.getCardPrimaryTextColor(context))

        textInput.setHintTextColor(style.getCardSecondaryTextColor(context))
        textInputOnly.setHintTextColor(style.getCardSecondaryTextColor(context))

        textInput.background = GradientDrawable().getStyledRectangleDrawable(
            style.getCardBGColor(context),
            style.getCardBorderColor(context), 1, 4
        )
        textInputOnly.background = GradientDrawable().getStyledRectangleDrawable(
            style.getCardBGColor(context),
            style.getCardBorderColor(context), 1, 4
        )


        var oldFieldData: String = ""
        // Unlike the raw text field, prefill here needs a non-empty stored value. An empty stored
        // value leaves both views blank, with an empty baseline.
        if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)) {
            if (oldProfileData[field.key].isNullOrEmpty().not()) {
                oldFieldData = oldProfileData[field.key] ?: ""
                if (newProfileData.containsKey(field.key)) {
                    oldFieldData = newProfileData[field.key] ?: oldFieldData
                }
                textInputOnly.setText(oldFieldData)
                textInput.setText(oldFieldData)
            }
        }

        if (field.editable) {
            textInput.show()
            textInputOnly.hide()

            textInput.tag = field.key

            // A non-empty value is saved only when it differs from the baseline. An emptied field
            // is never written, so newProfileData keeps any earlier value for this key. The error
            // line is shown only for a mandatory field with a validation message.
            textInput.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    val newFieldValue = textInput.text.toString()
                    if (newFieldValue.isNotEmpty()) {
                        if(newFieldValue != oldFieldData){
                            newProfileData.put(field.key, newFieldValue)
                            listener?.onProfileUpdated(newProfileData)
                        }
                        errorIndicator.hide()
                    } else if(field.mandatory && field.validation != null && field.validation.errorMessage?.isNotEmpty() == true){
                        errorIndicator.show()
                        errorIndicator.text = field.validation.errorMessage
                    }
                    textInput.setFocusableInTouchMode(false)
                    hideKeyboard(textInput)
                }
            }

            textInput.setOnClickListener {
                textInput.isFocusableInTouchMode = true
                textInput.post(Runnable {
                    textInput.requestFocus()
                    textInput.requestFocusFromTouch()
                    showKeyboard(textInput)
                })
            }
        }
        else {
            textInput.hide()
            textInputOnly.show()
        }

        if (field.hiddenKeyList.contains(field.key)) {
            userNameLayout.hide()
        }
        return userNameLayout
    }

    /**
     * Builds a multi-key address block with paired edit and read-only views for street lines,
     * city, state and zip, plus a country selector. Each part is stored under its own key from
     * field.keys rather than field.key. Parts switched off by hiddenKeyList are checked by the
     * literal names "country", "city", "state", "zip", "street1" and "street2".
     */
    private suspend fun inflateAddressFormField(
        field: InfoGateFieldData,
        ssoFormLayout: ViewGroup,
        style: Style
    ): View? {

        val addressLayout = inflater?.inflate(
            R.layout.form_field_type_address,
            ssoFormLayout, false
        ) ?: return null

        val addressLabel = addressLayout.findViewById<TextView>(R.id.address_label)
        val streetAddress1Input = addressLayout.findViewById<EditText>(R.id.address_edit_input_address1)
        val streetAddress2Input =
            addressLayout.findViewById<EditText>(R.id.address_edit_input_address2)
        val cityInput = addressLayout.findViewById<EditText>(R.id.address_edit_input_city)
        val stateInput = addressLayout.findViewById<EditText>(R.id.address_edit_input_state)
        val zipInput = addressLayout.findViewById<EditText>(R.id.address_edit_input_zip)

        val countryOnly = addressLayout.findViewById<TextView>(R.id.address_input_country)
        val streetAddress1Only = addressLayout.findViewById<TextView>(R.id.address_input_address1)
        val streetAddress2Only = addressLayout.findViewById<TextView>(R.id.address_input_address2)
        val cityOnly = addressLayout.findViewById<TextView>(R.id.address_input_city)
        val stateOnly = addressLayout.findViewById<TextView>(R.id.address_input_state)
        val zipOnly = addressLayout.findViewById<TextView>(R.id.address_input_zip)

        // One error view serves every address part, so whichever part lost focus most recently
        // decides whether it is shown. An empty mandatory city can have its message hidden by a
        // later valid zip.
        val errorIndicator: TextView = addressLayout.findViewById(R.id.address_error)
        val editViews = addressLayout.findViewById<LinearLayout>(R.id.address_edit_group)
        val textViews = addressLayout.findViewById<LinearLayout>(R.id.address_text_group)

        errorIndicator.hide()

        addressLabel.text = field.title

        addressLabel.setTextColor(style.getCardPrimaryTextColor(context))
        streetAddress1Input.setTextColor(style.getCardPrimaryTextColor(context))
        streetAddress2Input.setTextColor(style.getCardPrimaryTextColor(context))
        cityInput.setTextColor(style.getCardPrimaryTextColor(context))
        stateInput.setTextColor(style.getCardPrimaryTextColor(context))
        countryOnly.setTextColor(style.getCardPrimaryTextColor(context))
        streetAddress1Only.setTextColor(style.getCardPrimaryTextColor(context))
        streetAddress2Only.setTextColor(style.getCardPrimaryTextColor(context))
        cityOnly.setTextColor(style.getCardPrimaryTextColor(context))
        zipOnly.setTextColor(style.getCardPrimaryTextColor(context))
        stateOnly.setTextColor(style.getCardPrimaryTextColor(context))
        zipInput.setTextColor(style.getCardPrimaryTextColor(context))


        // Missing or empty allow-lists become empty lists. They are only passed on to the country
        // and state picker listeners, which receive them as they are.
        val allowedCountries: List<String> = if ((field.validation?.allowedCountries?.elements != null && field.validation.allowedCountries.elements.isNotEmpty())) {
            field.validation.allowedCountries.elements
        } else {
            ArrayList()
        }
        val allowedStates: List<String> = if ((field.validation?.allowedStates?.elements != null && field.validation.allowedStates.elements.isNotEmpty())) {
            field.validation.allowedStates.elements
        } else {
            ArrayList()
        }

        // These are the inflation-time baselines. The focus listeners compare against them to
        // decide whether a part changed, and they stay empty when there is no stored value.
        var oldFieldDataCity: String = ""
        var oldFieldDataStreet1: String = ""
        var oldFieldDataStreet2: String = ""
        var oldFieldDataZip: String = ""

        val countryList: MutableMap<String, String> = mutableMapOf()
        // Without field.keys or stored data, this whole block is skipped. Every part then keeps
        // the layout's default visibility and no picker is set up for the state.
        if (null != field.keys && oldProfileData.isNotEmpty()) {
            if (field.keys.country.isNullOrEmpty() || field.hiddenKeyList.contains("country")) {
                countryOnly.hide()
            } else {
                countryOnly.show()
                // The stored country name is written into the shared helper. The country picker
                // and state list can then work from it.
                if (oldProfileData.containsKey(field.keys.country) && oldProfileData[field.keys.country].isNullOrEmpty().not()) {
                    userCountryStateHelper.countryName = oldProfileData[field.keys.country]!!
                    countryOnly.text = userCountryStateHelper.countryName
                }
                // This is an unchecked cast to Map<String, String>. The map's values are what the
                // country picker shows, in map iteration order.
                countryList.putAll(userCountryStateHelper.getCountryList(context) as Map<String, String>)
            }

            val city = field.keys.city
            if (city.isNullOrEmpty() || field.hiddenKeyList.contains("city")) {
                cityInput.hide()
                cityOnly.hide()
            } else {
                cityInput.show()
                cityOnly.show()
                if (oldProfileData.containsKey(city) && oldProfileData[city].isNullOrEmpty().not()) {
                    oldFieldDataCity = oldProfileData[city] ?: ""
                    cityInput.setText(oldFieldDataCity)
                    cityOnly.text = oldFieldDataCity
                }
            }

            if (field.keys.state.isNullOrEmpty() || field.hiddenKeyList.contains("state")) {
                stateInput.hide()
                stateOnly.hide()
            } else {
                stateInput.show()
                stateOnly.show()
                if (oldProfileData.containsKey(field.keys.state) && oldProfileData[field.keys.state].isNullOrEmpty().not()) {
                    // The stored state goes into the shared helper. It is later passed as oldState
                    // when the country is hidden and a default country exists.
                    userCountryStateHelper.state = oldProfileData[field.keys.state]!!
                    stateInput.setText(userCountryStateHelper.state)
                    stateOnly.text = userCountryStateHelper.state
                }
                // This is launched rather than awaited, so the state picker is wired after this
                // function has moved on. The direct call further down can wire the same view too.
                // Both set the view's focus and click listeners, so whichever runs last decides
                // them.
                coroutineScope.launch(Dispatchers.Main) {
                    setStatePicker(stateInput, errorIndicator, field, allowedStates, null)
                }
            }

            if (field.keys.zip.isNullOrEmpty() || field.hiddenKeyList.contains("zip")) {
                zipInput.hide()
                zipOnly.hide()
            } else {
                zipInput.show()
                zipOnly.show()
                if (oldProfileData.containsKey(field.keys.zip) && oldProfileData[field.keys.zip].isNullOrEmpty().not()) {
                    oldFieldDataZip = oldProfileData[field.keys.zip] ?: ""
                    zipInput.setText(oldFieldDataZip)
                    zipOnly.text = oldFieldDataZip
                }
            }

            if (field.keys.street1.isNullOrEmpty() || field.hiddenKeyList.contains("street1")) {
                streetAddress1Input.hide()
                streetAddress1Only.hide()
            } else {
                streetAddress1Input.show()
                streetAddress1Only.show()
                if (oldProfileData.containsKey(field.keys.street1) && oldProfileData[field.keys.street1].isNullOrEmpty()
                        .not()
                ) {
                    oldFieldDataStreet1 = oldProfileData[field.keys.street1] ?: ""
                    streetAddress1Input.setText(oldFieldDataStreet1)
                    streetAddress1Only.text = oldFieldDataStreet1
                }
            }

            if (field.keys.street2.isNullOrEmpty() || field.hiddenKeyList.contains("street2")) {
                streetAddress2Input.hide()
                streetAddress2Only.hide()
            } else {
                streetAddress2Input.show()
                streetAddress2Only.show()
                if (oldProfileData.containsKey(field.keys.street2) && oldProfileData[field.keys.street2].isNullOrEmpty()
                        .not()
                ) {
                    oldFieldDataStreet2 = oldProfileData[field.keys.street2] ?: ""
                    streetAddress2Input.setText(oldFieldDataStreet2)
                    streetAddress2Only.text = oldFieldDataStreet2
                }
            }
        }

        // Read-only mode shows only the text group and returns before any listener is attached.
        if (!field.editable)
        {
            streetAddress2Input.hide()
            streetAddress1Input.hide()
            editViews.hide()
            textViews.show()
            return addressLayout
        }
        else {
            streetAddress2Only.hide()
            streetAddress1Only.hide()
            editViews.show()
            textViews.hide()

            var defaultCountry: String? = field.defaultCountry

            // When the country is hidden but a default is given, the default becomes the helper's
            // country id. The state picker is then wired straight away, with the helper's current
            // state as the old value. No country picker is created in this case.
            if (field.hiddenKeyList.contains("country") && !defaultCountry.isNullOrEmpty()) {
                userCountryStateHelper.countryId = defaultCountry
                setStatePicker(
                    stateInput, errorIndicator,
                    field, allowedStates, userCountryStateHelper.state
                )
            }
            else {
                countryOnly.tag = field.keys.country
                countryOnly.isFocusableInTouchMode = true
                countryOnly.isClickable = true

                // CountryPickerListener receives the country view, the country map, the state view
                // and the allowed states, so that one country choice can reach the state field as
                // well.
                val listener: TextPickerDialogListener = CountryPickerListener(
                    countryOnly, countryList, this@CardSSOFormH16LayoutInflater, allowedCountries, field,
                    errorIndicator, stateInput, allowedStates
                )

                // Leaving the country view only updates the error line. Storing the chosen country
                // is left to the picker listener.
                countryOnly.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                    if (!hasFocus) {
                        if (countryOnly.text.toString().isNotEmpty()) {
                            errorIndicator.hide()
                        } else if(field.mandatory && field.validation != null && field.validation.errorMessage?.isNotEmpty() == true){
                            errorIndicator.show()
                            errorIndicator.text = field.validation.errorMessage
                        }
                        countryOnly.setFocusableInTouchMode(false)
                    }
                }

                // The picker opens only when the provider has an activity and the country map is
                // non-empty. Otherwise the tap does nothing.
                countryOnly.setOnClickListener {
                    val textPicker = provider?.activityRef?.let {
                        TextPicker(
                            it,
                            ArrayList(countryList.values), listener
                        )
                    }
                    if (countryList.values.isNotEmpty()) {
                        textPicker?.showTextPicker()
                    }
                }
            }

            // City, zip and both street lines share one pattern. A non-empty value that differs
            // from its baseline is saved under its own field.keys entry and the whole map is
            // reported. An empty value never removes an earlier edit.
            cityInput.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    val newFieldValueCity = cityInput.text.toString()
                    if (newFieldValueCity.isNotEmpty()) {
                        if(newFieldValueCity != oldFieldDataCity){
                            newProfileData.put(field.keys.city, newFieldValueCity)
                            listener?.onProfileUpdated(newProfileData)
                        }
                        errorIndicator.hide()
                    } else if(field.mandatory && field.validation != null && field.validation.errorMessage?.isNotEmpty() == true){
                        errorIndicator.show()
                        errorIndicator.text = field.validation.errorMessage
                    }
                    cityInput.setFocusableInTouchMode(false)
                    hideKeyboard(cityInput)
                }
            }

            // The same re-enable-then-post sequence as the raw text field lets a part that gave up
            // touch focus on blur be edited again.
            cityInput.setOnClickListener {
                cityInput.isFocusableInTouchMode = true
                cityInput.post(Runnable {
                    cityInput.requestFocus()
                    cityInput.requestFocusFromTouch()
                    showKeyboard(cityInput)
                })
            }

            zipInput.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    val newFieldValueZip = zipInput.text.toString()
                    if (newFieldValueZip.isNotEmpty()) {
                        if(newFieldValueZip != oldFieldDataZip){
                            newProfileData.put(field.keys.zip, newFieldValueZip)
                            listener?.onProfileUpdated(newProfileData)
                        }
                        errorIndicator.hide()
                    } else if(field.mandatory && field.validation != null && field.validation.errorMessage?.isNotEmpty() == true){
                        errorIndicator.show()
                        errorIndicator.text = field.validation.errorMessage
                    }
                    zipInput.setFocusableInTouchMode(false)
                    hideKeyboard(zipInput)
                }
            }

            zipInput.setOnClickListener {
                zipInput.isFocusableInTouchMode = true
                zipInput.post(Runnable {
                    zipInput.requestFocus()
                    zipInput.requestFocusFromTouch()
                    showKeyboard(zipInput)
                })
            }

            streetAddress1Input.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    val newFieldValue = streetAddress1Input.text.toString()
                    if (newFieldValue.isNotEmpty()) {
                        if(newFieldValue != oldFieldDataStreet1){
                            newProfileData.put(field.keys.street1, newFieldValue)
                            listener?.onProfileUpdated(newProfileData)
                        }
                        errorIndicator.hide()
                    } else if(field.mandatory && field.validation != null && field.validation.errorMessage?.isNotEmpty() == true){
                        errorIndicator.show()
                        errorIndicator.text = field.validation.errorMessage
                    }
                    streetAddress1Input.setFocusableInTouchMode(false)
                    hideKeyboard(streetAddress1Input)
                }
            }
            streetAddress1Input.setOnClickListener {
                streetAddress1Input.isFocusableInTouchMode = true
                streetAddress1Input.post(Runnable {
                    streetAddress1Input.requestFocus()
                    streetAddress1Input.requestFocusFromTouch()
                    showKeyboard(streetAddress1Input)
                })
            }

            streetAddress2Input.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    val newFieldValue = streetAddress2Input.text.toString()
                    if (newFieldValue.isNotEmpty()) {
                        if(newFieldValue != oldFieldDataStreet2){
                            newProfileData.put(field.keys.street2, newFieldValue)
                            listener?.onProfileUpdated(newProfileData)
                        }
                        errorIndicator.hide()
                    } else if(field.mandatory && field.validation != null && field.validation.errorMessage?.isNotEmpty() == true){
                        errorIndicator.show()
                        errorIndicator.text = field.validation.errorMessage
                    }
                    streetAddress2Input.setFocusableInTouchMode(false)
                    hideKeyboard(streetAddress2Input)
                }
            }

            streetAddress2Input.setOnClickListener {
                streetAddress2Input.isFocusableInTouchMode = true
                streetAddress2Input.post(Runnable {
                    streetAddress2Input.requestFocus()
                    streetAddress2Input.requestFocusFromTouch()
                    showKeyboard(streetAddress2Input)
                })
            }
            return addressLayout
        }
    }

    /**
     * Shows a date as MM/dd/yyyy in a TextView that opens a DatePickerDialog. Values are stored in
     * the ISO form of DateFormatter.DATE_FORMATTER_ISO_8601.
     */
    private fun inflateDateFormField(
        field: InfoGateFieldData,
        ssoFormLayout: ViewGroup,
        style: Style
    ): View? {
        val dateLayout: View = inflater?.inflate(
            R.layout.form_field_type_date,
            ssoFormLayout, false
        ) ?: return null
        val textInputLayout: TextInputLayout = dateLayout.findViewById(R.id.text_container)
        val selectorView: TextView = dateLayout.findViewById(R.id.date_input)

        textInputLayout.hint = field.title
        textInputLayout.setBackground(getTextFieldBackground(style))
        var titleTextColor: Int = getFieldTextColor(style)
        textInputLayout.editText?.setTextColor(titleTextColor)
        selectorView.setTextColor(titleTextColor)

        titleTextColor = getFieldHintTextColor(titleTextColor)
        textInputLayout.editText?.setHintTextColor(titleTextColor)
        textInputLayout.defaultHintTextColor =  ColorStateList.valueOf(titleTextColor)
        selectorView.setHintTextColor(titleTextColor)

        // Starts from now and is moved back by validation.minAge years, keeping today's month and
        // day and the current time of day. With minAge 18, any date picked later than this moment
        // is too recent. The limit is used only by applyDate's error check.
        val maxUserDob = Calendar.getInstance()
        var oldFieldData: String = ""
        if (null != field.validation && field.validation.minAge != null) {
            maxUserDob[Calendar.getInstance()[Calendar.YEAR] - field.validation.minAge, Calendar.getInstance()[Calendar.MONTH]] =
                Calendar.getInstance()[Calendar.DATE]
        }
        // Prefill parses the stored ISO string and shows it in UI_SDF form. The baseline stays the
        // raw stored string, even if parsing fails. A failed parse is logged and leaves the
        // selector empty.
        if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)) {
            oldFieldData = oldProfileData[field.key] ?: ""
            if (newProfileData.containsKey(field.key)) {
                oldFieldData = newProfileData[field.key] ?: oldFieldData
            }
            try {
                val dateToDisplay = DateFormatter.DATE_FORMATTER_ISO_8601.parse(oldFieldData)
                selectorView.text = DateFormatter.formatDate(
                    dateToDisplay,
                    UI_SDF
                )
            } catch (e: Exception) {
                e.message?.let { Log.e("SSOFormViewInflater", it) }
                e.printStackTrace()
            }
        }
        if (field.editable) {
            selectorView.tag = field.key
            selectorView.isFocusableInTouchMode = true
            selectorView.isClickable = true

            // Starts at today and is reused as the result holder for every pick. The listener sets
            // the date and zeroes hour, minute and second, but milliseconds keep whatever value
            // the Calendar had.
            val selectedDate = Calendar.getInstance()
            val dateSelectedListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                selectedDate[year, monthOfYear, dayOfMonth, 0, 0] = 0
                applyDate(
                    field, oldFieldData, this@CardSSOFormH16LayoutInflater, textInputLayout,
                    selectorView, maxUserDob, selectedDate
                )
            }

            // The dialog is built once at inflation, opening on today's date, and the same
            // instance is reused for every open.
            val d = DatePickerDialog(
                context, dateSelectedListener,
                selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH],
                selectedDate[Calendar.DAY_OF_MONTH]
            )

            // Cancelling only logs the dialog's current date. Nothing is saved or cleared.
            d.setOnCancelListener {
                DLog.v(
                    "H16", "Date picker CANCELED with date: year: " +
                            selectedDate[Calendar.YEAR] + " month: " + selectedDate[Calendar.MONTH] + " day: " +
                            selectedDate[Calendar.DAY_OF_MONTH]
                )
            }

            // Gaining focus opens the dialog, if the provider has an activity. Focus is then
            // cleared at once, so the next tap gains focus again and reopens the dialog.
            selectorView.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
                if (hasFocus) {
                    provider?.activityRef?.let {
                        d.show()
                    }
                    view.clearFocus()
                }
            }
        }

        if (field.hiddenKeyList.contains(field.key))
        {
            dateLayout.hide()
        }
        return dateLayout
    }

    /**
     * The inflater parameter is the form instance, not the LayoutInflater property it shadows.
     * That is why it is used to reach newProfileData and the listener.
     */
    private fun applyDate(
        field: InfoGateFieldData,
        oldFieldData: String,
        inflater: CardSSOFormH16LayoutInflater,
        textInputLayout: TextInputLayout,
        selectorView: TextView,
        maxUserDob: Calendar,
        selectedDate: Calendar
    ) {
        // Formatting failures are swallowed and leave empty strings. With a regex, an empty ISO
        // value then fails the match and is not saved.
        var newFieldValue = ""
        try {
            newFieldValue = DateFormatter.DATE_FORMATTER_ISO_8601.format(selectedDate.time)
        } catch (e: Exception) {
        }
        var newFieldValueUI = ""
        try {
            newFieldValueUI = DateFormatter.formatDate(selectedDate.time, SimpleDateFormat("MM/dd/yyyy"))
        } catch (e: Exception) {
        }
        var pattern = ""
        if (field.validation != null && field.validation.regex != null) {
            pattern = field.validation.regex
        }
        // This follows the raw text rules: with a regex, a full match is saved, reported and
        // shown. Without one, any change is saved. The age limit is checked only when the match
        // fails.
        if (newFieldValue == oldFieldData || pattern.isNotEmpty()) {
            if (pattern.isNotEmpty() && newFieldValue.matches(pattern.toRegex())) {
                inflater.newProfileData.put(field.key, newFieldValue)
                inflater.listener?.onProfileUpdated(inflater.newProfileData)
                textInputLayout.isErrorEnabled = false
                textInputLayout.error = null
                selectorView.text = newFieldValueUI
            } else if (field.mandatory &&
                selectedDate.timeInMillis > maxUserDob.timeInMillis && field.validation != null &&
                field.validation.errorMessage?.isNotEmpty() == true
            ) {
                textInputLayout.isErrorEnabled = true
                textInputLayout.error = field.validation.errorMessage
            }
        } else {
            inflater.newProfileData.put(field.key, newFieldValue)
            inflater.listener?.onProfileUpdated(inflater.newProfileData)
            textInputLayout.isErrorEnabled = false
            textInputLayout.error = null
            selectorView.text = newFieldValueUI
        }
    }

    /**
     * Edits a phone or numeric value in a TextView inside a TextInputLayout. Errors are set on the
     * container. Read-only mode disables the TextView instead of swapping views.
     */
    private fun inflatePhoneFormField(
        field: InfoGateFieldData,
        ssoFormLayout: ViewGroup,
        style: Style
    ): View? {
        val phoneLayout: View = inflater?.inflate(
            R.layout.form_field_type_phone,
            ssoFormLayout, false
        ) ?: return null

        val rawTextInput = phoneLayout.findViewById<TextInputLayout>(R.id.raw_text_edit_input_container)
        val rawTextView = phoneLayout.findViewById<TextView>(R.id.raw_text_edit_input)
        var oldFieldData = ""
        rawTextInput.hint = field.title

        rawTextInput.setBackground(getTextFieldBackground(style))

        // The hint color is derived first, then the variable is reset to the plain text color for
        // the typed text. Reordering these lines would swap the two colors.
        var phoneTextColor: Int = getFieldTextColor(style)
        phoneTextColor = getFieldHintTextColor(phoneTextColor)
        rawTextInput.defaultHintTextColor = ColorStateList.valueOf(phoneTextColor)
        rawTextView.setHintTextColor(phoneTextColor)

        phoneTextColor = getFieldTextColor(style)
        rawTextView.setTextColor(phoneTextColor)

        // Setting regex either from validation data or not
        val pattern = if(null != field.validation) field.validation.regex ?: "" else ""

        // Prefill needs a non-empty stored value. Only then can a pending edit from newProfileData
        // replace it.
        if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)) {
            oldFieldData = oldProfileData[field.key] ?: ""
            if(oldFieldData.isNotEmpty()){
                if (newProfileData.containsKey(field.key)) {
                    oldFieldData = newProfileData[field.key] ?: oldFieldData
                }
                rawTextView.text = oldFieldData
            }
        }

        if (field.editable) {
            rawTextInput.tag = field.key
            rawTextView.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    val newFieldValue = rawTextView.text.toString()
                    // This uses the same decision as the raw text field. A regex full match is
                    // saved and clears the error. A mismatch sets the validation message only for
                    // mandatory fields. Without a regex, a changed value is saved as it is.
                    if (newFieldValue == oldFieldData || pattern.isNotEmpty()) {
                        if (pattern.isNotEmpty() && newFieldValue.matches(pattern.toRegex())) {
                            newProfileData.put(field.key, newFieldValue)
                            listener?.onProfileUpdated(newProfileData)
                            rawTextInput.error = null
                        } else if (field.mandatory && field.validation != null) {
                            if (null != field.validation.errorMessage && field.validation.errorMessage.isNotEmpty())
                                rawTextInput.error = field.validation.errorMessage
                        }
                    } else {
                        newProfileData.put(field.key, newFieldValue)
                        listener?.onProfileUpdated(newProfileData)
                        rawTextInput.error = null
                    }
                    rawTextView.setFocusableInTouchMode(false)
                    hideKeyboard(rawTextView)
                }
            }
            rawTextView.setEnabled(true)
        }
        else {
            rawTextView.setEnabled(false)
        }

        if (field.hiddenKeyList.contains(field.key))
        {
            phoneLayout.hide()
        }
        return phoneLayout
    }

    /**
     * Builds either a group of option checkboxes or a single checkbox for the field. The group
     * allows at most one checked option by code, since the group uses plain CheckBoxes.
     */
    private fun inflateCheckboxFormField(
        field: InfoGateFieldData,
        ssoFormLayout: ViewGroup,
        style: Style
    ): View? {
        val checkBoxLayout = inflater?.inflate(
            R.layout.form_field_type_checkbox,
            ssoFormLayout, false
        ) ?: return null
        val checkInputRoot = checkBoxLayout.findViewById<LinearLayout>(R.id.checkbox_root_container)

        // Multiple check boxes group with single selection
        val checkBoxes = field.options
        // inflater is known to be non-null from here on, because the first inflate would have
        // returned null otherwise.
        if (checkBoxes != null && checkBoxes.isNotEmpty()) {
            val checkBoxesView = ArrayList<CheckBox>()
            checkInputRoot.removeAllViews()

            for (option in field.options) {
                val checkBoxView = inflater.inflate(R.layout.card_checkbox, checkInputRoot, false)
                val optionTextView = checkBoxView.findViewById<TextView>(R.id.checkbox_text)

                val optionCheckBox = checkBoxView.findViewById<CheckBox>(R.id.checkbox_input)

                // The tag is the option's display name, while the value saved on check is
                // option.value.
                optionCheckBox.setTag(option.name)

                optionCheckBox.buttonTintList = getCheckboxColorStateList(style, this@CardSSOFormH16LayoutInflater)
                optionCheckBox.setTextColor(style.getCardPrimaryTintTextColor(context))

                checkBoxesView.add(optionCheckBox) // For group mechanism;

                optionTextView.text = option.name
                optionTextView.setTextColor(style.getCardSecondaryTextColor(context))
                var value: Boolean? = null

                // A stored value, or a pending edit that replaces it, checks each option whose
                // value matches it ignoring case. For example, stored "YES" checks the option with
                // value "yes". Without stored data, field.checked is applied to every option
                // alike.
                if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key) && oldProfileData[field.key].isNullOrEmpty().not()) {
                        value = if (newProfileData.containsKey(field.key)) {
                            newProfileData[field.key]?.equals(option.value, true)
                        } else {
                            oldProfileData[field.key]?.equals(option.value, true)
                        }
                } else if (null != field.checked) {
                    value = field.checked
                }
                // The initial state is set before the change listener is attached, so prefilling
                // does not send any update to the listener. inverted flips only the displayed
                // state.
                if (value != null) {
                    if (field.inverted) {
                        value = !value
                    }
                    optionCheckBox.isChecked = value
                }

                // Below block used for grouped selection of options;
                optionCheckBox.setOnCheckedChangeListener(OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                    if (isChecked) {
                        for (i in checkBoxesView.indices) {
                            if (checkBoxesView[i] != buttonView) {
                                checkBoxesView[i].isChecked = false // uncheck all the execpt the selected one
                            }
                        }
                        if (newProfileData.containsKey(field.key)) {
                            newProfileData.remove(field.key)
                        }
                        newProfileData.put(field.key, option.value)
                    }
                    else {
                        if (newProfileData.containsKey(field.key)) {
                            newProfileData.remove(field.key)
                        }
                    }
                    listener?.onProfileUpdated(newProfileData)
                })
                checkInputRoot.addView(checkBoxView)
            }
        }

        // Single check box without any side data
        else {
            // In single mode the value is a boolean string stored under field.key. The field title
            // is the checkbox label, shown with a link movement method and link color.
            val checkBoxView: View = inflater.inflate(
                R.layout.card_checkbox,
                checkInputRoot, false
            )

            val optionTextView = checkBoxView.findViewById<TextView>(R.id.checkbox_text)
            val optionCheckBox = checkBoxView.findViewById<CheckBox>(R.id.checkbox_input)

            optionCheckBox.buttonTintList = getCheckboxColorStateList(style, this@CardSSOFormH16LayoutInflater)
            optionCheckBox.setTextColor(style.getCardPrimaryTintTextColor(context))

            optionTextView.text = field.title
            optionTextView.setTextColor(style.getCardSecondaryTextColor(context))
            optionTextView.isClickable = true
            optionTextView.linksClickable = true
            optionTextView.setLinkTextColor(style.getCardPrimaryTextColor(context))
            optionTextView.setMovementMethod(LinkMovementMethod.getInstance())

            var value: Boolean? = null

            // toBoolean accepts only "true", ignoring case, so a stored "TRUE" checks the box
            // while "yes" or "1" leaves it unchecked. inverted then flips the displayed state.
            if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key) && oldProfileData[field.key].isNullOrEmpty().not()) {
                    value = if (newProfileData.containsKey(field.key)) {
                        newProfileData[field.key]?.toBoolean()
                    } else {
                        oldProfileData[field.key]?.toBoolean()
                    }
            } else if (null != field.checked) {
                value = field.checked
            }

            if (value != null) {
                optionCheckBox.isChecked = if (field.inverted) !value else value
            }

            // The raw checked state is saved, without undoing inversion. With inverted set, a
            // stored "true" shows unchecked, and checking the box saves "true".
            optionCheckBox.setOnCheckedChangeListener(OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                val fieldValue = isChecked.toString()
                newProfileData.put(field.key, fieldValue)
                listener?.onProfileUpdated(newProfileData)
            })
            checkInputRoot.addView(checkBoxView)
        }
        return checkBoxLayout
    }

    /**
     * A ColorStateList takes the first state spec that matches. Checked boxes get the primary
     * tint, and any other box matches the negated checked spec and gets the secondary tint.
     */
    private fun getCheckboxColorStateList(style: Style, inflater: CardSSOFormH16LayoutInflater): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked), intArrayOf(
                -android.R.attr.state_checked
            )
        )
        val colors = intArrayOf(
            style.getCardPrimaryTintColor(inflater.context),
            style.getCardSecondaryTintColor(inflater.context)
        )
        return ColorStateList(states, colors)
    }

    /**
     * Builds a section, row and seat block stored under the separate keys in field.keys. Its
     * structure matches the address block, but hidden parts are found by their key value in
     * hiddenKeyList, not by a literal name. The whole block is never hidden through field.key.
     */
    private fun inflateSeatingFormField(
        field: InfoGateFieldData,
        ssoFormLayout: ViewGroup,
        style: Style
    ): View? {
        val seatLayout: View = inflater?.inflate(
            R.layout.form_field_type_seating_info,
            ssoFormLayout, false
        ) ?: return null

        val seatLabel = seatLayout.findViewById<TextView>(R.id.seating_info_label)
        val sectionInput = seatLayout.findViewById<EditText>(R.id.seating_edit_input_section)
        val rowInput = seatLayout.findViewById<EditText>(R.id.seating_edit_input_row)
        val seatInput = seatLayout.findViewById<EditText>(R.id.seating_edit_input_seat)

        val sectionOnly = seatLayout.findViewById<TextView>(R.id.seating_input_section)
        val rowOnly = seatLayout.findViewById<TextView>(R.id.seating_input_row)
        val seatOnly = seatLayout.findViewById<TextView>(R.id.seating_input_seat)

        var oldSeatingSection: String = ""
        var oldSeatingRow: String = ""
        var oldSeatingSeat: String = ""

        val errorTextView: TextView = seatLayout.findViewById(R.id.seating_info_error)
        val editViews = seatLayout.findViewById<LinearLayout>(R.id.seating_edit_group)
        val textViews = seatLayout.findViewById<LinearLayout>(R.id.seating_text_group)
        errorTextView.hide()

        seatLabel.text = field.title

        seatLabel.setTextColor(style.getCardPrimaryTextColor(context))

        sectionInput.setTextColor(style.getCardPrimaryTextColor(context))
        rowInput.setTextColor(style.getCardPrimaryTextColor(context))
        seatInput.setTextColor(style.getCardPrimaryTextColor(context))

        rowOnly.setTextColor(style.getCardPrimaryTextColor(context))
        seatOnly.setTextColor(style.getCardPrimaryTextColor(context))
        sectionOnly.setTextColor(style.getCardPrimaryTextColor(context))

        sectionInput.background = GradientDrawable().getStyledRectangleDrawable(
            style.getCardBGColor(context),
            style.getCardBorderColor(context), 1, 4
        )
        rowInput.background = GradientDrawable().getStyledRectangleDrawable(
            style.getCardBGColor(context),
            style.getCardBorderColor(context), 1, 4
        )
        seatInput.background = GradientDrawable().getStyledRectangleDrawable(
            style.getCardBGColor(context),
            style.getCardBorderColor(context), 1, 4
        )

        rowOnly.background = GradientDrawable().getStyledRectangleDrawable(
            style.getCardBGColor(context),
            style.getCardBorderColor(context), 1, 4
        )
        seatOnly.background = GradientDrawable().getStyledRectangleDrawable(
            style.getCardBGColor(context),
            style.getCardBorderColor(context), 1, 4
        )
        sectionOnly.background = GradientDrawable().getStyledRectangleDrawable(
            style.getCardBGColor(context),
            style.getCardBorderColor(context), 1, 4
        )

        // As in the address block, nothing is shown, hidden or prefilled unless field.keys is
        // present and stored data exists. Only oldProfileData is read here, so pending edits are
        // not shown.
        if (null != field.keys && oldProfileData.isNotEmpty()) {
            if (field.keys.section.isNullOrEmpty() || field.hiddenKeyList.contains(field.keys.section)) {
                sectionInput.hide()
                sectionOnly.hide()
            } else {
                val section: String = field.keys.section
                sectionInput.show()
                sectionOnly.show()
                if (oldProfileData.containsKey(section) && oldProfileData[section].isNullOrEmpty().not()) {
                    oldSeatingSection = oldProfileData[section] ?: ""
                    sectionInput.setText(oldSeatingSection)
                    sectionOnly.text = oldSeatingSection
                }
            }
            if (field.keys.row.isNullOrEmpty() || field.hiddenKeyList.contains(field.keys.row)) {
                rowInput.hide()
                rowOnly.hide()
            } else {
                val row: String = field.keys.row
                rowInput.show()
                rowOnly.show()
                if (oldProfileData.containsKey(row) && oldProfileData[row].isNullOrEmpty().not()) {
                    oldSeatingRow = oldProfileData[row] ?: ""
                    rowInput.setText(oldSeatingRow)
                    rowOnly.text = oldSeatingRow
                }
            }
            if (field.keys.seat.isNullOrEmpty() || field.hiddenKeyList.contains(field.keys.seat)) {
                seatInput.hide()
                seatOnly.hide()
            } else {
                val seat: String = field.keys.seat
                seatInput.show()
                seatOnly.show()
                if (oldProfileData.containsKey(seat) && oldProfileData[seat].isNullOrEmpty().not()) {
                    oldSeatingSeat = oldProfileData[seat] ?: ""
                    seatInput.setText(oldSeatingSeat)
                    seatOnly.text = oldSeatingSeat
                }
            }
        }

        // Read-only mode shows only the text group and attaches no listeners.
        if (field.editable)
        {
            editViews.show()
            textViews.hide()

        // Section, row and seat share one error view and the same rule. A non-empty changed value
        // is saved under its own key and reported, and an empty mandatory value shows the
        // validation message.
        sectionInput.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                val newFieldValue = sectionInput.text.toString()
                if (newFieldValue.isNotEmpty()) {
                    if(newFieldValue != oldSeatingSection){
                        newProfileData.put(field.keys.section, newFieldValue)
                        listener?.onProfileUpdated(newProfileData)
                    }
                    errorTextView.hide()
                }
                else if(field.mandatory && field.validation != null && field.validation.errorMessage?.isNotEmpty() == true){
                    errorTextView.show()
                    errorTextView.text= field.validation.errorMessage
                }
                sectionInput.setFocusableInTouchMode(false)
                hideKeyboard(sectionInput)
            }
        }

        sectionInput.setOnClickListener {
            sectionInput.isFocusableInTouchMode = true
            sectionInput.post(Runnable {
                sectionInput.requestFocus()
                sectionInput.requestFocusFromTouch()
                showKeyboard(sectionInput)
            })
        }

        rowInput.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                val newFieldValue = rowInput.text.toString()
                if (newFieldValue.isNotEmpty()) {
                    if(newFieldValue != oldSeatingRow){
                        newProfileData.put(field.keys.row, newFieldValue)
                        listener?.onProfileUpdated(newProfileData)
                    }
                    errorTextView.hide()
                }else if(field.mandatory && field.validation != null && field.validation.errorMessage?.isNotEmpty() == true){
                    errorTextView.show()
                    errorTextView.text= field.validation.errorMessage
                }
                rowInput.setFocusableInTouchMode(false)
                hideKeyboard(rowInput)
            }
        }

        rowInput.setOnClickListener {
            rowInput.isFocusableInTouchMode = true
            rowInput.post(Runnable {
                rowInput.requestFocus()
                rowInput.requestFocusFromTouch()
                showKeyboard(rowInput)
            })
        }

        seatInput.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                val newFieldValue = seatInput.text.toString()
                if (newFieldValue.isNotEmpty()) {
                    if(newFieldValue != oldSeatingSeat){
                        newProfileData.put(field.keys.seat, newFieldValue)
                        listener?.onProfileUpdated(newProfileData)
                    }
                    errorTextView.hide()
                }else if(field.mandatory && field.validation != null && field.validation.errorMessage?.isNotEmpty() == true){
                    errorTextView.show()
                    errorTextView.text= field.validation.errorMessage
                }
                seatInput.setFocusableInTouchMode(false)
                hideKeyboard(seatInput)
            }
        }

        seatInput.setOnClickListener {
            seatInput.isFocusableInTouchMode = true
            seatInput.post(Runnable {
                seatInput.requestFocus()
                seatInput.requestFocusFromTouch()
                showKeyboard(seatInput)
            })
        }
        }
        else {
            editViews.hide()
            textViews.show()
        }
        return seatLayout
    }

    /**
     * Shows the chosen option's name in a TextView and lets the user pick from option names in a
     * TextPicker. Stored data holds option values, so prefill maps a value back to its name.
     */
    private fun inflateDropDownFormField(
        field: InfoGateFieldData,
        ssoFormLayout: ViewGroup,
        style: Style
    ): View? {

        val dropDownLayout: View = inflater?.inflate(
            R.layout.form_field_type_dropdown,
            ssoFormLayout, false
        ) ?: return null

        val textInput: TextView = dropDownLayout.findViewById(R.id.dropdown_input)
        val dropDownIcon = dropDownLayout.findViewById<ImageView>(R.id.dropdown_icon)

        val errorIndicator: TextView = dropDownLayout.findViewById(R.id.dropdown_error)
        errorIndicator.hide()

        val textHint = field.title

        textInput.hint = textHint

        val dropDownTextColor: Int = getFieldTextColor(style)
        textInput.setHintTextColor(getFieldHintTextColor(dropDownTextColor))
        textInput.setTextColor(dropDownTextColor)
        dropDownIcon.setColorFilter(dropDownTextColor)
        textInput.setBackground(getTextFieldBackground(style))

        var oldFieldData: String = ""

        val fieldData: ArrayList<String> = ArrayList<String>()

        // The baseline is the stored value, or a pending edit that replaces it. It is handed to
        // DropDownPickerListener, which decides what a pick saves.
        if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key) && oldProfileData[field.key].isNullOrEmpty().not()) {
            oldFieldData = oldProfileData[field.key] ?: ""
            if (newProfileData.containsKey(field.key)) {
                oldFieldData = newProfileData[field.key] ?: oldFieldData
            }
        }

        // The picker lists names in option order. The text shows the name of each option whose
        // value equals the baseline, so if several options share a value, the last one's name
        // stays.
        if (null != field.options && field.options.isNotEmpty()) {
            for (option in field.options) {
                fieldData.add(option.name)
                if (oldFieldData.isNotEmpty() && oldFieldData == option.value) {
                    textInput.setText(option.name)
                }
            }
        }

        // Data Picker Alert Listener
        if (field.editable) {

            textInput.tag = field.key
            textInput.isFocusableInTouchMode = true
            textInput.isClickable = true

            val listener: TextPickerDialogListener = DropDownPickerListener(
                textInput, field, oldFieldData,
                this@CardSSOFormH16LayoutInflater, errorIndicator
            )

            // Gaining focus also opens the picker. The first tap on a view that is focusable in
            // touch mode only takes focus without firing a click. Once focus is lost,
            // focusable-in-touch-mode is turned off, so later taps reach the click listener.
            textInput.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    if (textInput.text.toString().isNotEmpty()) {
                        errorIndicator.hide()
                    } else if(field.mandatory && field.validation != null && field.validation.errorMessage?.isNotEmpty() == true){
                            errorIndicator.show()
                            errorIndicator.text = field.validation.errorMessage
                    }
                    textInput.isFocusableInTouchMode = false
                }
                else {
                    val textPicker = provider?.activityRef?.let { TextPicker(it, fieldData, listener) }
                    if(fieldData.isNotEmpty())
                    {
                        textPicker?.showTextPicker()
                    }
                }
            }

            textInput.setOnClickListener {
                val textPicker = provider?.activityRef?.let { TextPicker(it, fieldData, listener) }
                if(fieldData.isNotEmpty())
                {
                    textPicker?.showTextPicker()
                }
            }
        }

        if (field.hiddenKeyList.contains(field.key))
        {
            dropDownLayout.hide()
        }
        return dropDownLayout
    }

    /**
     * Wires a TextView to pick a state from the helper's list for the current country. If that
     * list is null or empty, the view is left untouched, with no tag or listeners.
     */
    internal suspend fun setStatePicker(
        state: TextView,
        error: TextView,
        field: InfoGateFieldData,
        allowedStates: List<String>,
        oldState: String?
    ) {
        val stateList = userCountryStateHelper.getStateList(context)
        if (!stateList.isNullOrEmpty()) {
            // Abbreviations are the map keys and full names are the values shown. If two entries
            // share an abbreviation, the later name replaces the earlier one.
            val textListMap: MutableMap<String, String> = mutableMapOf()
            for (states in stateList) {
                textListMap[states.stateAbbreviation] = states.stateName
            }

            // StatePickerListener receives the map, the old state and the allow-list, so it
            // handles what a picked name becomes. This method only opens the picker and reports
            // emptiness.
            val listener: TextPickerDialogListener = StatePickerListener(
                state, textListMap, oldState,
                allowedStates, this@CardSSOFormH16LayoutInflater, field, error
            )

            state.tag = field.keys.state
            state.isFocusableInTouchMode = true
            state.isClickable = true

            // Focus loss only updates the error line, and gaining focus opens the picker. Like the
            // dropdown, this covers the first tap, which takes focus without firing a click.
            state.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    if (state.text.toString().isNotEmpty()) {
                        error.hide()
                    } else if(field.mandatory && field.validation != null && field.validation.errorMessage?.isNotEmpty() == true){
                            error.show()
                            error.text = field.validation.errorMessage
                    }
                    state.isFocusableInTouchMode = false
                }
                else {
                    val textPicker = provider?.activityRef?.let {
                        TextPicker(
                            it,
                            ArrayList(textListMap.values), listener
                        )
                    }
                    if (textListMap.values.isNotEmpty()) {
                        textPicker?.showTextPicker()
                    }
                }
            }

            state.setOnClickListener {
                    val textPicker = provider?.activityRef?.let {
                        TextPicker(
                            it,
                            ArrayList(textListMap.values), listener
                        )
                    }
                if (textListMap.values.isNotEmpty()) {
                        textPicker?.showTextPicker()
                    }
            }
        }
    }

    /**
     * The 0 flags ask for the keyboard without forcing it. The view should already hold focus,
     * which is why the callers post this after requestFocus.
     */
    private fun showKeyboard(input: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(input, 0)
    }

    /**
     * This uses the view's window token, which is null when the view is not attached to a window.
     */
    private fun hideKeyboard(input: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(input.windowToken, 0)
    }

    /**
     * Converts on-screen MM/dd/yyyy text to the ISO storage form, trimming surrounding spaces
     * first. Any parse or format failure gives an empty string. SimpleDateFormat is lenient by
     * default, so a month of 13 rolls into the next year rather than failing.
     */
    fun mmddyyyyToIso(input: String): String {
        return try {
            val date = UI_SDF.parse(input.trim())
            DateFormatter.DATE_FORMATTER_ISO_8601.format(date!!)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * A new drawable is built on each call. It uses the tertiary tint as fill and the quaternary
     * tint as border, passing the same width and radius arguments as the other field backgrounds.
     */
    private fun getTextFieldBackground(style: Style): GradientDrawable {
        val bgDrawable = GradientDrawable()
        return bgDrawable.getStyledRectangleDrawable(
            style.getCardTertiaryTintColor(context),
            style.getCardQuaternaryTintColor(context),
            1,
            4
        )
    }

    private fun getFieldTextColor(style: Style): Int {
        return style.getCardTertiaryTintTextColor(context)
    }

    /**
     * This gives the hint color used by the raw text, date, phone and dropdown fields.
     */
    private fun getFieldHintTextColor(fieldTextColor: Int): Int {
        return UiUtils.updateAlpha(fieldTextColor, 0.6f)
    }
}
