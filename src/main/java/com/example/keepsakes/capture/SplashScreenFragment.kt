/*
 * The view model is shared with the activity, so the config arrives whenever the activity's model
 * publishes it. Each emission either removes the fragment at once or loads the image with Glide.
 * It then schedules removal on the view's lifecycle scope, which drops the pending wait if the
 * view is destroyed first.
 */
package com.example.keepsakes.capture

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.example.keepsakes.R
import com.example.keepsakes.data.KeepsakesData
import com.example.keepsakes.data.KeepsakesViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Covers the window until the keepsakes config arrives; an enabled splash then shows its image
 * for durationSecs before the fragment removes itself, otherwise it goes at once.
 */
class SplashScreenFragment() : Fragment(R.layout.keepsake_splashscreen_fragment) {

    private val vm: KeepsakesViewModel by activityViewModels()
    val data: LiveData<KeepsakesData> get() = vm.data

    val splash by lazy { requireView().findViewById<ImageView>(R.id.splash) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        data.observe(viewLifecycleOwner) { d ->
            val s = d?.splash
            if (s == null || !s.enabled || s.imageUrl.isBlank()) {
                close()
                return@observe
            }
            Glide.with(splash).load(s.imageUrl).into(splash)
            viewLifecycleOwner.lifecycleScope.launch {
                // durationSecs counts seconds, so a value of 3 delays 3000 ms.
                delay(s.durationSecs * 1000L)
                close()
            }
        }
    }

    private fun close() {
        // isAdded skips the removal once the fragment is detached, and commitAllowingStateLoss
        // lets it run even after state has been saved.
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
