/*
 * Binds a layout whose root is a StretchAndDragImageView, stored both as the root and as sticker.
 * Both fields are one object, and no child lookup is done.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.keepsakes.R;
import com.example.keepsakes.edit.dragnDrop.StretchAndDragImageView;

public final class KeepsakesStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final StretchAndDragImageView rootView;

  @NonNull
  public final StretchAndDragImageView sticker;

  private KeepsakesStickerLayoutBinding(@NonNull StretchAndDragImageView rootView,
      @NonNull StretchAndDragImageView sticker) {
    this.rootView = rootView;
    this.sticker = sticker;
  }

  @Override
  @NonNull
  public StretchAndDragImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeepsakesStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent, leaving the caller to add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeepsakesStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keepsakes_sticker_layout, parent, false);
    // Attaching is done here through addView instead of by the inflater, so attachToParent true
    // requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeepsakesStickerLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is another view type.
    StretchAndDragImageView sticker = (StretchAndDragImageView) rootView;

    return new KeepsakesStickerLayoutBinding((StretchAndDragImageView) rootView, sticker);
  }
}
