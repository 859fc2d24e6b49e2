/*
 * Shows a form for adding a sub-account against the AccountWaiver passed in the launching Intent,
 * then reports the server's answer in a dialog. onCreate reads the waiver, sets the layout, builds
 * the title bar and binds the views. Only then does populate fill in the image, description and
 * opt-in, and wire the date picker, gender picker and submit button. Submit runs validateData,
 * which copies the field text into the m-prefixed strings that addChildren sends through
 * WaiversRequestUtil in a MainScope coroutine. A successful response opens WaiversActivity and
 * finishes this screen; onDestroy cancels any request still running.
 */
package com.belravel.nba.mobile.waivers.ui

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toolbar

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.util.Popup
import com.belravel.nba.mobile.util.TextPickerDialogListener
import com.belravel.nba.mobile.waivers.model.account.Account
import com.belravel.nba.mobile.waivers.model.account.AddSubAccountRequest
import com.belravel.nba.mobile.waivers.model.account.AddSubAccountResponse
import com.belravel.nba.mobile.waivers.model.result.WaiversAPIError
import com.belravel.nba.mobile.waivers.model.waivers.AccountWaiver
import com.belravel.nba.mobile.waivers.network.WaiversRequestUtil
import com.belravel.nba.mobile.widget.TextPicker
import com.belravel.nba.rockets.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Delegating CoroutineScope to MainScope makes each launch in this class run on the main
 * dispatcher, so coroutine bodies may touch views directly.
 */
class AddSubAccountActivity : YinzMenuActivity(), CoroutineScope by MainScope() {

    /**
     * Holds the message for the first check that failed in the latest validateData run; it stays
     * null until a check fails.
     */
    private var mErrorMessage: String? = null

    /**
     * Stays null when the extra is missing; populate is then skipped, so the submit button never
     * gets a click listener.
     */
    private var mWaiver: AccountWaiver? = null

    /**
     * These lateinit views are assigned in inflateViews; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBackgroundImageView: ImageView
    private lateinit var mDescriptionView: TextView
    private lateinit var mOptInView: ViewGroup
    private lateinit var mSubmitButton: TextView

    private lateinit var mFirstNameView: EditText
    private lateinit var mLastNameView: EditText
    private lateinit var mDOBView: TextView
    private lateinit var mGenderView: TextView

    /**
     * These are snapshots taken by validateData, and addChildren sends them as they are, so
     * addChildren must only follow a validateData call that returned true.
     */
    private var mFirstName: String = ""
    private var mLastName: String = ""
    private var mDOB: String = ""
    private var mGender: String = ""

    /**
     * Opt-ins are compared by string equality: each required text must also appear in
     * mSelectedOptIns before submit passes.
     */
    private val mRequiredOptIns = mutableListOf<String>()
    private val mSelectedOptIns = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to the add-children label when the base class left mTitle null or empty.
        if(mTitle.isNullOrEmpty()) {
            mTitle = getString(R.string.add_children_label)
        }

        // API 33 and above use the typed getSerializableExtra overload; older versions use the
        // untyped one plus a cast, so buildIntent must put a Serializable AccountWaiver under
        // WAIVER_ITEM.
        if(intent.hasExtra(WAIVER_ITEM)) mWaiver = if (Build.VERSION.SDK_INT >= 33) intent.getSerializableExtra(WAIVER_ITEM, AccountWaiver::class.java) else intent.getSerializableExtra(
            WAIVER_ITEM
        ) as AccountWaiver

        // The layout must be set before setUpTitleBar and inflateViews, because findViewById only
        // finds views in the inflated layout.
        setContentView(R.layout.activity_add_subaccount)

        setUpTitleBar()
        inflateViews()

        if(mWaiver != null) populate()
        else {
            // The popup's button only cancels the dialog, leaving the empty form on screen with no
            // submit action.
            Popup.popup(this, { dialog, which -> dialog.cancel() }, getString(R.string.loyalty_waivers_error_subaccount_title), getString(R.string.loyalty_waivers_error_subaccount_message))
        }
    }

    private fun setUpTitleBar() {

        val layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }

        val titleBarText = TextView(this).apply {
            textSize = 20f
            setTextColor(ContextCompat.getColor(context, com.belrelia.app.R.color.primary_text))
            text = mTitle
        }

        // Replaces whatever the toolbar held with one centred TextView, and clears the default
        // title so the text is not shown twice.
        titlebar.removeAllViews()
        titlebar.addView(titleBarText, layoutParams)
        setTitle("")
    }

    private fun inflateViews() {
        mBackgroundImageView = findViewById(R.id.background_image_view)
        mDescriptionView = findViewById(R.id.description_view)
        mOptInView = findViewById(R.id.optin_container)
        // The cast assumes the button's layout background is a GradientDrawable; any other
        // drawable type throws ClassCastException here.
        mSubmitButton = findViewById<TextView>(R.id.submit_button).apply {
            setTextColor(ContextCompat.getColor(context, com.belrelia.app.R.color.primary_text))
            (background as GradientDrawable).apply {
                setColor(ContextCompat.getColor(context, com.belrelia.app.R.color.team_primary))
                setStroke(1, ContextCompat.getColor(context, com.belrelia.app.R.color.team_primary))
            }
        }

        mFirstNameView = findViewById(R.id.first_name_input)
        mLastNameView = findViewById(R.id.last_name_input)
        mDOBView = findViewById(R.id.dob_input)
        mGenderView = findViewById(R.id.gender_input)
    }

    private fun populate() {
        // Returns early when the waiver or its metaData is null, so no pickers, opt-in or submit
        // handler get wired.
        val metaData = mWaiver?.waiver?.metaData ?: return

        if ((metaData.imageUrl.isNotEmpty())) {
            mBackgroundImageView.show()
            Picasso.get().load(metaData.imageUrl.trim())
                .into(mBackgroundImageView)
        } else {
            mBackgroundImageView.hide()
        }

        if (metaData.description.isNotEmpty()) {
            mDescriptionView.show()
            mDescriptionView.text = metaData.description
        } else {
            mDescriptionView.hide()
        }

        populateOptIn(metaData.optIn)
        setDatePicker()
        setGenderDropDown()

        // Every tap re-runs validation on the current field text; a failure shows mErrorMessage
        // and sends nothing.
        mSubmitButton.setOnClickListener {
            if(validateData()) addChildren()
            else Popup.popup(this, { dialog, which -> dialog.cancel() }, getString(R.string.generic_error_title), mErrorMessage)
        }
    }

    private fun setDatePicker() {

        mDOBView.setOnClickListener {

            // A fresh Calendar is made on each tap, so the dialog always opens on today's date,
            // not on the date picked before.
            val currentDate: Calendar = Calendar.getInstance()
            val year: Int = currentDate[Calendar.YEAR]
            val month: Int = currentDate[Calendar.MONTH]
            val day: Int = currentDate[Calendar.DAY_OF_MONTH]

            // Calendar months are zero-based: picking 5 March 2015 gives monthOfYear 2, the set
            // call zeroes hour, minute and second, and the text becomes "03/05/2015".
            val datePickerDialog = DatePickerDialog(this, { view, year, monthOfYear, dayOfMonth ->
                currentDate[year, monthOfYear, dayOfMonth, 0, 0] = 0

                try {
                    // This pattern must match the one isValidDate parses with, or a picked date
                    // would fail validation.
                    mDOBView.text =
                        DateFormatter.formatDate(currentDate.time, SimpleDateFormat("MM/dd/yyyy"))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }, year, month, day)
            // Cancelling only logs; any date shown earlier stays in the field.
            datePickerDialog.setOnCancelListener {
                DLog.v(
                    "Waivers",
                    "Date picker CANCELED with date: year: " + currentDate[Calendar.YEAR] + " month: " + currentDate[Calendar.MONTH] + " day: " + currentDate[Calendar.DAY_OF_MONTH]
                )
            }
            datePickerDialog.show()
        }
    }

    private fun setGenderDropDown() {

        // The options come from a string array resource and are copied into a list that TextPicker
        // takes.
        val dropDownList = mutableListOf<String>()
        val dropDownListTemp = resources.getStringArray(R.array.waiver_gender_options)

        dropDownList.addAll(dropDownListTemp)

        val textPickerDialogListener = object : TextPickerDialogListener {
            override fun onSelection(value: String) {
                mGenderView.text = value
            }

            // Cancelling leaves the previously chosen gender in place.
            override fun onCancellation(value: String) {

            }

        }

        mGenderView.setOnClickListener {

            // A new picker is built on each tap, but it is shown only when the resource array has
            // entries.
            val textPicker = TextPicker(this, dropDownList , textPickerDialogListener)

            if (dropDownList.isNotEmpty()) {
                textPicker.showTextPicker()
            }
        }

    }

    private fun populateOptIn(optIn: String) {

        //======== Render Opt-in Views ========//
        mOptInView.show()
        // The opt-in text becomes required as soon as it is rendered, so submit fails until the
        // user selects it.
        mRequiredOptIns.add(optIn)

        val description = mOptInView.findViewById<TextView>(R.id.waiver_optin_description)
        val checkbox = mOptInView.findViewById<CheckBox>(R.id.waiver_optin_checkbox)

        description.text = Html.fromHtml(optIn, Html.FROM_HTML_MODE_LEGACY)

        // The container's isSelected is the single toggle state; tapping the container or the
        // checkbox flips it and forces the checkbox to match. The contains checks keep
        // mSelectedOptIns free of duplicates.
        mOptInView.setOnClickListener{
            if(it.isSelected) {
                it.isSelected = false
                checkbox.isChecked = false
                if(mSelectedOptIns.contains(optIn)) mSelectedOptIns.remove(optIn)
            } else {
                it.isSelected = true
                checkbox.isChecked = true
                if(!mSelectedOptIns.contains(optIn)) mSelectedOptIns.add(optIn)
            }
        }

        // A CheckBox flips its own checked state before this listener runs, so the explicit
        // assignments re-sync it with the container's selection.
        checkbox.setOnClickListener{
            if(mOptInView.isSelected) {
                mOptInView.isSelected = false
                checkbox.isChecked = false
                if(mSelectedOptIns.contains(optIn)) mSelectedOptIns.remove(optIn)
            } else {
                mOptInView.isSelected = true
                checkbox.isChecked = true
                if(!mSelectedOptIns.contains(optIn)) mSelectedOptIns.add(optIn)
            }
        }
    }

    private fun validateData(): Boolean {
        // Checks run in a fixed order (first name, last name, date of birth, gender, opt-in), and
        // only the first failure's message is kept.
        mFirstName = mFirstNameView.text?.toString() ?: ""
        mLastName = mLastNameView.text?.toString() ?: ""
        mDOB = mDOBView.text?.toString() ?: ""
        mGender = mGenderView.text?.toString() ?: ""

        if(TextUtils.isEmpty(mFirstName)) {
            mErrorMessage = getString(R.string.loyalty_waivers_error_subaccount_no_fname_message)
            return false
        }

        if(TextUtils.isEmpty(mLastName)) {
            mErrorMessage = getString(R.string.loyalty_waivers_error_subaccount_no_lname_message)
            return false
        }

        if(TextUtils.isEmpty(mDOB) || !isValidDate(mDOB)) {
            mErrorMessage = getString(R.string.loyalty_waivers_error_subaccount_no_dob_message)
            return false
        }

        if(TextUtils.isEmpty(mGender)) {
            mErrorMessage = getString(R.string.loyalty_waivers_error_subaccount_no_gender_message)
            return false
        }

        // Passes when no opt-in is required, or when every required text has been selected.
        if(mRequiredOptIns.isNotEmpty() && (mSelectedOptIns.isEmpty() || !mSelectedOptIns.containsAll(mRequiredOptIns))) {
            mErrorMessage = getString(R.string.loyalty_waivers_error_subaccount_no_terms_message)
            return false
        }
        return true
    }

    private fun isValidDate(inputDate: String) : Boolean {
        // isValidDate formats today and parses it back to get midnight, so today's date passes
        // while tomorrow's is after it and fails. Unparseable input throws and returns false.
        val sdf = SimpleDateFormat("MM/dd/yyyy")

        try {
            val currentDate = sdf.parse(sdf.format(Date()))
            val checkDate = sdf.parse(inputDate)
            if (checkDate == null || checkDate.after(currentDate))
            {
                return false
            }

            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun addChildren() {
        // The spinner is hidden after the request on every path, including a null response.
        postShowSpinner()
        val requestData = AddSubAccountRequest().apply {
            firstName = mFirstName
            lastName = mLastName
            dob = mDOB
            gender = mGender
        }

        launch {
            // The waiver id is passed as is and may be null when mWaiver or its waiver is null.
            val response = WaiversRequestUtil.addSubAccount(requestData, mWaiver?.waiver?.id)
            postHideSpinner()
            // A null response hides the spinner and shows nothing, leaving the form ready to
            // submit again.
            if(response == null) return@launch

            // On success a fresh Account holding the new sub-account id replaces any account on
            // mWaiver, and that waiver is later handed to WaiversActivity.
            if(response is AddSubAccountResponse) {
                if(response.subAccount != null) {
                    mWaiver?.account = Account()
                    mWaiver?.account?.subAccountId = response.subAccount!!.id!!
                    showConfirmationDialog("${response.subAccount?.firstName} ${response.subAccount?.lastName}", "", true)
                } else {
                    response as WaiversAPIError
                    showConfirmationDialog(response.mTitle, response.mMessage, false)
                }
            } else {
                // Any response that is not an AddSubAccountResponse is treated as a
                // WaiversAPIError, and its title and message are shown in the failure dialog.
                response as WaiversAPIError
                showConfirmationDialog(response.mTitle, response.mMessage, false)
            }
        }
    }

    /**
     * showConfirmationDialog builds the dialog from the waiver_dialog layout; isSuccess picks the
     * accepted or denied icon and text, and decides what the button does.
     */
    internal fun showConfirmationDialog(title: String, description: String, isSuccess: Boolean) {
        val dialogBuilder = AlertDialog.Builder(this)

        val dialogLayout = inflate.inflate(R.layout.waiver_dialog, null)

        val dialogButtonLabel = dialogLayout.findViewById<TextView>(R.id.waiver_dialog_button_label)
        val dialogTitle = dialogLayout.findViewById<TextView>(R.id.waiver_dialog_title)
        val dialogImage = dialogLayout.findViewById<ImageView>(R.id.waiver_dialog_image_view)
        val dialogExtraText = dialogLayout.findViewById<TextView>(R.id.waiver_dialog_extra_text)
        val dialogDescription = dialogLayout.findViewById<TextView>(R.id.waiver_dialog_description)

        dialogTitle.setText(title)
        dialogDescription.setText(description)
        if(isSuccess) {
            dialogImage.setImageResource(R.drawable.icon_accepted)
            dialogExtraText.text = getString(R.string.loyalty_waivers_subaccount_submit_success)
        } else {
            dialogImage.setImageResource(R.drawable.icon_denied)
            dialogExtraText.text = getString(R.string.loyalty_waivers_subaccount_submit_fail)
        }

        dialogBuilder.setView(dialogLayout)
        // A cancelable dialog can be dismissed with back without running the button handler, so
        // the activity is not finished that way even on success.
        dialogBuilder.setCancelable(true)
        val dialog = dialogBuilder.create()

        // On failure the button only dismisses the dialog, so the user can correct the form and
        // submit again.
        dialogButtonLabel.setOnClickListener {
            dialog.dismiss()

            if(isSuccess) {
                if(mWaiver != null && mWaiver?.waiver != null) {
                    // Opens the waivers screen for the same waiver id only when both mWaiver and
                    // its waiver exist; finish runs either way.
                    startActivity(WaiversActivity.buildIntent(this, mWaiver!!, "WAIVERS", mWaiver!!.waiver!!.id, ""))
                }
                finish() //Always close the AddSubaccount activity
            }
        }

        dialog.show()
    }

    override fun onDestroy() {
        // Cancelling the scope before super stops a pending request's coroutine from touching
        // views of a destroyed activity.
        cancel()
        super.onDestroy()
    }

    override fun getAnalyticsMajorResource() = R.string.loyalty_waivers_subaccount_res_major

    override fun getAnalyticsMinorResource() = R.string.loyalty_waivers_subaccount_res_minor

    companion object {
        /**
         * The same key is used by buildIntent to write the waiver and by onCreate to read it.
         */
        const val WAIVER_ITEM = "waiver item"

        @JvmStatic
        fun buildIntent(ctx: Context, item: AccountWaiver, major: String, minor: String, title: String) : Intent {
            return Intent(ctx, AddSubAccountActivity::class.java).apply {
                putExtra(WAIVER_ITEM, item)
                putExtra("YinzMenuActivity major res param", major)
                putExtra("YinzMenuActivity minor res param", minor)
                putExtra("YinzMenuActivity title param", title)
            }
        }
    }
}
