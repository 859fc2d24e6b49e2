/*
 * Shows one fixed-size icon per entry of items.value, mapping each AuthenticationType to a
 * drawable through AuthenticationType.authenticationIcons. Replacing the list redraws every row.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.H13

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.thirdparty.data.AuthenticationType
import com.belravel.common.android.ui.UiUtils

/**
 * The icons of the fan's linked third-party accounts, one per account, in the order given. Setting
 * items.value redraws the list.
 */
class LinkedAccountsAdapter : RecyclerView.Adapter<LinkedAccountsAdapter.IconHolder>() {

    class IconHolder(val icon: ImageView) : RecyclerView.ViewHolder(icon)

    /**
     * Wraps the list so that each assignment goes through the setter, which tells the adapter the
     * whole data set changed. Only reassigning value notifies.
     */
    inner class Items {
        var value: List<AuthenticationType> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }
    }

    val items = Items()

    override fun getItemCount(): Int = items.value.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconHolder {
        val size = UiUtils.dpToPixels(32)
        val icon = ImageView(parent.context)
        // Each icon is 32dp square with 8dp after it, built in code with no layout file.
        icon.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = UiUtils.dpToPixels(8) }
        return IconHolder(icon)
    }

    override fun onBindViewHolder(holder: IconHolder, position: Int) {
        // A type with no icon in the map leaves the holder's image untouched.
        AuthenticationType.authenticationIcons[items.value[position]]?.let { holder.icon.setImageResource(it) }
    }
}
