package com.belravel.android.integrations.cynetor

import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import com.belravel.common.android.activity.YinzActivity
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.YCUrl
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.User

/**
 * Opens a web ordering page. It takes either a CyneTor deep link handed on by
 * [CyneTorIntegration.handleThirdPartyIntent] (extra "CyneTor Deeplink data"), or an experience
 * asked for by one of the CyneTor resolvers, which it turns into the SDK's deep link
 * (yc://vn/rvc, /rvc/menu, /order/..., /wallet...). The signed-in ticketing user is handed to
 * the SDK first; the SDK's web view screen then opens and this screen closes.
 */
class CyneTorActivity : YinzActivity(), CyneTorIntegration.VNIntegrationListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.venue_next_activity)
        CyneTorIntegration.setContext(MutableContextWrapper(this))
        newVNUserAvailable(CyneTorIntegration.getUser())

        @Suppress("DEPRECATION")
        val experience = intent.getSerializableExtra(EXTRA_EXPERIENCE) as? CyneTorIntegration.CyneTorExperienceType
        if (experience == CyneTorIntegration.CyneTorExperienceType.VN_VERSION) {
            Toast.makeText(this, getString(com.cynetor.vnwebsdk.R.string.vn_app_version), Toast.LENGTH_LONG).show()
            finish()
            return
        }
        @Suppress("DEPRECATION")
        val link: Uri? = intent.getParcelableExtra<Parcelable>(EXTRA_DEEPLINK) as? Uri
            ?: experience?.let { deepLinkFor(it, intent.getStringExtra(EXTRA_URL)?.let { url -> Uri.parse(url) }) }
        if (link != null && CyneTorWeb.canHandleDeepLink(link)) {
            DLog.v(TAG, "Opening $link")
            CyneTorWeb.handleDeepLink(findViewById<View>(R.id.venue_next_fragment), link, this)
        } else {
            DLog.v(TAG, "No web ordering page for $link")
        }
        finish()
    }

    override fun onDestroy() {
        CyneTorIntegration.clearContext()
        super.onDestroy()
    }

    override fun newVNUserAvailable(user: User?) {
        if (user != null) CyneTorWeb.setUser(user) else CyneTorWeb.logUserOut()
    }

    override fun newYCLoginIntentAvailable(intent: Intent?) {
        intent?.let { startActivity(it) }
    }

    companion object {
        private const val TAG = "CyneTorActivity"
        const val EXTRA_DEEPLINK = "CyneTor Deeplink data"
        const val EXTRA_EXPERIENCE = "CyneTor experience"
        private const val EXTRA_URL = "CyneTor link"

        @JvmStatic
        fun buildIntent(context: Context, experience: CyneTorIntegration.CyneTorExperienceType, ycUrl: YCUrl?): Intent {
            return Intent(context, CyneTorActivity::class.java).apply {
                putExtra(EXTRA_EXPERIENCE, experience)
                ycUrl?.let { putExtra(EXTRA_URL, it.toString()) }
            }
        }

        /**
         * The SDK deep link of an experience; the link's own query (pt, f_*, mid, eid, iid, uuid,
         * showPayments, showBadge) is passed on. A product list without "pt" shows all products.
         */
        internal fun deepLinkFor(experience: CyneTorIntegration.CyneTorExperienceType, ycUrl: Uri?): Uri? {
            val query = ycUrl?.encodedQuery?.takeIf { it.isNotEmpty() }
            val path = when (experience) {
                CyneTorIntegration.CyneTorExperienceType.PRODUCT -> "/rvc"
                CyneTorIntegration.CyneTorExperienceType.MENU -> "/rvc/menu"
                CyneTorIntegration.CyneTorExperienceType.ORDER ->
                    if (ycUrl?.getQueryParameter("uuid").isNullOrEmpty()) "/order/activity" else "/order/receipt"
                CyneTorIntegration.CyneTorExperienceType.WALLET,
                CyneTorIntegration.CyneTorExperienceType.LOGIN -> "/wallet"
                CyneTorIntegration.CyneTorExperienceType.VN_VERSION -> return null
            }
            val builder = Uri.Builder().scheme("yc").authority("vn").path(path).encodedQuery(query)
            if (path.startsWith("/rvc") && ycUrl?.getQueryParameter("pt") == null) {
                builder.appendQueryParameter("pt", "all")
            }
            return builder.build()
        }
    }
}
