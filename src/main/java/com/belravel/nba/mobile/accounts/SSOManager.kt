/*
 * Routes a sign-on request from an activity to the screen, SDK or OAuth flow that handles its
 * workflow. A caller builds the manager with an optional activity and feature URL, then calls
 * launchSSOWorkflow with a workflow name, or launchThirdPartySSOWorkflow with web-auth data. Each
 * parses the name into a WorkflowType and dispatches on it. Each launcher builds an Intent
 * carrying Serializable extras and starts it from the held activity; YCLoginActivity and the
 * native registration screen are started for a result, with request codes 12 and 10. With a null
 * activity every launcher except launchGoogleSSO does nothing, while linkAccount and
 * authenticateUser only delegate to BelravelAccountManager.
 */
package com.belravel.nba.mobile.accounts

import android.app.Activity
import android.content.Intent

import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.belravel.common.android.accounts.data.YCThirdPartyWebAuthData
import com.belravel.common.android.model.WorkflowType
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.thirdparty.data.AccountCredentials
import com.belravel.common.android.thirdparty.data.AuthenticationType
import com.belravel.common.android.thirdparty.data.ThirdPartyLoginIntentData
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.googlecredentialmanager.GoogleCredentialManager
import com.belravel.nba.mobile.accounts.data.SSOConfigData
import com.belravel.nba.mobile.accounts.register.YCRegisterAccountActivity
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

import java.io.Serializable

class SSOManager(activity: Activity?, url: String?) {
    private val activityRef: Activity? = activity
    /**
     * The SSO config is captured once, at construction; launchSSOWorkflow uses it only as a guard
     * that some workflows exist.
     */
    private val configData: SSOConfigData? = BelravelAccountManager.getSSOConfig()
    /**
     * A non-empty feature URL is appended as an ycUrl parameter when launchYCRegistration resolves
     * a web registration URL.
     */
    private val featureUrl: String? = url

    /**
     * The type must match a WorkflowType constant name exactly. For example "PING_LOGIN" reaches
     * launchOAuthWorkflow with AuthenticationType.PING, while "ping_login" fails valueOf and
     * launches nothing. The workflow object comes from BelravelAccountManager.getWorkflow rather
     * than from configData. ycUrl is forwarded only to the SDK, YC_URL and OAuth branches.
     */
    fun launchSSOWorkflow(type: String?, ycUrl: String?) {
        if (type.isNullOrEmpty() || configData == null || configData.workflows.isNullOrEmpty()){
            return
        }
        // WorkflowType.valueOf throws IllegalArgumentException for any string that is not an exact
        // constant name; such a type is ignored and nothing is launched. The !! holds because the
        // guard above returned on null or empty.
        val workflowType = try { WorkflowType.valueOf(type!!) } catch (e: IllegalArgumentException) { return }
        val workflow: SSOConfigData.Workflow = BelravelAccountManager.getWorkflow(workflowType)
        when (workflowType) {
            WorkflowType.BELRAVEL_REGISTER -> launchYCRegistration(workflow, null)
            WorkflowType.BELRAVEL_LOGIN -> launchYCLogin(workflow)
            WorkflowType.TICKETMASTER_PRESENCE, WorkflowType.SEATGEEK, WorkflowType.AXS -> startThirdPartySDKLogin(workflow, ycUrl)
            WorkflowType.ONESPORT -> launchThirdPartyLoginFlow(workflow)
            // Gigya takes its screen set from the extra data of the workflow's "login" step.
            WorkflowType.GIGYA -> startGigyaLogin(workflow.getStepConfig("login").configExtraData.gigyaLoginScreenSet,null, null)
            WorkflowType.CLEENG -> launchThirdPartyLoginFlow(workflow)
            WorkflowType.VERITIX -> launchThirdPartyLoginFlow(workflow)
            WorkflowType.VERITIX2 -> launchThirdPartyLoginFlow(workflow)
            WorkflowType.INVISION -> launchThirdPartyLoginFlow(workflow)
            WorkflowType.FF_REGISTER -> launchThirdPartyRegFlow(workflow)
            WorkflowType.FF_LOGIN -> launchThirdPartyLoginFlow(workflow)
            WorkflowType.YC_URL -> launchYCUrlWorkflow(ycUrl)
            WorkflowType.PING_LOGIN -> launchOAuthWorkflow(workflow, ycUrl, AuthenticationType.PING)
            WorkflowType.ENACTOR_LOGIN -> launchOAuthWorkflow(workflow, ycUrl, AuthenticationType.ENACTOR)
            else -> {}
        }
    }

    /**
     * The URL is resolved into an Intent by YCUrlResolver; a null or empty URL launches nothing.
     */
    private fun launchYCUrlWorkflow(ycUrl: String?) {
        activityRef?.let {
            if (!ycUrl.isNullOrEmpty()) {
                it.startActivity(YCUrlResolver.get().resolveUrl(ycUrl, it))
            }
        }
    }

    /**
     * This path also passes whether a user is already authenticated. Otherwise it matches
     * launchYCLogin, including request code 12.
     */
    private fun launchThirdPartyLoginFlow(workflow: SSOConfigData.Workflow) {
        activityRef?.let {
            val i = Intent(it, YCLoginActivity::class.java)
            i.putExtra("LoginActivity workflow config", workflow as Serializable)
            i.putExtra("Login Activity is link account", BelravelAccountManager.isUserAuthenticated())
            it.startActivityForResult(i, 12) //for thirdPartyLogin
        }
    }

    /**
     * This uses the same extra key and request code 10 as the native path of launchYCRegistration.
     */
    private fun launchThirdPartyRegFlow(workflow: SSOConfigData.Workflow) {
        activityRef?.let {
            val i = Intent(it, YCRegisterAccountActivity::class.java)
            i.putExtra("belravel registration workflow", workflow as Serializable)
            it.startActivityForResult(i, 10)
        }
    }

    private fun launchYCLogin(workflow: SSOConfigData.Workflow) {
        activityRef?.let {
            val i = Intent(it, YCLoginActivity::class.java)
            i.putExtra("LoginActivity workflow config", workflow as Serializable)
            it.startActivityForResult(i, 12)
        }
    }

    /**
     * A non-empty flowYcUrl on the workflow selects the native registration activity, started for
     * result 10, with third-party credentials attached only when creds is non-null. Otherwise the
     * workflow's URL is resolved with REPLACE_TOP.
     */
    fun launchYCRegistration(workflow: SSOConfigData.Workflow?, creds: AccountCredentials?) {
        activityRef?.let {
            if (!workflow?.flowYcUrl.isNullOrEmpty()) {
                val i = Intent(it, YCRegisterAccountActivity::class.java)
                i.putExtra("belravel registration workflow", workflow as Serializable)
                creds?.let { c->
                    i.putExtra("belravel registration workflow third party credentials", c as Serializable)
                }
                it.startActivityForResult(i, 10)
            }
            else {
                // When a feature URL is set, it is appended as an ycUrl parameter, and the early
                // return keeps the plain URL from being resolved a second time.
                if (!featureUrl.isNullOrEmpty()) {
                    val url = YCUrl(workflow?.flowYcUrl + "&ycUrl=" + featureUrl)
                    YCUrlResolver.get().resolveUrl(url, it, URLResolver.LaunchType.REPLACE_TOP)
                    return
                }
                val url = YCUrl(workflow?.flowYcUrl)
                YCUrlResolver.get().resolveUrl(url, it, URLResolver.LaunchType.REPLACE_TOP)
            }
        }
    }

    /**
     * Only delegates to the account manager; the outcome reaches the caller through the listener.
     */
    fun linkAccount(creds: AccountCredentials?, listener: BelravelAccountManager.AccountRequestListener?) {
        BelravelAccountManager.linkAccount(listener, creds)
    }

    /**
     * The third argument to the account manager is always null here.
     */
    fun authenticateUser(authType: AuthenticationType, listener: BelravelAccountManager.AccountRequestListener?) {
        BelravelAccountManager.authenticateUser(authType, listener, null)
        // The analytics event is posted as soon as the request is issued, before the listener
        // reports the outcome, and names the requested authentication type.
        RxBus.getInstance().post(AnalyticsEventSSOLogin(authType))
    }

    /**
     * The meaning of the generic parameters depends on the type. sdkStringVar1 becomes the Gigya
     * screen set for GIGYA. The account type is looked up from the configured workflow before
     * dispatch, and only the SDK branches use it.
     */
    @Deprecated(message = "Use new Json method")
    fun launchThirdPartySSOWorkflow(type: String, sdkStringVar1: String?, sdkStringVar2: String?, sdkStringVar3: String?, sdkBoolVar1: Boolean?) {
        if (type.isEmpty()){
            return
        }
        val workflowType = try { WorkflowType.valueOf(type) } catch (e: IllegalArgumentException) { return }
        val accountType = AuthenticationType.getAuthTypeFromWorkflowType(BelravelAccountManager.getWorkflow(workflowType).type)
        when (workflowType) {
            WorkflowType.TICKETMASTER_PRESENCE, WorkflowType.SEATGEEK, WorkflowType.AXS -> startThirdPartySDKLogin(accountType!!, sdkStringVar1, sdkStringVar2, sdkBoolVar1)
            WorkflowType.GIGYA -> startGigyaLogin(sdkStringVar1, null, null)
            WorkflowType.CLEAR -> startThirdPartySDKLogin(accountType!!, sdkStringVar1, sdkStringVar2, sdkBoolVar1)
            else -> {}
        }
    }

    /**
     * data.method names the workflow. Besides SDK logins, this variant handles the NFLID OAuth
     * login and the Google sign-in, and it passes OAuth parameters from data rather than from the
     * configured workflow.
     */
    fun launchThirdPartySSOWorkflow(data: YCThirdPartyWebAuthData) {
        if (data.method.isNullOrEmpty()){
            return
        }
        val workflowType = try { WorkflowType.valueOf(data.method!!) } catch (e: IllegalArgumentException) { return }
        BelravelAccountManager.getWorkflow(workflowType)
        when (workflowType) {
            WorkflowType.TICKETMASTER_PRESENCE, WorkflowType.SEATGEEK, WorkflowType.AXS, WorkflowType.CLEAR -> startThirdPartySDKLogin(data)
            WorkflowType.NFLID -> launchOAuthWorkflow(data, AuthenticationType.OAUTH)
            WorkflowType.NFLID_GOOGLE -> launchGoogleSSO()
            WorkflowType.PING_LOGIN -> launchOAuthWorkflow(data, AuthenticationType.PING)
            WorkflowType.ENACTOR_LOGIN -> launchOAuthWorkflow(data, AuthenticationType.ENACTOR)
            else -> {}
        }
    }

    /**
     * Reads the "login" step's extra data. showTicketsScreen counts only when its string form
     * equals "true" ignoring case, so "TRUE" enables it and "yes" does not. A missing id or
     * brandingColor becomes "". The SDK type comes from the workflow's type. If the integration
     * manager returns no intent, nothing starts.
     */
    private fun startThirdPartySDKLogin(workflow: SSOConfigData.Workflow?, url: String?) {
        activityRef?.let {
            val config = workflow?.getStepConfig("login")
            val extra = config?.extraData

            val shouldLaunchTicketsScreen = extra?.run {
               this.containsKey("showTicketsScreen") && this.get("showTicketsScreen").toString().equals("true", ignoreCase = true) } ?: false
            val configID = extra?.run { if (this.containsKey("id")) this.get("id").toString() else "" } ?: ""
            val brandingColor = extra?.run { if (this.containsKey("brandingColor")) this.get("brandingColor").toString() else "" } ?: ""

            val sdkType = AuthenticationType.getAuthTypeFromWorkflowType(workflow?.type)

            val data = ThirdPartyLoginIntentData(sdkType!!)
            data.configID = configID
            data.showTickets = shouldLaunchTicketsScreen
            data.isEmbed = false
            data.brandingColor = brandingColor
            data.ycUrl = YCUrl(url)
            val callback = YinzThirdPartyIntegrationManager.getAuthLoginIntentFromListener(it, data)
            callback?.let { c -> it.startActivity(c) }
        }
    }

    /**
     * Only authType shapes the login intent. The added extras tell the ticketing screen to hide
     * tickets and that the login came from the SSO gate.
     */
    @Deprecated(message = "Use new Json method")
    fun startThirdPartySDKLogin(authType: AuthenticationType, androidHostKey: String?, displayName: String?, isAutoLogin: Boolean?) {
        activityRef?.let {
            val data = ThirdPartyLoginIntentData(authType)
            val loginLauncherIntent = YinzThirdPartyIntegrationManager.getAuthLoginIntentFromListener(it,data)
            loginLauncherIntent?.let { i ->
                i.putExtra("TICKETING show tickets", false)
                i.putExtra("TICKETING login from SSO Gate", true)
                it.startActivity(i)
            }
        }
    }

    /**
     * The SDK type is derived by parsing data.method again through WorkflowType.fromString. The
     * config id and title from the web data travel both inside the SDK data and as intent extras.
     */
    private fun startThirdPartySDKLogin(data: YCThirdPartyWebAuthData) {
        activityRef?.let {
            val sdkType = AuthenticationType.getAuthTypeFromWorkflowType(WorkflowType.fromString(data.method))
            val sdkData = ThirdPartyLoginIntentData(sdkType!!)
            sdkData.configID = data.id

            val loginIntent = YinzThirdPartyIntegrationManager.getAuthLoginIntentFromListener(it,sdkData)

            loginIntent?.let { i ->
                i.putExtra("TICKETING show tickets", false)
                i.putExtra("TICKETING login from SSO Gate", true)
                i.putExtra("TICKETING login to SSO", false)
                i.putExtra("TICKETING config id", data.id)
                i.putExtra("YinzMenuActivity title param", data.title)
                it.startActivity(i)
            }
        }
    }

    /**
     * This is started without expecting a result. OAuthLaunchingActivity receives the configured
     * workflow, the account type and the feature URL.
     */
    private fun launchOAuthWorkflow(workflow: SSOConfigData.Workflow, ycUrl: String?, authType: AuthenticationType) {
        activityRef?.let {
            val i = Intent(it, OAuthLaunchingActivity::class.java)
            i.putExtra("OAuth Login workflow config", workflow as Serializable)
            i.putExtra("OAuth Account Type", authType as Serializable)
            i.putExtra("OAuth SSO Feature url", ycUrl)
            it.startActivity(i)
        }
    }

    /**
     * Both callers in this class pass null for flow and feature, so only the screen set varies.
     */
    @Deprecated(message = "Use new Json method")
    private fun startGigyaLogin(screenSet: String?, flow: String?, feature: String?) {
        activityRef?.let {
            val data = ThirdPartyLoginIntentData(AuthenticationType.GIGYA)
            data.screenSet = screenSet
            data.nflIDFeature = feature
            data.nflIDFlow = flow
            val loginLauncherIntent = YinzThirdPartyIntegrationManager.getAuthLoginIntentFromListener(it, data)
            loginLauncherIntent?.let { i ->
                it.startActivity(i)
            }
        }
    }

    /**
     * Unlike the workflow-based overload, each OAuth parameter from the web data is passed as its
     * own extra, and "OAuth Is Web SSO" is set to true. Headers are attached only when present and
     * non-empty.
     */
    private fun launchOAuthWorkflow(data: YCThirdPartyWebAuthData, authType: AuthenticationType) {
        activityRef?.let {
            val i = Intent(it, OAuthLaunchingActivity::class.java)
            i.putExtra("OAuth Url", data.authUrl)
            i.putExtra("OAuth Client Id", data.clientId)
            i.putExtra("OAuth Scope", data.scope)
            i.putExtra("OAuth Response Type", data.responseType)
            i.putExtra("OAuth Redirect URI", data.redirectUri)
            i.putExtra("OAuth Audience", data.audience)
            i.putExtra("OAuth State", data.state)
            i.putExtra("OAuth Tenant ID", data.tenantId)
            i.putExtra("OAuth Account Type", authType as Serializable)
            i.putExtra("OAuth Is Web SSO", true)
            if (!data.headers.isNullOrEmpty()) {
                i.putExtra("OAuth Headers", data.headers as Serializable)
            }
            it.startActivity(i)
        }
    }

    /**
     * A blank google_client_id string resource turns Google sign-in off with no further action.
     * setFilterByAuthorizedAccounts(false) offers every Google account on the device, not only
     * ones that previously authorized the app. The nonce comes from the account manager's UUID,
     * and Google includes it in the returned ID token.
     */
    private fun launchGoogleSSO() {
        val activity = activityRef!!
        val googleClientId = activity.getString(R.string.google_client_id)
        if (googleClientId.isBlank()) {
            return
        }

        val googleIdOption =
            GetGoogleIdOption
                    .Builder()
                    .setFilterByAuthorizedAccounts(false)
                    .setServerClientId(googleClientId)
                    .setNonce(BelravelAccountManager.getUUIDForOAuthCodeChallenge())
                    .build()

        // The built option and the activity are handed to GoogleCredentialManager, whose login
        // call runs the credential request.
        GoogleCredentialManager(
            googleIdOption,
            activityRef
        ).login()
    }
}
