/*
 * Binds a layout whose root is itself an ImageView, so the root and the icon field are the same
 * object and bind performs no child lookup.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.example.keepsakes.R;

public final class KeepsakeRoundButtonBinding implements ViewBinding {
    private final ImageView rootView;
    /**
     * Same reference as rootView, so setting the icon's image changes the root view.
     */
    public final ImageView icon;

    private KeepsakeRoundButtonBinding(ImageView rootView, ImageView icon) {
        this.rootView = rootView;
        this.icon = icon;
    }

    @Override
    public ImageView getRoot() {
        return rootView;
    }

    public static KeepsakeRoundButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KeepsakeRoundButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.keepsake_round_button, parent, false);
        // Needs a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static KeepsakeRoundButtonBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other class fails this cast with ClassCastException.
        ImageView iconView = (ImageView) rootView;
        return new KeepsakeRoundButtonBinding(iconView, iconView);
    }
}
