/*
 * Wraps the vn_fragment_webview layout in a binding that exposes its toolbar and web view as
 * fields. inflate creates the view tree, adds it to the parent only when asked, and passes it to
 * bind. bind looks up the children in a fixed order and stops at the first missing one, so a
 * layout lacking both views reports only the toolbar.
 */
package com.cynetor.vnwebsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynetor.vnwebsdk.R;

public final class VnFragmentWebviewBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Toolbar toolbar;

    public final WebView webviewView;

    private VnFragmentWebviewBinding(
            ConstraintLayout rootView,
            Toolbar toolbar,
            WebView webviewView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webviewView = webviewView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VnFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VnFragmentWebviewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.vn_fragment_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VnFragmentWebviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The ID is assigned inside the call, so if this lookup fails, id is R.id.toolbar and
            // the exception names the toolbar.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id = R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            // This is reached only after the toolbar was found. On failure, id now holds
            // R.id.webviewView.
            WebView webviewView = ViewBindings.findChildViewById(rootView, id = R.id.webviewView);
            if (webviewView == null) {
                break missingId;
            }

            // The root is cast without any check, so a root that is not a ConstraintLayout throws
            // ClassCastException instead of the missing-view error.
            return new VnFragmentWebviewBinding((ConstraintLayout) rootView, toolbar, webviewView);
        }
        // Converts the numeric ID into its resource name so the error message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
