/*
 * Shows a card list in a dialog. newInstance stores the path and the link as strings in the
 * arguments. onCreateView builds an empty FrameLayout whose id survives recreation through the
 * saved state. On first creation onViewCreated places a CardListFragment for those arguments into
 * that frame, through the child fragment manager.
 */
package com.belravel.nba.mobile.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.belravel.common.android.util.YCUrl

/**
 * A card list shown as a popup over the screen: hosts CardListFragment for a path. The list keeps
 * the host screen's title bar as it is.
 */
class CardsPopupDialogFragment : DialogFragment() {

    companion object {
        private const val KEY_PATH = "cards_popup_path"
        private const val KEY_YCURL = "cards_popup_ycurl"
        private const val KEY_CONTAINER_ID = "cards_popup_container_id"

        @JvmStatic
        fun newInstance(path: String, ycUrl: YCUrl?): CardsPopupDialogFragment = CardsPopupDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_PATH, path)
                // The link is kept as its string. It is turned back into a YCUrl only when that
                // string is non-empty.
                putString(KEY_YCURL, ycUrl?.toString())
            }
        }
    }

    private var containerId = View.NO_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reusing the saved id lets the child fragment that the fragment manager restores find its
        // container again. A first creation takes a fresh generated id.
        containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID)?.takeIf { it != View.NO_ID }
            ?: View.generateViewId()
        return FrameLayout(inflater.context).apply { id = containerId }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores the list itself, so adding it again
        // would put a second list in the frame.
        if (savedInstanceState == null) {
            val link = arguments?.getString(KEY_YCURL)
            val list = CardListFragment.newInstance(
                arguments?.getString(KEY_PATH) ?: "",
                if (link.isNullOrEmpty()) null else YCUrl(link)
            )
            childFragmentManager.beginTransaction().replace(view.id, list).commit()
        }
    }
}
