/*
 * Binds the card_overlay_layout layout, whose root is a LinearLayout, and exposes its single
 * required child image as cardOverlayImage. Both inflate overloads inflate the layout and hand the
 * root to bind, which looks up the image by id and throws, naming that id, if it is absent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class CardOverlayLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardOverlayImage;

  private CardOverlayLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cardOverlayImage) {
    this.rootView = rootView;
    this.cardOverlayImage = cardOverlayImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOverlayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardOverlayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_overlay_layout, parent, false);
    // addView is called on parent only when attachToParent is true, so a null parent works only
    // together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOverlayLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.card_overlay_image;
      ImageView cardOverlayImage = ViewBindings.findChildViewById(rootView, id);
      if (cardOverlayImage == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new CardOverlayLayoutBinding((LinearLayout) rootView, cardOverlayImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
