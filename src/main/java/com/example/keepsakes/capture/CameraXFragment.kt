/*
 * Shows a live CameraX preview and saves photos to shared storage through MediaStore. Every
 * binding goes through selectCamera. It first calls startCamera, which fetches the camera provider
 * asynchronously and calls selectCamera again once the provider arrives. It then unbinds and
 * rebinds a fresh preview and the shared imageCapture to this fragment's lifecycle, using the
 * chosen lens and torch state. The fragment checks camera permission before requesting the
 * provider, and a refusal shows a dialog that leads to the app's settings page. captureImage
 * returns a Deferred holding the saved Uri, or null when permission is missing or capture fails.
 */
package com.example.keepsakes.capture

import android.Manifest
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraSelector.DEFAULT_BACK_CAMERA
import androidx.camera.core.CameraSelector.DEFAULT_FRONT_CAMERA
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.example.keepsakes.R
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraXFragment : Fragment(R.layout.keepsake_camerax_fragment) {

    /**
     * Set after the first check without permission, so later automatic checks stay quiet; only a
     * forced check shows the dialog again.
     */
    var shownPermissionPopup = false

    /**
     * Stays null until the provider future completes; until then release and binding do nothing.
     */
    var cameraProvider: ProcessCameraProvider? = null
    val viewFinder: PreviewView by lazy { requireView().findViewById(R.id.camera) }

    val frontFlash: View by lazy { requireView().findViewById(R.id.flash) }

    val imageCapture: ImageCapture by lazy { ImageCapture.Builder().build() }

    /**
     * Registered as a field initializer so it exists before the fragment is created; a grant
     * triggers binding and a refusal shows the settings warning.
     */
    private val permissionIntents = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) selectCamera() else sendPermissionDeclinedWarning()
    }

    private fun sendPermissionDeclinedWarning() = AlertDialog.Builder(context)
        .setTitle(R.string.keepsake_no_camera_access)
        .setMessage(getString(R.string.keepsake_no_camera_access_message, getString(R.string.app_name)))
        .setNegativeButton(R.string.decline, null)
        .setPositiveButton(R.string.keepsake_settings) { _, _ ->
            requireContext().startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().packageName, null)
                )
            )
        }
        .show()

    /**
     * Compared by equality against the two default selectors in switchCameras and usesFrontFlash.
     */
    var selectedCamera: CameraSelector = DEFAULT_BACK_CAMERA
    var flashEnabled = false
        set(value) {
            // Storing the value before rebinding lets enableTorch in selectCamera read the new
            // flag.
            field = value
            selectCamera()
        }

    /**
     * When true, captureImage shows the flash overlay view before shooting.
     */
    private val usesFrontFlash
        get() = flashEnabled && selectedCamera == DEFAULT_FRONT_CAMERA

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without permission nothing is bound here, and checkPermission may show its dialog
        // instead.
        if (checkPermission()) {
            selectCamera()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinding here is needed because onPause unbinds every use case.
        selectCamera()
    }

    override fun onPause() {
        super.onPause()
        release()
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    /**
     * Returns true only when CAMERA is granted; otherwise it returns false, so binding waits for
     * the permission callback to call selectCamera.
     */
    fun checkPermission(forcePopup: Boolean = false) = if (ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        if (!shownPermissionPopup || forcePopup) {
            AlertDialog.Builder(context)
                .setTitle(R.string.keepsake_allow_camera_access)
                .setMessage(getString(R.string.keepsake_allow_camera_message, getString(R.string.app_name)))
                .setNegativeButton(R.string.decline) { _, _ ->
                    sendPermissionDeclinedWarning()
                }
                .setPositiveButton(R.string.allow) { _, _ -> permissionIntents.launch(Manifest.permission.CAMERA) }
                .show()
        }

        // Set even when the dialog was skipped, so only a forced call can show it again.
        shownPermissionPopup = true
        false
    } else true

    private fun startCamera() {
        // The provider is requested once; the listener runs on the main thread and re-enters
        // selectCamera, which then finds a provider and binds.
        if (checkPermission() && cameraProvider == null) {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
            cameraProviderFuture.addListener({
                cameraProvider = cameraProviderFuture.get()
                selectCamera()
            }, ContextCompat.getMainExecutor(requireContext()))
        }
    }

    fun release() = cameraProvider?.unbindAll()

    private fun selectCamera() {
        startCamera()

        // When the provider is still null, nothing is bound and the call only waits for the
        // listener; binding failures are logged instead of thrown.
        try {
            // Unbind use cases before rebinding
            release()

            // Bind use cases to camera
            cameraProvider?.bindToLifecycle(
                this, selectedCamera,
                Preview.Builder()
                    .build()
                    .also {
                        // A new Preview is built for every bind and attached to the view finder's
                        // surface.
                        it.setSurfaceProvider(viewFinder.surfaceProvider)
                    },
                imageCapture
            )?.cameraControl?.enableTorch(flashEnabled)

        } catch (exc: Exception) {
            Log.e("KEEPSAKES", "Use case binding failed", exc)
        }
    }

    fun switchCameras() {
        // Any selector other than the default back one switches to the back camera.
        selectedCamera = if (selectedCamera == DEFAULT_BACK_CAMERA) DEFAULT_FRONT_CAMERA else DEFAULT_BACK_CAMERA
        selectCamera()
    }

    fun captureImage() = GlobalScope.async {
        // checkPermission touches views and dialogs, so it runs on the main thread; without
        // permission the Deferred yields null and no entry is created.
        if (!async(Dispatchers.Main) { checkPermission(forcePopup = true) }.await()) null
        else {
            // Create time stamped name and MediaStore entry.
            val name = "keepsake${System.currentTimeMillis()}.jpg"
            // These values describe the MediaStore row that CameraX inserts and writes the JPEG
            // into.
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image")
            }

            if (usesFrontFlash) {
                // Joining makes capture wait until the overlay is visible and 100 ms have passed.
                launch(Dispatchers.Main) {
                    frontFlash.visibility = View.VISIBLE
                    delay(100)
                }.join()
            }
            // Create output options object which contains the MediaStore target + metadata
            val outputOptions = ImageCapture.OutputFileOptions
                .Builder(
                    requireContext().contentResolver,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
                .build()

            // Take the actual image
            return@async suspendCoroutine<Uri?> { continuation ->
                imageCapture.takePicture(
                    outputOptions, ContextCompat.getMainExecutor(requireContext()),
                    object : ImageCapture.OnImageSavedCallback {
                        // The overlay is hidden on both outcomes, and the coroutine resumes with
                        // null so callers can tell that capture failed.
                        override fun onError(exc: ImageCaptureException) {
                            Log.e("KEEPSAKES", "Photo capture failed: ${exc.message}", exc)
                            launch(Dispatchers.Main) { frontFlash.visibility = View.INVISIBLE }
                            continuation.resume(null)
                        }

                        override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                            // The Uri of the inserted MediaStore entry is handed to the awaiting
                            // caller.
                            val savedUri = output.savedUri
                            Log.e("KEEPSAKES", "Photo capture succeeded: $savedUri")
                            launch(Dispatchers.Main) { frontFlash.visibility = View.INVISIBLE }
                            continuation.resume(savedUri)
                        }
                    })
            }
        }
    }

}
