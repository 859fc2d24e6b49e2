/*
 * Binds the camera fragment layout, exposing its PreviewView and flash view as final fields after
 * checking that both exist. inflate creates the FrameLayout root and passes it to bind. bind
 * checks camera before flash and throws, naming the first absent id.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.keepsakes.R;

public final class KeepsakeCameraxFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final PreviewView camera;
    /**
     * Typed only as View, so any view class with the flash id satisfies the lookup.
     */
    public final View flash;
    private KeepsakeCameraxFragmentBinding(FrameLayout rootView, PreviewView camera, View flash) {
        this.rootView = rootView;
        this.camera = camera;
        this.flash = flash;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static KeepsakeCameraxFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KeepsakeCameraxFragmentBinding inflate(LayoutInflater inflater,
                                                         ViewGroup parent, boolean attachToParent) {
        // Attachment is handled separately so the inflated root, not the parent, reaches bind; a
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.keepsake_camerax_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static KeepsakeCameraxFragmentBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.camera;
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView != null) {
                id = R.id.flash;
                View flash = ViewBindings.findChildViewById(rootView, id);
                if (flash != null) {
                    // The root must be a FrameLayout, or this cast throws ClassCastException.
                    return new KeepsakeCameraxFragmentBinding((FrameLayout) rootView,
                                                     previewView,
                                                     flash);
                }
            }
        }
        // id still holds whichever of camera or flash failed, so the message names that one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
