/*
 * Binds an icon-and-text layout whose two children use the platform ids android.R.id.icon and
 * android.R.id.text1 rather than app ids. inflate produces the LinearLayoutCompat root, and bind
 * looks up both children, throwing if either is absent.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.keepsakes.R;
import com.belravel.common.android.ui.fonts.FontTextView;

public final class KeepsakeImageNTextBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;
    public final ImageView icon;
    public final FontTextView text1;

    private KeepsakeImageNTextBinding(LinearLayoutCompat rootView, ImageView icon,
                                      FontTextView text1) {
        this.rootView = rootView;
        this.icon = icon;
        this.text1 = text1;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static KeepsakeImageNTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KeepsakeImageNTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.keepsake_image_n_text, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static KeepsakeImageNTextBinding bind(View rootView) {
        int id;
        missingId:
        {
            // Platform ids are used, so the name reported for a missing view is in the android
            // package, not the app's.
            id = android.R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = android.R.id.text1;
                // The view with id text1 must be a FontTextView. The generic result of
                // findChildViewById is cast to this type, so a view of another type fails here
                // with ClassCastException.
                FontTextView text1 = ViewBindings.findChildViewById(rootView, id);
                if (text1 != null) {
                    // The root must be a LinearLayoutCompat for this cast to succeed.
                    return new KeepsakeImageNTextBinding((LinearLayoutCompat) rootView, icon, text1);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
