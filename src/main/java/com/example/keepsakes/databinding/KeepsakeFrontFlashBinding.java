/*
 * Binds a layout with no looked-up children: the binding holds only the FrameLayout root, so bind
 * needs no id checks and inflate simply inflates and wraps it.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.example.keepsakes.R;

public final class KeepsakeFrontFlashBinding implements ViewBinding {
    private final FrameLayout rootView;

    private KeepsakeFrontFlashBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static KeepsakeFrontFlashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KeepsakeFrontFlashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.keepsake_front_flash, parent, false);
        // Needs a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static KeepsakeFrontFlashBinding bind(View rootView) {
        // This null check takes the place of id lookups: null fails fast with the message
        // rootView, and a root that is not a FrameLayout fails the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new KeepsakeFrontFlashBinding((FrameLayout) rootView);
    }
}
