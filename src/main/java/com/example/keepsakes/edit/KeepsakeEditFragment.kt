/*
 * Shows a captured photo under the chosen filter image and any stickers the user places, then
 * renders that composed view to a JPEG for sharing or upload. The photo Uri travels in the
 * fragment arguments. The filter overlay follows data.selectedItem, and the sticker checkbox opens
 * StickerPickDialog, which adds stickers into editParent. Both the share and the upload buttons
 * call save() at click time, so the file always reflects the current edits. Discarding, or any
 * call to finish(), swaps back to a new capture fragment.
 */
package com.example.keepsakes.edit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.example.keepsakes.KeepsakesBaseFragment
import com.example.keepsakes.R
import com.example.keepsakes.capture.KeepsakesCaptureFragment
import com.example.keepsakes.edit.dragnDrop.DragNDropLayout
import java.io.File
import java.io.FileOutputStream

class KeepsakeEditFragment() :
    KeepsakesBaseFragment(R.layout.activity_keepsakes_edit) {

    /**
     * The Uri goes into arguments rather than a field so it survives recreation, which always goes
     * through the no-argument constructor.
     */
    constructor(file: Uri) : this() {
        arguments = bundleOf("file" to file)
    }

    /**
     * Read from the arguments on every access. The !! throws if the fragment was built without a
     * "file" argument.
     */
    val file: Uri get() = BundleCompat.getParcelable(requireArguments(), "file", Uri::class.java)!!

    /**
     * Lazy so that the lookup runs on first use, after the view exists. The first use is inside
     * onViewCreated.
     */
    val editParent by lazy {
        findViewById(R.id.editParent) as DragNDropLayout
    }

    override val title = "Edit Your Photo"

    override val rightSettingsButtons: List<Pair<Int, (View) -> Unit>> = listOf()

    fun setImageUrl(imageView: ImageView, url: String?) =
        Glide.with(imageView).load(url).into(imageView)

    fun setImageUrl(imageView: ImageView, url: Uri?) =
        Glide.with(imageView).load(url).into(imageView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        (findViewById(R.id.delete_button) as ImageView).apply {
            this.setOnClickListener {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.keepsake_discard_image)
                    .setMessage(R.string.keepsake_discard_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.keepsake_discard) { _, _ -> finish() }
                    .show()
            }

            setImageResource(R.drawable.keepsake_selector_discard)

            // Hands the delete button to the drag layout as its trashView, so the same view serves
            // both as the discard button and as that target.
            editParent.trashView = this
        }

        setImageUrl(findViewById(R.id.camera_image) as ImageView, file)

        // On each selection change the filter is looked up in data.filters by the selected value.
        // When filters are not loaded or have no entry for it, a null url is passed to Glide.
        data.selectedItem.observe(viewLifecycleOwner) {
            setImageUrl(
                findViewById(R.id.filter_image) as ImageView,
                data.filters.value?.get(it)?.imageUrl
            )

        }


        (findViewById(R.id.add_sticker) as CheckBox).apply {

            // Checking the box opens the picker. StickerPickDialog.dismiss unchecks it again, so
            // the next check reopens the picker. If stickers are null, nothing opens and the box
            // stays checked.
            this.setOnCheckedChangeListener { buttonView, checked ->

                if (checked) {
                    data.stickers.value?.let { sticks ->
                        val sd =
                            StickerPickDialog(buttonView as CheckBox, sticks, editParent)

                        sd.show()
                    }

                }
            }

            // Set after the listener is attached so that it fires and opens the picker straight
            // away.
            if (data.showStickersOnLaunch.value == true) {

                isChecked = true

            }
        }


        // The upload button is added only when the loaded config explicitly enables uploads. A
        // null config leaves it out.
        if (data.data.value?.config?.uploadEnabled == true) {
            setRightBottomButton(R.drawable.keepsake_upload, getString(R.string.keepsake_share_to_videoboard)) {
                UploadDialog.show(
                    requireActivity(), data, save()
                )
            }
        }

        setLeftBottomButton(R.drawable.keepsake_share, getString(R.string.keepsake_save_n_share)) {

            // The chooser wraps a SEND intent whose stream is a content Uri for the freshly saved
            // JPEG.
            startActivity(
                Intent(Intent.ACTION_SEND).apply {
                    // FileProvider turns the private file into a content Uri that other apps can
                    // open. Its authority is the package name plus the ".keepsakesFileProvider"
                    // suffix.
                    putExtra(
                        Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            requireContext(),
                            requireContext().packageName + ".keepsakesFileProvider",
                            save()
                        )
                    )

                    type = "image/jpeg"

                }.let {
                    Intent.createChooser(it, getString(R.string.keepsake_share_to_videoboard))
                }
            )
        }
    }

    /**
     * Replaces this fragment in frag_container without adding to the back stack, so the edits are
     * dropped.
     */
    override fun finish() {
        parentFragmentManager.beginTransaction().replace(R.id.frag_container, KeepsakesCaptureFragment()).commit()

    }

    /**
     * Draws keepsakeParent, with its photo, filter and stickers, at its current laid-out size. A
     * view that has not been measured has width 0, and createBitmap throws on that. Every call
     * writes the same file name, so each save replaces the last one.
     */
    fun save(): File {
        val v: View = findViewById(R.id.keepsakeParent) as View

        val bitmap = Bitmap.createBitmap( // Create bitmap
            v.width, // Width
            v.height, // Height
            Bitmap.Config.ARGB_8888 // Config
        );
        val canvas = Canvas(bitmap) // Let's draw onto the bitmap

        v.draw(canvas) // Draw the view

        val output =
            File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "keepsake.jpg")

        FileOutputStream(output).use { //save to file
            // The quality is 80 on a 0 to 100 scale. JPEG keeps no alpha.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it)
        }

        return output
    }

}
