/*
 * Collects a first name, last name, email and newsletter choice, then passes them with the saved
 * image to the view model's upload. Callers enter through the companion's show, which first shows
 * any terms of use and opens the form only if the user allows. The image path is kept in arguments
 * and rebuilt as a File on each access. The view model is scoped to the activity.
 */
package com.example.keepsakes.edit

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.example.keepsakes.R
import com.example.keepsakes.data.KeepsakesViewModel
import com.google.android.material.snackbar.Snackbar
import java.io.File

class UploadDialog() : DialogFragment() {

    /**
     * Private, so the dialog is created only through show(). Only the path string is stored.
     */
    private constructor(image: File) : this() {
        arguments = bundleOf("image" to image.path)
    }

    val vm: KeepsakesViewModel by activityViewModels()
    /**
     * The !! throws if the dialog was created without an "image" argument.
     */
    val image get() = File(requireArguments().getString("image")!!)

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())

        LayoutInflater.from(requireContext()).inflate(R.layout.keepsake_upload_dialog, null)
            .apply {
                findViewById<View>(R.id.submit).setOnClickListener {

                    // Validate every field first so all empty ones get highlighted
                    val firstName = findViewById<EditText>(R.id.first_name)
                    validate(this@UploadDialog, firstName)
                    val lastname = findViewById<EditText>(R.id.lastname)
                    validate(this@UploadDialog, lastname)
                    val email = findViewById<EditText>(R.id.email)
                    validate(this@UploadDialog, email)

                    // The upload runs only when all three fields are non-blank. Each validate call
                    // repaints the tint of its field again.
                    if (validate(this@UploadDialog, firstName)) {
                        if (validate(this@UploadDialog, lastname)) {
                            if (validate(this@UploadDialog, email)) {

                                val i = findViewById<CheckBox>(R.id.newsletter).isChecked

                                // The two names are joined with a single space, so first "Sam" and
                                // last "Ray" are sent as "Sam Ray".
                                vm.upload(
                                    requireContext(), "${firstName.text} ${lastname.text}", email.text.toString(), image, i
                                )

                                dismiss()
                                // Returning here skips the snackbar below.
                                return@setOnClickListener
                            }
                        }
                    }

                    // Reached when any required field is blank. The snackbar is anchored to the
                    // dialog's content view.
                    Snackbar
                        .make(
                            this,
                            "Please fill out all required fields",
                            Snackbar.LENGTH_LONG
                        )
                        .setActionTextColor(
                            requireContext().getColor(R.color.keepsake_secondary_text)
                        )
                        .setBackgroundTint(
                            requireContext().getColor(R.color.keepsake_secondary)
                        )
                        .show()
                }
            }
            .let { builder.setView(it) }


        return builder.create().apply {
            // A transparent window background, so only the inflated layout's own background shows.
            this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        }
    }

    companion object {
        fun show(c: FragmentActivity, vm: KeepsakesViewModel, image: File) {


            val fm = UploadDialog(image)

            // Null or blank terms skip the consent step. Otherwise Decline just closes the alert,
            // and Allow shows the form under the tag "UPLOAD".
            if (vm.termsOfUse.value.isNullOrBlank()) {
                fm.show(c.supportFragmentManager, "UPLOAD")
            } else {
                AlertDialog.Builder(c)
                    .setTitle(R.string.keepsake_share_to_videoboard)
                    .setMessage(vm.termsOfUse.value)
                    .setNegativeButton(R.string.decline, null)
                    .setPositiveButton(R.string.allow) { _, _ ->
                        fm.show(c.supportFragmentManager, "UPLOAD")
                    }
                    .show()
            }


        }
    }


}




/**
 * A field passes when its trimmed text is non-empty. It is then tinted the primary text color,
 * otherwise red. For example, "  " counts as blank, so it turns red and returns false.
 */
private fun UploadDialog.validate(dialog: UploadDialog, text: EditText): Boolean {
    text.backgroundTintList = if (text.text.toString().isNotBlank()) {
        ColorStateList.valueOf(dialog.requireContext().getColor(R.color.keepsake_primary_text))
    } else {
        ColorStateList.valueOf(Color.RED)
    }

    return text.text.toString().isNotBlank()
}
