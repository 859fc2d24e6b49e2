/*
 * Wraps the edit screen layout, activity_keepsakes_edit, looking up six required children and
 * exposing them as final fields. The inflate overloads inflate the root and pass it to bind, which
 * checks each id in order and throws naming the first one absent. The delete button is not a plain
 * view field. bind finds its view and wraps it in a KeepsakeRoundButtonBinding, so that nested
 * binding's own rules apply to it.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.keepsakes.R;
import com.example.keepsakes.edit.dragnDrop.DragNDropLayout;

public final class ActivityKeepsakesEditBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final CheckBox addSticker;
    public final ImageView cameraImage;
    /**
     * Nested binding for the round-button layout; its root and icon refer to the same ImageView.
     */
    public final KeepsakeRoundButtonBinding deleteButton;
    public final DragNDropLayout editParent;
    public final ImageView filterImage;
    public final FrameLayout keepsakeParent;

    private ActivityKeepsakesEditBinding(ConstraintLayout rootView,
                                         CheckBox addSticker,
                                         ImageView cameraImage,
                                         KeepsakeRoundButtonBinding deleteButton,
                                         DragNDropLayout editParent,
                                         ImageView filterImage,
                                         FrameLayout keepsakeParent) {
        this.rootView = rootView;
        this.addSticker = addSticker;
        this.cameraImage = cameraImage;
        this.deleteButton = deleteButton;
        this.editParent = editParent;
        this.filterImage = filterImage;
        this.keepsakeParent = keepsakeParent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root gets no container layout params and is not attached.
     */
    public static ActivityKeepsakesEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityKeepsakesEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is done by hand after inflating so that bind receives the inflated root
        // rather than the parent that LayoutInflater returns when it attaches.
        View root = inflater.inflate(R.layout.activity_keepsakes_edit, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityKeepsakesEditBinding bind(View rootView) {
        int id;
        // Each failed null check falls out of this labeled block to the error path, leaving id set
        // to the view that was missing.
        missingId:
        {
            id = R.id.add_sticker;
            CheckBox addSticker = ViewBindings.findChildViewById(rootView, id);
            if (addSticker != null) {
                id = R.id.camera_image;
                ImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
                if (cameraImage != null) {
                    id = R.id.delete_button;
                    // Looked up as a plain View because it is handed to
                    // KeepsakeRoundButtonBinding.bind, which casts it to ImageView. A view with
                    // this id of another type throws ClassCastException rather than the
                    // missing-view exception.
                    View viewdeleteButton = ViewBindings.findChildViewById(rootView, id);
                    if (viewdeleteButton != null) {
                        KeepsakeRoundButtonBinding deleteButton = KeepsakeRoundButtonBinding.bind(viewdeleteButton);
                        id = R.id.editParent;
                        DragNDropLayout editParent = ViewBindings.findChildViewById(rootView, id);
                        if (editParent != null) {
                            id = R.id.filter_image;
                            ImageView filterImage = ViewBindings.findChildViewById(rootView, id);
                            if (filterImage != null) {
                                id = R.id.keepsakeParent;
                                FrameLayout keepsakeParent = ViewBindings.findChildViewById(rootView, id);
                                if (keepsakeParent != null) {
                                    // The root is cast to ConstraintLayout, so an inflated root of
                                    // another type fails here with ClassCastException.
                                    return new ActivityKeepsakesEditBinding((ConstraintLayout) rootView,
                                            addSticker,
                                            cameraImage,
                                            deleteButton,
                                            editParent,
                                            filterImage,
                                            keepsakeParent);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its qualified resource name for the message; when only
        // keepsakeParent is absent, the message names keepsakeParent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
