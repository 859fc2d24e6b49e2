/*
 * Supplies a RecyclerView with round buttons, each entry pairing an icon (drawable resource Int,
 * Drawable, or URL String loaded with Glide) with a callback that receives the view. The inflated
 * layout decides how an entry behaves. A CheckBox root calls the callback on every check change
 * and uses only Int icons, as its button drawable. Any other root uses a click listener and puts
 * the icon into its android.R.id.icon child, if present.
 */
package com.example.keepsakes

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class RoundButtonsAdapter(
    val buttons: List<Pair<Any, (View) -> Unit>>,
    @LayoutRes val layoutId : Int = R.layout.keepsake_round_checkbox
) : RecyclerView.Adapter<RoundButtonsAdapter.CameraButton>() {

    inner class CameraButton(val view : View) : RecyclerView.ViewHolder(view){
        /**
         * Null when the layout has no android.R.id.icon child; resolved once per holder.
         */
        val icon: ImageView? = view.findViewById<ImageView>(android.R.id.icon)
        fun bind(position: Int){
            // This local shadows the field: icon is the entry's data, while this.icon is the
            // ImageView.
            val icon = buttons[position].first
            when(view) {
                is CheckBox -> {
                    // Fires on both check and uncheck; the boolean is ignored, so the callback
                    // must read the state from the view.
                    view.setOnCheckedChangeListener { v: CompoundButton, b: Boolean ->
                        buttons[position].second(v)
                    }
                    // Drawable and String icons are not applied to CheckBox rows.
                    if (icon is Int)
                        (view as CheckBox).setButtonDrawable(icon)
                }
                else -> {
                    view.setOnClickListener(buttons[position].second)
                    // The click listener is already set, so icon-less layouts still respond to
                    // taps.
                    if (this.icon == null) return
                    // Icon types other than these three leave the ImageView unchanged.
                    when (icon) {
                        is Int -> this.icon.setImageResource(icon)
                        is Drawable -> this.icon.setImageDrawable(icon)
                        is String -> Glide.with(this.icon).load(icon).into(this.icon)
                        else -> { }
                    }
                }
            }


        }
    }

    override fun getItemCount() = buttons.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = CameraButton(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    override fun onBindViewHolder(holder: CameraButton, position: Int) = holder.bind(position)
}
