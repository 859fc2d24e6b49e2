/*
 * Wraps the LinearLayout root of draft_player_info. No child views are resolved, so bind only
 * checks for null and casts the root.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

/**
 * Binding for draft_player_info.
 */
public final class DraftPlayerInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DraftPlayerInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraftPlayerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraftPlayerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is a separate addView call, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.draft_player_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftPlayerInfoBinding bind(@NonNull View rootView) {
    // The null check gives a named NullPointerException. The following cast requires the root to
    // be a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DraftPlayerInfoBinding((LinearLayout) rootView);
  }
}
