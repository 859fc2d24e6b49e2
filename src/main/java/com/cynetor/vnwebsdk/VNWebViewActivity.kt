/*
 * Hosts a WebViewFragment and takes over the system back press. Each press first tells every
 * registered navigation listener to finish, then asks the fragment to go back. The fragment
 * reference and the window's screen brightness are captured once in onCreate.
 */
package com.cynetor.vnwebsdk

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.cynetor.vnwebsdk.databinding.VnActivityWebviewBinding
import com.cynetor.vnwebsdk.view.WebViewFragment

internal class VNWebViewActivity : AppCompatActivity() {

    private val binding: VnActivityWebviewBinding by lazy {
        VnActivityWebviewBinding.inflate(layoutInflater)
    }
    private lateinit var mWebViewFragment: WebViewFragment

    private var cachedBrightness: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The cast throws if the container holds a fragment of another type.
        mWebViewFragment = binding.webviewFragment.getFragment() as WebViewFragment
        cachedBrightness = window.attributes.screenBrightness

        // The callback is enabled from the start and bound to this activity's lifecycle, so while
        // it is active every back press runs it instead of the default back handling.
        this.onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When the listener list is null, no listener is notified and the fragment still
                // goes back.
                VNNavigationController.navigationListeners?.forEach {
                    it.vnFinish()
                }
                mWebViewFragment.goBack()
            }
        })
    }

    companion object {
        const val PARAM_APP_CONFIG = "WEBVIEW_APP_CONFIG"
        const val PARAM_EXTRA_ORIGIN_CONTEXT = "WEBVIEW_EXTRA_ORIGIN_CONTEXT"
    }
}
