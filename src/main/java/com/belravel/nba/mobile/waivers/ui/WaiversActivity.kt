/*
 * Shows one account waiver passed in the launching intent, collects an optional signature and
 * opt-in choices, and submits them. onCreate reads the AccountWaiver extra, sets the title, binds
 * the lateinit views and then calls populateWaiver, which fills the text and wires the listeners.
 * Signature pad events and opt-in taps all end in setSubmitButtonState, which enables submit only
 * when any visible pad holds a signature and every required opt-in is selected. Submitting writes
 * the signature to a cache file, calls WaiversRequestUtil.signWaiver in a coroutine on mainScope,
 * and shows a result dialog. onDestroy cancels that scope.
 */
package com.belravel.nba.mobile.waivers.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.github.gcacace.signaturepad.views.SignaturePad
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.Popup
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.events.ForceRefreshCardsListEvent
import com.belravel.nba.mobile.waivers.model.waivers.AccountWaiver
import com.belravel.nba.mobile.waivers.model.waivers.SignWaiverResponse
import com.belravel.nba.mobile.waivers.model.waivers.WaiverOptIn
import com.belravel.nba.mobile.waivers.model.result.WaiversAPIError
import com.belravel.nba.mobile.waivers.network.WaiversRequestUtil
import com.belravel.nba.rockets.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Acts as its own CoroutineScope, so the launch calls inside it run on the main dispatcher and can
 * update views directly.
 */
class WaiversActivity : YinzMenuActivity(), CoroutineScope {

    private val mainScope = MainScope()
    /**
     * Delegating to mainScope ties every launched job to one Job, so cancelling mainScope in
     * onDestroy stops a pending submission.
     */
    override val coroutineContext: CoroutineContext get() = mainScope.coroutineContext

    private lateinit var mSubTitleView : TextView
    private lateinit var mDescriptionView: TextView
    private lateinit var mSignatureView: SignaturePad
    private lateinit var mOptInGroup: ViewGroup
    private lateinit var mClearButton: TextView
    private lateinit var mSubmitButton: TextView
    private lateinit var mSignatureLabel: TextView
    /**
     * Holds opt-ins flagged isRequired. Submit stays disabled until all of them appear in
     * mSelectedOptIns. Only populateOptIn fills this list.
     */
    private val mRequiredOptIns = ArrayList<WaiverOptIn>()
    /**
     * The click listeners check contains before add and remove, so this list never holds
     * duplicates.
     */
    private val mSelectedOptIns = ArrayList<WaiverOptIn>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and later use the typed getSerializableExtra overload; older versions cast the
        // untyped result. When the extra is missing, item is null and the error popup is shown.
        val hasExtra = intent.hasExtra(WAIVER_ITEM)
        val item = if (hasExtra)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    WAIVER_ITEM,
                    AccountWaiver::class.java
                )
            } else intent.getSerializableExtra((WAIVER_ITEM)) as AccountWaiver
        else null
        // The layout must be set before inflateViews, because inflateViews binds the lateinit
        // fields with findViewById.
        setContentView(R.layout.activity_waiver_description)
        if (item != null) {
            // A title already set on the activity wins. Only a null or empty mTitle falls back to
            // the waiver's own title. This must run before setUpTitleBar, which reads mTitle.
            if (mTitle.isNullOrEmpty()) {
                mTitle = item.waiver?.title
            }
        }

        setUpTitleBar()
        inflateViews()
        if(item != null) {
            populateWaiver(item)
        } else {
            // Without an item the views stay bound but empty. Dismissing the popup only cancels
            // the dialog; the activity stays open.
            Popup.popup(this, { d, _ -> d.cancel() }, getString(R.string.loyalty_waivers_error_title), getString(R.string.loyalty_waivers_error_message))
        }
    }

    /**
     * Replaces the toolbar's children with one centred TextView holding mTitle. It then sets the
     * activity title to empty so only that label carries the text.
     */
    private fun setUpTitleBar() {
        val params = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL

        val textView = TextView(this).apply {
            textSize = 20f
            setTextColor(ContextCompat.getColor(this@WaiversActivity, com.belrelia.app.R.color.primary_text))
            text = mTitle
        }

        titlebar.removeAllViews()
        titlebar.addView(textView, params)
        title = ""
    }

    private fun inflateViews() {
        mSubTitleView = findViewById(R.id.waiver_subtitle)
        mDescriptionView = findViewById(R.id.waiver_description)
        mSignatureView = findViewById(R.id.waiver_signature_pad)
        mOptInGroup = findViewById(R.id.waiver_optin_group)
        mClearButton = findViewById(R.id.signature_clear_button)
        mSubmitButton = findViewById(R.id.signature_submit_button)
        mSignatureLabel = findViewById(R.id.waiver_signature_label)
    }

    private fun populateWaiver(item: AccountWaiver) {
        val account = item.account
        val waiver = item.waiver

        // These run before the pad visibility and opt-ins are set, so they reflect the layout
        // defaults. Later signature and opt-in events recompute both buttons.
        setClearButtonState()
        setSubmitButtonState()
        // If the waiver is null, no text, visibility or click listeners are set, so the buttons do
        // nothing.
        waiver?.let {
            mSubTitleView.text = waiver.subTitle
            mDescriptionView.text = waiver.description

            waiver.optIn?.let { populateOptIn(it) }

            // The visibility chosen here is what setSubmitButtonState and the submit listener
            // check to decide whether a signature is needed and sent.
            if (waiver.isSignatureRequired) {
                mSignatureView.show()
                mClearButton.show()
                mSignatureLabel.show()
            } else {
                mSignatureView.hide()
                mClearButton.hide()
                mSignatureLabel.hide()
            }

            // Each callback restyles both buttons. onSigned enables clear and onClear disables
            // both, so the clear button is enabled only while the pad holds strokes.
            mSignatureView.setOnSignedListener(object: SignaturePad.OnSignedListener {
                override fun onStartSigning() {
                    setClearButtonState()
                    setSubmitButtonState()
                }

                override fun onSigned() {
                    mClearButton.isEnabled = true
                    setClearButtonState()
                    setSubmitButtonState()
                }

                override fun onClear() {
                    mSubmitButton.isEnabled = false
                    mClearButton.isEnabled = false
                    setClearButtonState()
                    setSubmitButtonState()
                }
            })

            mClearButton.setOnClickListener {
                mSignatureView.clear()
            }

            // If the pad is visible, its bitmap is uploaded; if it is hidden, null is passed and
            // no file goes with the request. A null subAccountId becomes an empty string inside
            // submitSignature.
            mSubmitButton.setOnClickListener {
                postShowSpinner()
                if (mSignatureView.visibility == View.VISIBLE) {
                    submitSignature(mSignatureView.signatureBitmap, waiver.id, account?.subAccountId)
                } else {
                    submitSignature(null, waiver.id, account?.subAccountId)
                }
            }
        }
    }

    /**
     * Adds one row per opt-in. The row and its checkbox share a single selected state, kept by two
     * listeners with the same logic. The checkbox is tagged with the opt-in key.
     */
    private fun populateOptIn(optIn: WaiverOptIn) {
        mOptInGroup.show()
        if(optIn.isRequired) {
            mRequiredOptIns.add(optIn)
        }
        optIn.let {
            val optInView = inflate.inflate(R.layout.waiver_opt_in, mOptInGroup, false) as LinearLayout
            val optInDescription = optInView.findViewById<TextView>(R.id.waiver_optin_description)
            val optInCheckBox = optInView.findViewById<CheckBox>(R.id.waiver_optin_checkbox)
            optInCheckBox.tag = it.key
            optInDescription.text = optIn.value
            mOptInGroup.addView(optInView)
            optInDescription.text = Html.fromHtml(it.value, Html.FROM_HTML_MODE_LEGACY)

            // Tapping the row flips its isSelected flag, mirrors that flag to the checkbox and
            // updates mSelectedOptIns before restyling submit.
            optInView.setOnClickListener { view ->
                if (view.isSelected) {
                    view.isSelected = false
                    optInCheckBox.isChecked = false
                    if(mSelectedOptIns.contains(optIn)) {
                        mSelectedOptIns.remove(optIn)
                    }
                } else {
                    view.isSelected = true
                    optInCheckBox.isChecked = true
                    if(!mSelectedOptIns.contains(optIn)) {
                        mSelectedOptIns.add(optIn)
                    }
                }
                setSubmitButtonState()
            }

            // The CheckBox toggles itself before this runs, so the code sets isChecked from the
            // row's previous state instead. For example, with the row unselected, a tap checks the
            // box, then the row becomes selected and isChecked is set true again, so both stay in
            // step.
            optInCheckBox.setOnClickListener { view ->
                if (optInView.isSelected) {
                    optInView.isSelected = false
                    optInCheckBox.isChecked = false
                    if(mSelectedOptIns.contains(optIn)) {
                        mSelectedOptIns.remove(optIn)
                    }
                } else {
                    optInView.isSelected = true
                    optInCheckBox.isChecked = true
                    if(!mSelectedOptIns.contains(optIn)) {
                        mSelectedOptIns.add(optIn)
                    }
                }
                setSubmitButtonState()
            }
        }
    }

    /**
     * Restyles the GradientDrawable behind the button from isEnabled alone. Disabled gives a
     * transparent fill with a grey stroke; enabled gives a team_primary fill and stroke. The cast
     * assumes the layout gives this button a GradientDrawable background.
     */
    private fun setClearButtonState(){
        val drawable = mClearButton.background as GradientDrawable
        if(!mClearButton.isEnabled) {
            mClearButton.setTextColor(ContextCompat.getColor(this, R.color.waivers_disabled_button_color))
            drawable.setColor(ContextCompat.getColor(this, R.color.transparent))
            drawable.setStroke(1, ContextCompat.getColor(this, R.color.waivers_disabled_button_color))
            mClearButton.background = drawable
        } else {
            mClearButton.setTextColor(ContextCompat.getColor(this, com.belrelia.app.R.color.primary_text))
            drawable.setColor(ContextCompat.getColor(this, com.belrelia.app.R.color.team_primary))
            drawable.setStroke(1, ContextCompat.getColor(this, com.belrelia.app.R.color.team_primary))
            mClearButton.background = drawable
        }
    }

    private fun setSubmitButtonState(){
        val drawable = mSubmitButton.background as GradientDrawable
        // With the pad visible, submit is enabled only once strokes exist; for example, an empty
        // pad gives false. With the pad hidden, the signature gives no reason to disable.
        if(mSignatureView.visibility == View.VISIBLE) {
            mSubmitButton.isEnabled = !mSignatureView.isEmpty
        } else {
            mSubmitButton.isEnabled = true
        }
        // For example, with required [A] and a signed pad, selected [A, B] keeps submit enabled,
        // while selected [B] or [] disables it.
        if(mRequiredOptIns.isNotEmpty()) {
            // With required opt-ins, every one must also be in the selected list. This combines
            // with the signature state above to set the final enabled state.
            mSubmitButton.isEnabled = mSubmitButton.isEnabled && (mSelectedOptIns.isNotEmpty() && mSelectedOptIns.containsAll(mRequiredOptIns))
        }
        // The colours mirror setClearButtonState, so both buttons look alike in each state.
        if(!mSubmitButton.isEnabled) {
            mSubmitButton.setTextColor(ContextCompat.getColor(this, R.color.waivers_disabled_button_color))
            drawable.setColor(ContextCompat.getColor(this, R.color.transparent))
            drawable.setStroke(1, ContextCompat.getColor(this, R.color.waivers_disabled_button_color))
            mSubmitButton.background = drawable
        } else {
            mSubmitButton.setTextColor(ContextCompat.getColor(this, com.belrelia.app.R.color.primary_text))
            drawable.setColor(ContextCompat.getColor(this, com.belrelia.app.R.color.team_primary))
            drawable.setStroke(1, ContextCompat.getColor(this, com.belrelia.app.R.color.team_primary))
            mSubmitButton.background = drawable
        }
    }

    private fun submitSignature(
        signatureBitmap: Bitmap?,
        waiverId: String,
        accountId: String?) {
        // With a null bitmap nothing is compressed, so the stream and the written file are empty,
        // and that file is not sent.
        val stream = ByteArrayOutputStream()

        // The signature image is written to a cache file that is uploaded with the request
        signatureBitmap?.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray: ByteArray = stream.toByteArray()

        // The same cache file name is reused on each submit. createNewFile leaves an existing file
        // in place and FileOutputStream truncates it before writing.
        val file = File(cacheDir, "file.jpg")
        file.createNewFile()
        val fos = FileOutputStream(file)
        fos.write(byteArray)
        fos.flush()
        fos.close()

        // The request and its result handling run on mainScope. If the activity is destroyed
        // first, cancellation means no dialog is shown.
        this.launch {
            var response: Any? = if(signatureBitmap != null) {
                WaiversRequestUtil.signWaiver(file, waiverId, accountId ?: "")
            } else {
                WaiversRequestUtil.signWaiver(null, waiverId, accountId ?: "")
            }
            // The spinner is hidden before the response is checked. A null response ends here with
            // no dialog.
            postHideSpinner()
            response?.let {
                // Any response other than SignWaiverResponse is cast to WaiversAPIError and shown
                // as a failure.
                when(response) {
                    is SignWaiverResponse -> {
                        // On success, ForceRefreshCardsListEvent is posted on RxBus so subscribers
                        // can reload the account cards.
                        RxBus.getInstance().post(ForceRefreshCardsListEvent())
                        showConfirmationDialog(response.title, response.message, true)
                    }
                    else -> {
                        val error = response as WaiversAPIError
                        showConfirmationDialog(error.mTitle, error.mMessage, false)
                    }
                }
            }
        }
    }

    /**
     * Builds a custom dialog with a success or failure icon and text. Its button dismisses the
     * dialog and, only on success, finishes the activity.
     */
    internal fun showConfirmationDialog(title: String, description: String, isSuccess: Boolean) {
        val builder = AlertDialog.Builder(this)
        val view = inflate.inflate(R.layout.waiver_dialog, null)
        val button = view.findViewById<TextView>(R.id.waiver_dialog_button_label)
        val titleLabel = view.findViewById<TextView>(R.id.waiver_dialog_title)
        val image = view.findViewById<ImageView>(R.id.waiver_dialog_image_view)
        val message = view.findViewById<TextView>(R.id.waiver_dialog_extra_text)
        val descriptionLabel = view.findViewById<TextView>(R.id.waiver_dialog_description)
        titleLabel.text = title
        descriptionLabel.text = description

        if(isSuccess) {
            image.setImageResource(R.drawable.icon_accepted)
            message.text = getString(R.string.loyalty_waivers_submit_success)
        } else {
            image.setImageResource(R.drawable.icon_denied)
            message.text = getString(R.string.loyalty_waivers_submit_fail)
        }
        builder.setView(view)
        // Because the dialog is cancelable, back or an outside tap dismisses it without calling
        // finish, even after a success.
        builder.setCancelable(true)
        var dialog = builder.create()
        button.setOnClickListener {
            dialog.dismiss()
            if(isSuccess) {
                finish()
            }
        }
        dialog.show()
    }

    override fun onDestroy() {
        // Cancelling first stops running submissions before the activity is torn down.
        mainScope.cancel()
        super.onDestroy()
    }

    /**
     * Supplies the string resources used for this screen's analytics.
     */
    override fun getAnalyticsMajorResource(): Int{ return R.string.loyalty_waivers_res_major}
    override fun getAnalyticsMinorResource(): Int{ return R.string.loyalty_waivers_res_minor}

    companion object {
        /**
         * This key is shared by buildIntent when writing the waiver and by onCreate when reading
         * it back.
         */
        const val WAIVER_ITEM = "waiver item"

        /**
         * The AccountWaiver is stored as a Serializable extra, matching the getSerializableExtra
         * reads in onCreate. The major, minor and title strings go under fixed string keys.
         */
        @JvmStatic
        fun buildIntent(ctx: Context, item: AccountWaiver, major: String, minor: String, title: String): Intent {
            val intent = Intent(ctx, WaiversActivity::class.java).apply {
                putExtra(WAIVER_ITEM, item)
                putExtra("YinzMenuActivity major res param", major)
                putExtra("YinzMenuActivity minor res param", minor)
                putExtra("YinzMenuActivity title param", title)
            }
            return intent
        }
    }
}
