/*
 * Holds the views of the hidden_settings_activity layout, a ScrollView root with 25 required
 * descendants exposed as final fields: switches, FontTextView labels, LinearLayout containers,
 * buttons and RelativeLayout rows. Every instance is built through bind, whether the tree comes
 * from an inflate overload or from elsewhere. bind looks up all 25 IDs one after another and
 * returns a binding only when each one is found; otherwise it throws a NullPointerException naming
 * the first absent ID in its order. To add a view you add a field, a constructor parameter, an
 * assignment, a lookup and a call argument, and the call's argument order must match the parameter
 * order.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

/**
 * Does no work beyond looking up views. It sets no text, checked state or listeners, so all
 * behaviour comes from whoever holds the binding.
 */
public final class HiddenSettingsActivityBinding implements ViewBinding {
  /**
   * Typed as ScrollView, the type getRoot returns, so callers can use scrolling methods without a
   * cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Stored as a RelativeLayout, the type the lookup casts to. If the layout declares a different
   * view class under clear_onboarding_text, bind fails with ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final RelativeLayout clearOnboardingText;

  /**
   * cmsLogout and refreshSegmentation are plain Button fields, while
   * hiddenSettingsShowSupportedCardPresetsButton is an AppCompatButton. The layout must declare
   * views compatible with these types.
   */
  @NonNull
  public final Button cmsLogout;

  /**
   * A LinearLayout found among the ScrollView's descendants. It is a separate reference from the
   * root, which is returned by getRoot.
   */
  @NonNull
  public final LinearLayout hiddenSettings;

  /**
   * One of four Switch fields, along with preview, save and transparent titlebar. The binding only
   * exposes them and never reads or sets their checked state.
   */
  @NonNull
  public final Switch hiddenSettingsAdsSwitch;

  /**
   * The geofence and geotag lists are held as LinearLayout containers; nothing here adds children
   * to them or clears them.
   */
  @NonNull
  public final LinearLayout hiddenSettingsGeofenceList;

  @NonNull
  public final FontTextView hiddenSettingsGeopushEventLog;

  @NonNull
  public final LinearLayout hiddenSettingsGeotagList;

  @NonNull
  public final FontTextView hiddenSettingsLocationAlerts;

  @NonNull
  public final FontTextView hiddenSettingsLocationPermission;

  @NonNull
  public final FontTextView hiddenSettingsLocationServices;

  @NonNull
  public final Switch hiddenSettingsPreviewSwitch;

  /**
   * The push and SSO groups each have a LinearLayout container plus FontTextView fields for their
   * values. bind looks up containers and values as independent IDs and does not check that the
   * values sit inside their container.
   */
  @NonNull
  public final LinearLayout hiddenSettingsPushServerCreds;

  @NonNull
  public final FontTextView hiddenSettingsPushServerId;

  @NonNull
  public final FontTextView hiddenSettingsPushServerToken;

  @NonNull
  public final Switch hiddenSettingsSaveSwitch;

  @NonNull
  public final AppCompatButton hiddenSettingsShowSupportedCardPresetsButton;

  @NonNull
  public final FontTextView hiddenSettingsSsoServerAuthLabel;

  @NonNull
  public final FontTextView hiddenSettingsSsoServerAuthStatus;

  @NonNull
  public final LinearLayout hiddenSettingsSsoServerCreds;

  @NonNull
  public final FontTextView hiddenSettingsSsoServerDeviceToken;

  @NonNull
  public final FontTextView hiddenSettingsSsoServerTicket;

  @NonNull
  public final FontTextView hiddenSettingsSsoServerYinzid;

  @NonNull
  public final Switch hiddenSettingsTransparentTitlebarSwitch;

  @NonNull
  public final Button refreshSegmentation;

  @NonNull
  public final RelativeLayout testAdEnableContainer;

  /**
   * All 25 parameters are positional, and many share a type: eleven FontTextView, five
   * LinearLayout, four Switch, two Button and two RelativeLayout. Swapping two arguments of the
   * same type in bind's call would compile and silently assign views to the wrong fields.
   */
  private HiddenSettingsActivityBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout clearOnboardingText, @NonNull Button cmsLogout,
      @NonNull LinearLayout hiddenSettings, @NonNull Switch hiddenSettingsAdsSwitch,
      @NonNull LinearLayout hiddenSettingsGeofenceList,
      @NonNull FontTextView hiddenSettingsGeopushEventLog,
      @NonNull LinearLayout hiddenSettingsGeotagList,
      @NonNull FontTextView hiddenSettingsLocationAlerts,
      @NonNull FontTextView hiddenSettingsLocationPermission,
      @NonNull FontTextView hiddenSettingsLocationServices,
      @NonNull Switch hiddenSettingsPreviewSwitch,
      @NonNull LinearLayout hiddenSettingsPushServerCreds,
      @NonNull FontTextView hiddenSettingsPushServerId,
      @NonNull FontTextView hiddenSettingsPushServerToken, @NonNull Switch hiddenSettingsSaveSwitch,
      @NonNull AppCompatButton hiddenSettingsShowSupportedCardPresetsButton,
      @NonNull FontTextView hiddenSettingsSsoServerAuthLabel,
      @NonNull FontTextView hiddenSettingsSsoServerAuthStatus,
      @NonNull LinearLayout hiddenSettingsSsoServerCreds,
      @NonNull FontTextView hiddenSettingsSsoServerDeviceToken,
      @NonNull FontTextView hiddenSettingsSsoServerTicket,
      @NonNull FontTextView hiddenSettingsSsoServerYinzid,
      @NonNull Switch hiddenSettingsTransparentTitlebarSwitch,
      @NonNull Button refreshSegmentation, @NonNull RelativeLayout testAdEnableContainer) {
    this.rootView = rootView;
    this.clearOnboardingText = clearOnboardingText;
    this.cmsLogout = cmsLogout;
    this.hiddenSettings = hiddenSettings;
    this.hiddenSettingsAdsSwitch = hiddenSettingsAdsSwitch;
    this.hiddenSettingsGeofenceList = hiddenSettingsGeofenceList;
    this.hiddenSettingsGeopushEventLog = hiddenSettingsGeopushEventLog;
    this.hiddenSettingsGeotagList = hiddenSettingsGeotagList;
    this.hiddenSettingsLocationAlerts = hiddenSettingsLocationAlerts;
    this.hiddenSettingsLocationPermission = hiddenSettingsLocationPermission;
    this.hiddenSettingsLocationServices = hiddenSettingsLocationServices;
    this.hiddenSettingsPreviewSwitch = hiddenSettingsPreviewSwitch;
    this.hiddenSettingsPushServerCreds = hiddenSettingsPushServerCreds;
    this.hiddenSettingsPushServerId = hiddenSettingsPushServerId;
    this.hiddenSettingsPushServerToken = hiddenSettingsPushServerToken;
    this.hiddenSettingsSaveSwitch = hiddenSettingsSaveSwitch;
    this.hiddenSettingsShowSupportedCardPresetsButton = hiddenSettingsShowSupportedCardPresetsButton;
    this.hiddenSettingsSsoServerAuthLabel = hiddenSettingsSsoServerAuthLabel;
    this.hiddenSettingsSsoServerAuthStatus = hiddenSettingsSsoServerAuthStatus;
    this.hiddenSettingsSsoServerCreds = hiddenSettingsSsoServerCreds;
    this.hiddenSettingsSsoServerDeviceToken = hiddenSettingsSsoServerDeviceToken;
    this.hiddenSettingsSsoServerTicket = hiddenSettingsSsoServerTicket;
    this.hiddenSettingsSsoServerYinzid = hiddenSettingsSsoServerYinzid;
    this.hiddenSettingsTransparentTitlebarSwitch = hiddenSettingsTransparentTitlebarSwitch;
    this.refreshSegmentation = refreshSegmentation;
    this.testAdEnableContainer = testAdEnableContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HiddenSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree with no parent-based layout params; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HiddenSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent only provides layout params.
    // The addView below runs only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.hidden_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HiddenSettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out with id still set to the ID that was not
    // found. Example: with cms_logout absent, the lookups from hidden_settings through
    // test_ad_enable_container never run, and the message names cms_logout even if later views are
    // missing too.
    missingId: {
      id = R.id.clear_onboarding_text;
      RelativeLayout clearOnboardingText = ViewBindings.findChildViewById(rootView, id);
      if (clearOnboardingText == null) {
        break missingId;
      }

      id = R.id.cms_logout;
      Button cmsLogout = ViewBindings.findChildViewById(rootView, id);
      if (cmsLogout == null) {
        break missingId;
      }

      id = R.id.hidden_settings;
      LinearLayout hiddenSettings = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettings == null) {
        break missingId;
      }

      id = R.id.hidden_settings_ads_switch;
      // findChildViewById casts to the declared variable type, so a view of a mismatched class
      // under this ID throws ClassCastException here instead of taking the break.
      Switch hiddenSettingsAdsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsAdsSwitch == null) {
        break missingId;
      }

      id = R.id.hidden_settings_geofence_list;
      LinearLayout hiddenSettingsGeofenceList = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsGeofenceList == null) {
        break missingId;
      }

      id = R.id.hidden_settings_geopush_event_log;
      FontTextView hiddenSettingsGeopushEventLog = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsGeopushEventLog == null) {
        break missingId;
      }

      id = R.id.hidden_settings_geotag_list;
      LinearLayout hiddenSettingsGeotagList = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsGeotagList == null) {
        break missingId;
      }

      id = R.id.hidden_settings_location_alerts;
      FontTextView hiddenSettingsLocationAlerts = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsLocationAlerts == null) {
        break missingId;
      }

      id = R.id.hidden_settings_location_permission;
      FontTextView hiddenSettingsLocationPermission = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsLocationPermission == null) {
        break missingId;
      }

      id = R.id.hidden_settings_location_services;
      FontTextView hiddenSettingsLocationServices = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsLocationServices == null) {
        break missingId;
      }

      id = R.id.hidden_settings_preview_switch;
      Switch hiddenSettingsPreviewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsPreviewSwitch == null) {
        break missingId;
      }

      id = R.id.hidden_settings_push_server_creds;
      LinearLayout hiddenSettingsPushServerCreds = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsPushServerCreds == null) {
        break missingId;
      }

      id = R.id.hidden_settings_push_server_id;
      FontTextView hiddenSettingsPushServerId = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsPushServerId == null) {
        break missingId;
      }

      id = R.id.hidden_settings_push_server_token;
      FontTextView hiddenSettingsPushServerToken = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsPushServerToken == null) {
        break missingId;
      }

      id = R.id.hidden_settings_save_switch;
      Switch hiddenSettingsSaveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsSaveSwitch == null) {
        break missingId;
      }

      // Declared as AppCompatButton rather than Button, so the view under this ID must be an
      // AppCompatButton or a subclass for the cast to succeed.
      id = R.id.hidden_settings_show_supported_card_presets_button;
      AppCompatButton hiddenSettingsShowSupportedCardPresetsButton = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsShowSupportedCardPresetsButton == null) {
        break missingId;
      }

      id = R.id.hidden_settings_sso_server_auth_label;
      FontTextView hiddenSettingsSsoServerAuthLabel = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsSsoServerAuthLabel == null) {
        break missingId;
      }

      id = R.id.hidden_settings_sso_server_auth_status;
      FontTextView hiddenSettingsSsoServerAuthStatus = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsSsoServerAuthStatus == null) {
        break missingId;
      }

      id = R.id.hidden_settings_sso_server_creds;
      LinearLayout hiddenSettingsSsoServerCreds = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsSsoServerCreds == null) {
        break missingId;
      }

      id = R.id.hidden_settings_sso_server_device_token;
      FontTextView hiddenSettingsSsoServerDeviceToken = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsSsoServerDeviceToken == null) {
        break missingId;
      }

      id = R.id.hidden_settings_sso_server_ticket;
      FontTextView hiddenSettingsSsoServerTicket = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsSsoServerTicket == null) {
        break missingId;
      }

      id = R.id.hidden_settings_sso_server_yinzid;
      FontTextView hiddenSettingsSsoServerYinzid = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsSsoServerYinzid == null) {
        break missingId;
      }

      id = R.id.hidden_settings_transparent_titlebar_switch;
      Switch hiddenSettingsTransparentTitlebarSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSettingsTransparentTitlebarSwitch == null) {
        break missingId;
      }

      id = R.id.refresh_segmentation;
      Button refreshSegmentation = ViewBindings.findChildViewById(rootView, id);
      if (refreshSegmentation == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 25 views were found.
      id = R.id.test_ad_enable_container;
      RelativeLayout testAdEnableContainer = ViewBindings.findChildViewById(rootView, id);
      if (testAdEnableContainer == null) {
        break missingId;
      }

      // The arguments must stay in constructor parameter order. The ScrollView cast throws
      // ClassCastException if bind receives a root of another type.
      return new HiddenSettingsActivityBinding((ScrollView) rootView, clearOnboardingText, cmsLogout,
          hiddenSettings, hiddenSettingsAdsSwitch, hiddenSettingsGeofenceList,
          hiddenSettingsGeopushEventLog, hiddenSettingsGeotagList, hiddenSettingsLocationAlerts,
          hiddenSettingsLocationPermission, hiddenSettingsLocationServices,
          hiddenSettingsPreviewSwitch, hiddenSettingsPushServerCreds, hiddenSettingsPushServerId,
          hiddenSettingsPushServerToken, hiddenSettingsSaveSwitch,
          hiddenSettingsShowSupportedCardPresetsButton, hiddenSettingsSsoServerAuthLabel,
          hiddenSettingsSsoServerAuthStatus, hiddenSettingsSsoServerCreds,
          hiddenSettingsSsoServerDeviceToken, hiddenSettingsSsoServerTicket,
          hiddenSettingsSsoServerYinzid, hiddenSettingsTransparentTitlebarSwitch,
          refreshSegmentation, testAdEnableContainer);
    }
    // The message is the fixed prefix plus the full package:id/entry name of the missing ID. It is
    // thrown as a NullPointerException, so callers that catch the failure must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
