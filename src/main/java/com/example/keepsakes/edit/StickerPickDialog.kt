/*
 * Bottom sheet that lists the available stickers as round buttons. Tapping one inflates a new
 * sticker view into the DragNDropLayout, loads that sticker's image into it, and closes the sheet.
 * Closing through dismiss always unchecks the checkbox that opened the sheet, so the box stays in
 * step with whether the picker is showing.
 */
package com.example.keepsakes.edit

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.example.keepsakes.R
import com.example.keepsakes.RoundButtonsAdapter
import com.example.keepsakes.data.KeepsakesData
import com.example.keepsakes.edit.dragnDrop.DragNDropLayout
import com.example.keepsakes.edit.dragnDrop.StretchAndDragImageView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * cb supplies the context for inflation and theming, and it is also the toggle reset on dismiss.
 */
class StickerPickDialog(
    val cb: CheckBox,
    val stickers: List<KeepsakesData.Sticker>,
    val stickerContainer: DragNDropLayout
) : BottomSheetDialog(cb.context, R.style.keepsakeBottomSheetDialogTheme) {

    init {

        LayoutInflater.from(cb.context).inflate(R.layout.sticker_dialog_picker, null, false)
            .apply {
                this.findViewById<RecyclerView>(R.id.recycler_view).apply {

                    // Each sticker becomes a pair of its image URL and a click handler that places
                    // that same URL.
                    val adapter = RoundButtonsAdapter(
                        stickers.map {
                            it.imageUrl to { _: View ->
                                onItemSelected(it.imageUrl)
                            }
                        }, R.layout.keepsake_sticker_dialog_layout
                    )

                    this.adapter = adapter
                }

                // Background is the primary color darkened to 90%
                val color = cb.context.getColor(R.color.keepsake_primary)

                // Alpha is forced to 255 and each channel is scaled by 0.9, then truncated. For
                // example, red 200 gives 180, and 255 gives 229 because 229.5 rounds down.
                findViewById<View>(R.id.dialog_background).backgroundTintList =
                    ColorStateList
                        .valueOf(
                            Color.argb(
                                255,
                                (Color.red(color).times(0.9)).toInt(),
                                (Color.green(color).times(0.9)).toInt(),
                                (Color.blue(color).times(0.9)).toInt()
                            )
                        )
            }
            .let {
                setContentView(it)

                // The transparent window lets the tinted dialog_background view define the sheet's
                // visible shape.
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            }

    }

    fun onItemSelected(stickerUrl: String) {
        // With attachToRoot true, the new layout is appended to stickerContainer, which is why the
        // sticker is found as the container's last child.
        LayoutInflater.from(context).inflate(R.layout.keepsakes_sticker_layout, stickerContainer, true).apply {

            stickerContainer.children.last().let {
                val si = it.findViewById<StretchAndDragImageView>(R.id.sticker)

                // The default margins are applied before the image URL is set.
                stickerContainer.setDefaultMargins(si)

                si.setImageUrl(stickerUrl)
            }
        }

        dismiss()
    }

    /**
     * Dialog.cancel also routes through dismiss, so back or swipe-away uncheck the box too.
     */
    override fun dismiss() {
        cb.isChecked = false
        super.dismiss()
    }

}
