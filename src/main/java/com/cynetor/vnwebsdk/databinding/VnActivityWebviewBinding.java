/*
 * Turns the inflated vn_activity_webview view tree into an object with typed fields for its views.
 * Both inflate overloads build the tree and then hand it to bind, which checks the required child
 * and either returns a binding or throws a NullPointerException naming the missing view's
 * resource.
 */
package com.cynetor.vnwebsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynetor.vnwebsdk.R;

public final class VnActivityWebviewBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Holds the same object as the root view, because bind casts rootView rather than searching
     * for a child.
     */
    public final ConstraintLayout linearLayout;

    public final FragmentContainerView webviewFragment;

    private VnActivityWebviewBinding(
            ConstraintLayout rootView,
            ConstraintLayout linearLayout,
            FragmentContainerView webviewFragment) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.webviewFragment = webviewFragment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VnActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VnActivityWebviewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with false still lets the inflater use it for layout params, but the
        // view is only added below when asked.
        View root = inflater.inflate(R.layout.vn_activity_webview, parent, false);
        // A caller asking to attach must pass a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VnActivityWebviewBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labelled block skips the return and reaches the error path, with id
        // holding the view that was not found.
        missingId: {
            // A root that is not a ConstraintLayout throws ClassCastException here.
            ConstraintLayout linearLayout = (ConstraintLayout) rootView;

            id = R.id.webviewFragment;
            FragmentContainerView webviewFragment = ViewBindings.findChildViewById(rootView, id);
            if (webviewFragment == null) {
                break missingId;
            }

            return new VnActivityWebviewBinding(
                    (ConstraintLayout) rootView,
                    linearLayout,
                    webviewFragment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
