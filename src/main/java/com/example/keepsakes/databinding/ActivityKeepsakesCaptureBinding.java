/*
 * Wraps the capture screen layout, activity_keepsakes_capture, and exposes its six required child
 * views as final fields. The inflate overloads create the root view and pass it to bind. bind
 * looks up every child by id and either builds the binding or throws, naming the first id it could
 * not find. A caller therefore gets either a fully populated binding, with no null field, or an
 * exception.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.keepsakes.R;
import com.belravel.common.android.ui.fonts.FontTextView;

public final class ActivityKeepsakesCaptureBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the passed view to ConstraintLayout, so a root of another
     * type throws ClassCastException.
     */
    private final ConstraintLayout rootView;
    public final FragmentContainerView cameraView;
    public final ImageView captureButton;
    public final ImageView filterPreview;
    public final RecyclerView filters;
    public final ImageView selectedImage;
    public final FontTextView tapToCustomize;

    private ActivityKeepsakesCaptureBinding(ConstraintLayout rootView,
                                            FragmentContainerView cameraView,
                                            ImageView captureButton,
                                            ImageView filterPreview,
                                            RecyclerView filters,
                                            ImageView selectedImage,
                                            FontTextView tapToCustomize){
        this.rootView = rootView;
        this.cameraView = cameraView;
        this.captureButton = captureButton;
        this.filterPreview = filterPreview;
        this.filters = filters;
        this.selectedImage = selectedImage;
        this.tapToCustomize = tapToCustomize;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static ActivityKeepsakesCaptureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityKeepsakesCaptureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can build matching layout params. Attaching is
        // done by hand below so that bind receives the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.activity_keepsakes_capture, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityKeepsakesCaptureBinding bind(View rootView) {
        int id;
        // Any failed lookup falls out of this labeled block to the error path, with id still
        // holding the id that failed; only the innermost success returns.
        missingId:
        {
            // Lookups run in a fixed order, so when several views are absent the exception names
            // the first in this order; a layout lacking both filters and selected_image reports
            // filters.
            id = R.id.camera_view;
            FragmentContainerView cameraView = ViewBindings.findChildViewById(rootView, id);
            if (cameraView != null) {
                id = R.id.capture_button;
                ImageView captureButton = ViewBindings.findChildViewById(rootView, id);
                if (captureButton != null) {
                    id = R.id.filter_preview;
                    ImageView filterPreview = ViewBindings.findChildViewById(rootView, id);
                    if (filterPreview != null) {
                        id = R.id.filters;
                        RecyclerView filters = ViewBindings.findChildViewById(rootView, id);
                        if (filters != null) {
                            id = R.id.selected_image;
                            ImageView selectedImage = ViewBindings.findChildViewById(rootView, id);
                            if (selectedImage != null) {
                                id = R.id.tap_to_customize;
                                FontTextView tapToCustomize = ViewBindings.findChildViewById(rootView, id);
                                if (tapToCustomize != null) {
                                    return new ActivityKeepsakesCaptureBinding((ConstraintLayout) rootView,
                                            cameraView,
                                            captureButton,
                                            filterPreview,
                                            filters,
                                            selectedImage,
                                            tapToCustomize);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package-qualified name of the missing id, which is appended to
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
