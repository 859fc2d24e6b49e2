/*
 * Runs the camera screen: a CameraX child fragment gives the live preview, a document picker
 * offers an existing image or video instead, and a strip of filters drives a preview overlay from
 * the shared data. The picker callback stores its Uri in selectedImage, which the capture button
 * reads later. A stored pick takes priority over taking a new photo. Either result is then handed
 * to the edit fragment.
 */
package com.example.keepsakes.capture

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.keepsakes.KeepsakesBaseFragment
import com.example.keepsakes.R
import com.example.keepsakes.edit.KeepsakeEditFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Keepsakes camera page
 */
class KeepsakesCaptureFragment : KeepsakesBaseFragment(R.layout.activity_keepsakes_capture) {

    override val title = "Snap a Photo"
    /**
     * Built lazily so cameraView is only resolved when the buttons are first read. The flash
     * handler casts the clicked view to CheckBox and copies its checked state.
     */
    override val rightSettingsButtons: ArrayList<Pair<Int, (View) -> Unit>> by lazy {
        arrayListOf(
            R.drawable.keepsake_selector_camera_flip to { cameraView.switchCameras() },
            R.drawable.keepsake_selector_flash_enabled to {
                cameraView.flashEnabled = (it as CheckBox).isChecked
            }
        )
    }

    /**
     * Nothing here clears this once it is set, so every later capture tap reopens the picked Uri
     * instead of using the camera.
     */
    private var selectedImage: Uri? = null
    /**
     * Reuses the fragment the child manager already holds at R.id.camera_view, for example after
     * recreation. Otherwise it creates a new one, which onViewCreated adds.
     */
    val cameraView by lazy { childFragmentManager.findFragmentById(R.id.camera_view) as? CameraXFragment ?: CameraXFragment() }

    val selectedImageView by lazy { findViewById(R.id.selected_image) as ImageView }
    val filterPreview by lazy { findViewById(R.id.filter_preview) as ImageView }
    val captureButton by lazy { findViewById(R.id.capture_button) as ImageView }
    val filtersRV by lazy { findViewById(R.id.filters) as RecyclerView }
    val tapToCustomize by lazy { findViewById(R.id.tap_to_customize) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // select an image
        val selectImage = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            uri?.let {
                // set, update ui
                selectedImage = it
                Glide.with(selectedImageView).load(selectedImage).into(selectedImageView)

                // show tap to customize text viewgroup, hide it again after 5 seconds
                tapToCustomize.visibility = View.VISIBLE
                // lifecycleScope cancels this delayed hide if the fragment is destroyed first.
                // Each pick starts its own timer.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(5000)
                    tapToCustomize.visibility = View.INVISIBLE
                }
            }
        }

        // set left bottom button to open the image picker
        setLeftBottomButton(
            R.drawable.keepsake_upload,
            getString(R.string.keepsake_upload_photo)
        ) { selectImage.launch(arrayOf("image/*", "video/*")) }

        // add fragment camera
        if (!cameraView.isAdded) childFragmentManager.beginTransaction().add(R.id.camera_view, cameraView).commit()

        // init filters
        val filtersLayoutManager = filtersRV.layoutManager as FiltersLayoutManager
        filtersRV.adapter = FiltersAdapter(data)

        // FILTERS
        data.selectedItem.observe(viewLifecycleOwner) { selectedIdx ->
            if (selectedIdx >= 0 && selectedIdx < (data.filters.value?.size ?: 0)) {
                val selectedFilter = data.filters.value?.get(selectedIdx)
                filterPreview.visibility = if (selectedFilter == null) View.GONE else View.VISIBLE
                selectedFilter ?: return@observe
                Glide.with(filterPreview)
                    .load(selectedFilter.imageUrl)
                    .into(filterPreview)
            }
        }

        // CAPTURE BUTTON
        captureButton.setOnClickListener {
            // captureImage() is awaited in lifecycleScope. A null result opens nothing.
            lifecycleScope.launch {
                // if an image has been selected, then open the edit page
                selectedImage?.let { openEditPage(it) }
                // else, capture a freshly taken camera photo
                    ?: cameraView.captureImage().await()?.let { openEditPage(it) }
            }
        }
    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    override fun finish() {
        requireActivity().finish()
    }

    /**
     * Navigate to the edit fragment
     */
    fun openEditPage(f: Uri) {
        // No addToBackStack call is made, so back does not return to this screen.
        parentFragmentManager.beginTransaction()
            .replace(R.id.frag_container, KeepsakeEditFragment(f))
            .commit()
    }

}
