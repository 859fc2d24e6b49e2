package com.belravel.nba.mobile.home.recycler.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.belravel.common.android.bus.events.UserProfileRemoveImage
import com.belravel.common.android.util.KeyValuePair
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.util.S3UploadContentManager
import com.belravel.nba.rockets.R
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A profile card's photo: the options to take, choose or remove it, the camera permission, the
 * picked image, its upload and the save of its URL into the profile. The picked image comes back
 * to the card list (request code 2) and the camera permission answer too (request code 4); the
 * list posts them on the bus, where the card that opened the options (CARD_REF) takes them.
 */
class UserProfileImageUpdateHelper {

    /**
     * Shows the photo options in the card's tint; taking a photo asks for the camera first,
     * removing posts UserProfileRemoveImage.
     */
    fun photoSelectionOptionsPopup(fragment: Fragment?, style: Style, analyticsId: String) {
        val activity = fragment?.activity ?: return
        CARD_REF = analyticsId
        val options = arrayOf(
            activity.getString(R.string.profile_photo_take),
            activity.getString(R.string.profile_photo_choose),
            activity.getString(R.string.profile_photo_remove)
        )
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.profile_photo_options_title)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> requestPhotoPermissions(fragment)
                    1 -> fragment.startActivityForResult(
                        Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE
                    )
                    else -> RxBus.getInstance().post(UserProfileRemoveImage())
                }
            }
            .setNegativeButton(R.string.profile_photo_cancel, null)
            .show()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(style.getCardPrimaryTintColor(activity))
    }

    /**
     * Opens the camera once the camera permission is granted; until then asks for it, and the
     * card list's answer comes back as CameraPermissionGrantedEvent.
     */
    fun requestPhotoPermissions(fragment: Fragment?) {
        val context = fragment?.context ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            fragment.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE)
        } else {
            fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
        }
    }

    /**
     * The picked image: the camera's photo in the result's extras, or the chosen image's content;
     * null when neither can be read.
     */
    fun consumeUpdatedImage(data: Intent, activity: Activity): Bitmap? {
        (data.extras?.get("data") as? Bitmap)?.let { return it }
        val uri = data.data ?: return null
        return try {
            activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }

    /** The bitmap written as a PNG into the app's cache folder. */
    fun convertBitmapToFile(context: Context, bitmap: Bitmap): File {
        val file = File(context.cacheDir, "profile_image_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Uploads the image to the SSO server's image store under a new key in the user's folder of
     * the segment; the URL it can be loaded from, or "" when the upload failed.
     */
    suspend fun uploadImage(file: File, segment: String): String = withContext(Dispatchers.IO) {
        val url = BelravelAccountManager.YC_AUTH_BASE_URL + IMAGE_ENDPOINT
        val key = "${BelravelAccountManager.getYinzId()}/$segment/${UUID.randomUUID()}.png"
        if (S3UploadContentManager.uploadContent(url, mapOf("key" to key), "image/png", file)) "$url/$key" else ""
    }

    /** Saves the values (the image's URL) into the profile segment; null when the save failed. */
    suspend fun saveProfileImage(data: ArrayList<KeyValuePair<String>>, segment: String): Any? =
        CardSSONetworkHelper().saveProfile(segment, data)

    companion object {
        const val REQUEST_IMAGE = 2
        const val REQUEST_CAMERA_PERMISSION = 4
        private const val IMAGE_ENDPOINT = "/profile/image"

        /** The analytics id of the card whose photo options were opened last. */
        var CARD_REF: String? = null
    }
}
