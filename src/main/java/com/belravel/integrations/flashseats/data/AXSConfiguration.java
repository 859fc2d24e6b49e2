/*
 * Holds one AXS configuration entry as Gson parses it from the backend JSON, with key names fixed
 * by SerializedName. The getters turn missing values into defaults. A blank string becomes a fixed
 * name, and each nullable Boolean flag maps null to its own default, so JSON that leaves a field
 * out still gives a definite answer. getOptions turns the dashboard items into SDK dashboard
 * options.
 */
package com.belravel.integrations.flashseats.data;

import android.text.TextUtils;

import com.belrelia.sdk.fa.dashboard.AXSDashboardOption;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AXSConfiguration implements Serializable {

    private static final String AXS_DEFAULT_FAN_SKIN = "sdkdefault";
    private static final String AXS_AUTH_CONFIG_DEFAULT_STYLE = "default";

    @SerializedName("id")
    private String id;
    @SerializedName("isDefault")
    private boolean isDefault;
    @SerializedName("clientId")
    private String clientId;
    @SerializedName("clientSecret")
    private String clientSecret;
    @SerializedName("fanSkin")
    private String fanSkin;
    /**
     * Boolean wrappers let a key that is absent (null) be told apart from an explicit false.
     */
    @SerializedName("axsMobileIdMarketPlaceEnabled")
    private Boolean axsMobileIdMarketPlaceEnabled;
    @SerializedName("inboxNotificationsDisabled")
    private Boolean inboxNotificationsDisabled;
    @SerializedName("helpAndSupportDisabled")
    private Boolean helpAndSupportDisabled;
    @SerializedName("dashboardItems")
    private List<AXSDashboardItem> dashboardItems;
    @SerializedName("accountBackgroundGradientStart")
    private String accountBackgroundGradientStart;
    @SerializedName("accountBackgroundGradientEnd")
    private String accountBackgroundGradientEnd;
    @SerializedName("axsPartnerAuthEnabled")
    private Boolean axsPartnerAuthEnabled;
    @SerializedName("paymentMethodsEnabled")
    private Boolean paymentMethodsEnabled;
    @SerializedName("payoutMethodsEnabled")
    private Boolean payoutMethodsEnabled;
    @SerializedName("dayOfEventPushNotificationEnabled")
    private Boolean dayOfEventPushNotificationEnabled;
    @SerializedName("showOfflineMobileId")
    private Boolean showOfflineMobileId;
    @SerializedName("biometricAuthenticationEnabled")
    private Boolean biometricAuthenticationEnabled;
    @SerializedName("hideTicketsUnavailableText")
    private Boolean hideTicketsUnavailableText;
    @SerializedName("forceWebLogin")
    private Boolean forceWebLogin;
    @SerializedName("loginClientId")
    private String loginClientId;
    @SerializedName("axsAuthConfigStyle")
    private String axsAuthConfigStyle;
    @SerializedName("updateOrdersInBackground")
    private Boolean updateOrdersInBackground;


    /**
     * Gson uses this no-argument constructor when it builds entries from JSON.
     */
    public AXSConfiguration() {
    }

    /**
     * Builds the fallback entry: its id is null, isDefault is false, and every flag reads as its
     * getter default.
     */
    public AXSConfiguration(String defaultClientId, String defaultClientSecret, String defaultLoginClientId) {
        this.clientId = defaultClientId;
        this.clientSecret = defaultClientSecret;
        this.loginClientId = defaultLoginClientId;
    }

    public String getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getFanSkin() {
        // null or "" gives "sdkdefault".
        if (TextUtils.isEmpty(fanSkin)) {
            return AXS_DEFAULT_FAN_SKIN;
        } else {
            return fanSkin;
        }
    }

    public boolean isAxsMobileIdMarketPlaceEnabled() {
        // A missing flag counts as enabled.
        return axsMobileIdMarketPlaceEnabled == null ? true : axsMobileIdMarketPlaceEnabled;
    }

    public boolean isInboxNotificationsEnabled(){
        // A missing key means disabled. An explicit false for inboxNotificationsDisabled gives
        // true.
        return (inboxNotificationsDisabled == null) ? false : !inboxNotificationsDisabled;
    }

    public boolean isHelpAndSupportEnabled(){
        // A missing key means enabled.
        return (helpAndSupportDisabled == null) ? true : !helpAndSupportDisabled;
    }

    public String getAccountBackgroundGradientStart() {
        return accountBackgroundGradientStart;
    }

    public String getAccountBackgroundGradientEnd() {
        return accountBackgroundGradientEnd;
    }

    /**
     * Builds a new list on each call and keeps the JSON order; null or empty items give an empty
     * list.
     */
    public List<AXSDashboardOption> getOptions() {
        ArrayList<AXSDashboardOption> optionsList = new ArrayList<>();
        if (dashboardItems != null && dashboardItems.size() > 0) {
            for (AXSDashboardItem dashboardItem : dashboardItems) {
                optionsList.add(new AXSDashboardOption(dashboardItem.getTitle(), dashboardItem.getOptionIcon(), dashboardItem.getUrl()));
            }
        }
        return optionsList;
    }

    public boolean isAxsPartnerAuthEnabled() {
        // Partner auth, payout methods, day-of-event push and hiding the unavailable text all
        // default to false when missing.
        return (axsPartnerAuthEnabled == null) ? false : axsPartnerAuthEnabled;
    }

    public boolean isPaymentMethodsEnabled() {
        // Payment methods, the offline mobile ID and forced web login all default to true when
        // missing.
        return (paymentMethodsEnabled == null) ? true : paymentMethodsEnabled;
    }

    public boolean isPayoutMethodsEnabled() {
        return (payoutMethodsEnabled == null) ? false : payoutMethodsEnabled;
    }

    public boolean isDayOfEventPushNotificationEnabled() {
        return (dayOfEventPushNotificationEnabled == null) ? false : dayOfEventPushNotificationEnabled;
    }

    public boolean isShowOfflineMobileId() {
        return (showOfflineMobileId == null) ? true : showOfflineMobileId;
    }

    public boolean isBiometricAuthenticationEnabled() {
        return (biometricAuthenticationEnabled == null) ? true : !biometricAuthenticationEnabled;
    }

    public boolean isHideTicketsUnavailableText() {
        return (hideTicketsUnavailableText == null) ? false : hideTicketsUnavailableText;
    }

    public boolean isForceWebLogin() {
        return (forceWebLogin == null) ? true : forceWebLogin;
    }

    public String getAxsAuthConfigStyle() {
        // A blank style falls back to "default".
        return TextUtils.isEmpty(axsAuthConfigStyle) ? AXS_AUTH_CONFIG_DEFAULT_STYLE : axsAuthConfigStyle;
    }

    public String getLoginClientId() {
        return loginClientId;
    }

    public boolean isUpdateOrdersInBackground() {

        // Always false, whatever the backend sends
        return false;
    }
}
