/*
 * Builds the intents that start CMSAuthActivity and the URL that activity opens. The two intent
 * factories set the login flag, and one also sets a permission name and an optional feature
 * intent. buildCMSUrl then reads those extras back to choose between the login and logout paths
 * and to fill in the query parameters.
 */
package com.belravel.nba.mobile.accounts.cms

import android.content.Context
import android.content.Intent
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.nba.rockets.R

object CMSAuthManager{
    private const val CMS_LOGIN_PATH = "/admin/login/token"
    private const val CMS_LOGOUT_PATH = "/admin/logout"
    private const val CMS_LOGIN_HOST = "://action/CMS_TOKEN_CALLBACK"

    fun cmsLogout(context: Context): Intent {
        val intent = Intent(context, CMSAuthActivity::class.java)
        // False makes buildCMSUrl use CMS_LOGOUT_PATH and still send the redirect and tenant
        // parameters.
        intent.putExtra(CMSAuthActivity.EXTRA_AUTH_LOGIN_FLOW, false)
        return intent
    }

    /**
     * Returns null only when the context is null; the feature intent is optional and, if given, is
     * started after a successful callback.
     */
    fun cmsAdvancedSettingsIntent(context: Context?, featureIntent: Intent?) : Intent?{
        context?.let {
            val intent = Intent(context, CMSAuthActivity::class.java)
            intent.putExtra(CMSAuthActivity.EXTRA_AUTH_LOGIN_FLOW, true)
            intent.putExtra(CMSAuthActivity.EXTRA_PERMISSION_TO_CHECK, "can_view_advanced_settings")
            featureIntent?.let {
                intent.putExtra(CMSAuthActivity.EXTRA_FEATURE_INTENT, featureIntent)
            }
            return intent
        }
        return null
    }

    fun buildCMSUrl(context: Context, intent: Intent): String {
        val queryParameters = HashMap<String, String>()
        queryParameters["redirectUrl"] = context.getString(R.string.cms_redirect_url_scheme) + CMS_LOGIN_HOST
        queryParameters["tenantToCheck"] = context.getString(R.string.cms_tenant_id)
        // The key is added only when the extra exists; an extra that is present but holds null
        // makes the !! throw.
        if (intent.hasExtra(CMSAuthActivity.EXTRA_PERMISSION_TO_CHECK)) {
            val permissionToGet = intent.getStringExtra(CMSAuthActivity.EXTRA_PERMISSION_TO_CHECK)
            queryParameters["permissionToCheck"] = permissionToGet!!
        }
        var url: String = context.getString(R.string.cms_auth_url) +
                if (intent.getBooleanExtra(CMSAuthActivity.EXTRA_AUTH_LOGIN_FLOW, false)) CMS_LOGIN_PATH else CMS_LOGOUT_PATH
        url = ConnectionFactory.addQueryParameters(url, queryParameters)
        return url;
    }

    enum class AdvancedSettingsType {
        STANDARD, SUPERUSER, APPLE_REVIEW
    }
}
