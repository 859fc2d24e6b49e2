/*
 * Wraps card_sso_profile_h15 and holds three values that set view visibility the moment they
 * change: a linked account count, a signed-in flag and a string map. The count drives the list
 * alone. The flag and the map drive the button and icon through one helper, which always reads
 * both current values, so neither setter can leave them out of step. Instances exist only through
 * bind, which insists on all three views, so every setter has views to act on.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

import java.util.HashMap;

/**
 * Binding for card_sso_profile_h15: the linked accounts list and the link accounts button with its
 * icon, and the layout's variables. The list shows only while there are linked accounts; the button
 * and icon show only when the link they open is configured (linkUrl when signed in, leftUrl
 * otherwise).
 */
public final class CardSsoProfileH15Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final RecyclerView linkedAccounts;

  @NonNull
  public final TextView linkAccountsButton;

  @NonNull
  public final ImageView linkAccountsButtonIcon;

  /**
   * These default to 0, false and null. Until a setter runs, each view shows the visibility set by
   * the inflated layout.
   */
  private int linkedAccountsSize;
  private boolean loggedIn;
  @Nullable
  private HashMap<String, String> additionalData;

  private CardSsoProfileH15Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull RecyclerView linkedAccounts, @NonNull TextView linkAccountsButton,
      @NonNull ImageView linkAccountsButtonIcon) {
    this.rootView = rootView;
    this.linkedAccounts = linkedAccounts;
    this.linkAccountsButton = linkAccountsButton;
    this.linkAccountsButtonIcon = linkAccountsButtonIcon;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  public int getLinkedAccountsSize() {
    return linkedAccountsSize;
  }

  public void setLinkedAccountsSize(int linkedAccountsSize) {
    this.linkedAccountsSize = linkedAccountsSize;
    // Zero or a negative count gives GONE, removing the list from the layout; any positive count
    // gives VISIBLE.
    linkedAccounts.setVisibility(linkedAccountsSize > 0 ? View.VISIBLE : View.GONE);
  }

  public boolean getLoggedIn() {
    return loggedIn;
  }

  public void setLoggedIn(boolean loggedIn) {
    this.loggedIn = loggedIn;
    // Both this setter and setAdditionalData call the helper, so their calling order does not
    // matter; the final state reflects the latest flag and the latest map.
    showLinkButton();
  }

  @Nullable
  public HashMap<String, String> getAdditionalData() {
    return additionalData;
  }

  public void setAdditionalData(@Nullable HashMap<String, String> additionalData) {
    this.additionalData = additionalData;
    showLinkButton();
  }

  private void showLinkButton() {
    // The flag picks the key: "linkUrl" when signed in, "leftUrl" when not. Example: loggedIn true
    // and a map whose "linkUrl" is "" gives an empty string, which hides the button on the next
    // line.
    String url = additionalData == null ? null : additionalData.get(loggedIn ? "linkUrl" : "leftUrl");
    // A null map, an absent key and an empty value all give GONE. Any other string gives VISIBLE,
    // and its content is not checked.
    int visibility = url == null || url.isEmpty() ? View.GONE : View.VISIBLE;
    linkAccountsButton.setVisibility(visibility);
    // Both views share a single computed value, so the icon never shows without the button.
    linkAccountsButtonIcon.setVisibility(visibility);
  }

  @NonNull
  public static CardSsoProfileH15Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSsoProfileH15Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a true attachToParent reaches parent.addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.card_sso_profile_h15, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSsoProfileH15Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linked_accounts;
      RecyclerView linkedAccounts = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccounts == null) {
        break missingId;
      }

      id = R.id.link_accounts_button;
      TextView linkAccountsButton = ViewBindings.findChildViewById(rootView, id);
      if (linkAccountsButton == null) {
        break missingId;
      }

      id = R.id.link_accounts_button_icon;
      ImageView linkAccountsButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkAccountsButtonIcon == null) {
        break missingId;
      }

      // Only reached once list, button and icon were found, checked in that order. The cast needs
      // an AnalyticsReportingCardView root.
      return new CardSsoProfileH15Binding((AnalyticsReportingCardView) rootView, linkedAccounts,
          linkAccountsButton, linkAccountsButtonIcon);
    }
    // The id left by the failed lookup is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
