/*
 * Binds activity_waiver_description, a ScrollView screen holding the waiver subtitle and
 * description, an opt-in group, a signature label, a SignaturePad from the gcacace signature-pad
 * library, and clear and submit controls typed as TextViews. Both inflate overloads create the
 * views and delegate to bind. bind resolves the seven children by id and either returns a holder
 * with all of them or throws, naming the first one it could not find. Callers reach the root
 * through getRoot and the children through the public final fields.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.belravel.nba.mobileapp.R;

public final class ActivityWaiverDescriptionBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView signatureClearButton;

    @NonNull
    public final TextView signatureSubmitButton;

    @NonNull
    public final TextView waiverDescription;

    @NonNull
    public final LinearLayout waiverOptinGroup;

    @NonNull
    public final TextView waiverSignatureLabel;

    /**
     * A custom view class from an external library; the layout must declare this class under this
     * id, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SignaturePad waiverSignaturePad;

    @NonNull
    public final TextView waiverSubtitle;

    /**
     * Private, so a holder is only built by bind after every lookup has returned non-null.
     */
    private ActivityWaiverDescriptionBinding(@NonNull ScrollView rootView,
                                             @NonNull TextView signatureClearButton,
                                             @NonNull TextView signatureSubmitButton,
                                             @NonNull TextView waiverDescription,
                                             @NonNull LinearLayout waiverOptinGroup,
                                             @NonNull TextView waiverSignatureLabel,
                                             @NonNull SignaturePad waiverSignaturePad,
                                             @NonNull TextView waiverSubtitle) {
        this.rootView = rootView;
        this.signatureClearButton = signatureClearButton;
        this.signatureSubmitButton = signatureSubmitButton;
        this.waiverDescription = waiverDescription;
        this.waiverOptinGroup = waiverOptinGroup;
        this.waiverSignatureLabel = waiverSignatureLabel;
        this.waiverSignaturePad = waiverSignaturePad;
        this.waiverSubtitle = waiverSubtitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWaiverDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no layout parameters from
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWaiverDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // parent only supplies layout parameters here; addView below attaches the root and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_waiver_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWaiverDescriptionBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so it names the failing view after a break. For
        // example, if waiver_optin_group is absent, the clear button, submit button and
        // description are found, id is R.id.waiver_optin_group, and that name is reported.
        int id;
        // Any break out of this labeled block skips the constructor and reaches the exception
        // below; completing all seven lookups returns from inside.
        missingId: {
            id = R.id.signature_clear_button;
            TextView signatureClearButton = ViewBindings.findChildViewById(rootView, id);
            if (signatureClearButton == null) {
                break missingId;
            }

            id = R.id.signature_submit_button;
            TextView signatureSubmitButton = ViewBindings.findChildViewById(rootView, id);
            if (signatureSubmitButton == null) {
                break missingId;
            }

            id = R.id.waiver_description;
            TextView waiverDescription = ViewBindings.findChildViewById(rootView, id);
            if (waiverDescription == null) {
                break missingId;
            }

            id = R.id.waiver_optin_group;
            LinearLayout waiverOptinGroup = ViewBindings.findChildViewById(rootView, id);
            if (waiverOptinGroup == null) {
                break missingId;
            }

            id = R.id.waiver_signature_label;
            TextView waiverSignatureLabel = ViewBindings.findChildViewById(rootView, id);
            if (waiverSignatureLabel == null) {
                break missingId;
            }

            id = R.id.waiver_signature_pad;
            SignaturePad waiverSignaturePad = ViewBindings.findChildViewById(rootView, id);
            if (waiverSignaturePad == null) {
                break missingId;
            }

            id = R.id.waiver_subtitle;
            TextView waiverSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (waiverSubtitle == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind is given a view that is not a
            // ScrollView.
            return new ActivityWaiverDescriptionBinding((ScrollView) rootView, signatureClearButton,
                    signatureSubmitButton, waiverDescription, waiverOptinGroup, waiverSignatureLabel,
                    waiverSignaturePad, waiverSubtitle);
        }
        // getResourceName maps the numeric id to its resource name so the message identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
