/*
 * Binds the sticker picker layout by casting its root to LinearLayoutCompat and finding one
 * RecyclerView by id. The root is also stored as dialogBackground, so those two fields are one
 * object. Both inflate overloads end in bind, which throws if the RecyclerView is absent.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.keepsakes.R;

/** The layout for the sticker picker dialog. Includes the overall background and the
 * RecyclerView inside it. */
public final class StickerDialogPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat dialogBackground;

  @NonNull
  public final RecyclerView recyclerView;

  private StickerDialogPickerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat dialogBackground, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dialogBackground = dialogBackground;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerDialogPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerDialogPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params only; attaching is done by addView below, so attachToParent true
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.sticker_dialog_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerDialogPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    LinearLayoutCompat dialogBackground = (LinearLayoutCompat) rootView;
    // The root cast above runs before the lookup, so a root of another type throws
    // ClassCastException even if the RecyclerView is present.
    int id;
    missingId: {
      id = R.id.recycler_view;
      // If recycler_view is absent the block breaks with id still set to it, and the exception
      // names that id.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, giving the same object as
      // dialogBackground.
      return new StickerDialogPickerBinding((LinearLayoutCompat) rootView, dialogBackground,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
