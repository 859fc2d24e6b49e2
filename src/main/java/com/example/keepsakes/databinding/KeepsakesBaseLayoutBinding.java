/*
 * Binds the base page layout: a ConstraintLayout root with two ImageAndTextButton controls, a
 * content frame, a settings RecyclerView and an upload frame. The root is also stored as
 * keepsakeBaseLayout, so those two fields hold the same object. Both inflate overloads pass the
 * root to bind. bind resolves the five children in order and throws, naming the first one that is
 * absent.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.keepsakes.ImageAndTextButton;
import com.example.keepsakes.R;

public final class KeepsakesBaseLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout keepsakeBaseLayout;

  @NonNull
  public final ImageAndTextButton leftButton;

  @NonNull
  public final FrameLayout pageContent;

  @NonNull
  public final ImageAndTextButton rightButton;

  @NonNull
  public final RecyclerView rightSettingsRv;

  @NonNull
  public final FrameLayout uploadPhotoButton;

  private KeepsakesBaseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout keepsakeBaseLayout, @NonNull ImageAndTextButton leftButton,
      @NonNull FrameLayout pageContent, @NonNull ImageAndTextButton rightButton,
      @NonNull RecyclerView rightSettingsRv, @NonNull FrameLayout uploadPhotoButton) {
    this.rootView = rootView;
    this.keepsakeBaseLayout = keepsakeBaseLayout;
    this.leftButton = leftButton;
    this.pageContent = pageContent;
    this.rightButton = rightButton;
    this.rightSettingsRv = rightSettingsRv;
    this.uploadPhotoButton = uploadPhotoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeepsakesBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeepsakesBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from it while attaching is left to addView
    // below; attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.keepsakes_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeepsakesBaseLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    ConstraintLayout keepsakeBaseLayout = (ConstraintLayout) rootView;
    // The root cast above runs before any lookup, so a root of another type throws
    // ClassCastException even when every child exists.
    int id;
    // Lookups run left_button, page_content, right_button, right_settings_rv, upload_photo_button;
    // for example, with right_button missing the block breaks while id still holds
    // R.id.right_button, and the later ids are never checked.
    missingId: {
      id = R.id.left_button;
      ImageAndTextButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.page_content;
      FrameLayout pageContent = ViewBindings.findChildViewById(rootView, id);
      if (pageContent == null) {
        break missingId;
      }

      id = R.id.right_button;
      ImageAndTextButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.right_settings_rv;
      RecyclerView rightSettingsRv = ViewBindings.findChildViewById(rootView, id);
      if (rightSettingsRv == null) {
        break missingId;
      }

      id = R.id.upload_photo_button;
      FrameLayout uploadPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhotoButton == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; rootView is cast again for the root
      // field, giving the same object as keepsakeBaseLayout.
      return new KeepsakesBaseLayoutBinding((ConstraintLayout) rootView, keepsakeBaseLayout,
          leftButton, pageContent, rightButton, rightSettingsRv, uploadPhotoButton);
    }
    // getResourceName turns the integer id into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
