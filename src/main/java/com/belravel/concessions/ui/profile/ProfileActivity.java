/*
 * Builds a profile form in code: name, e-mail and phone fields, a save button, and buttons for
 * past orders and payment-method management. onCreate loads the stored profile once and fills the
 * fields. save sends all three fields as a new UserProfile and finishes only on a successful
 * response. Payment management first fetches the cart to choose the processor. Every request goes
 * into one CompositeDisposable, which is disposed in onDestroy.
 */
package com.belravel.concessions.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.Pages;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.UserProfile;
import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.UserProfileResponse;
import com.belravel.concessions.payment.PaymentManager;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.orders.PastOrdersActivity;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's name, e-mail and phone number, which the vendors use for the order; saved with the
 * server. Links to the past orders and to the stored payment methods.
 */
public class ProfileActivity extends BaseActivity {

    /**
     * Request code handed to the processor when it opens its management screen.
     */
    private static final int RC_PAYMENT_METHODS = 6604;

    private EditText mNameEditText;
    private EditText mEmailEditText;
    private EditText mPhoneEditText;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public static Intent buildIntent(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        // Each call appends its field to the layout, so these lines set the on-screen order: name,
        // e-mail, phone.
        mNameEditText = field(layout, R.string.com_belravel_concessions_ui_profile_name, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        mEmailEditText = field(layout, R.string.com_belravel_concessions_ui_profile_email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mPhoneEditText = field(layout, R.string.com_belravel_concessions_ui_profile_phone, InputType.TYPE_CLASS_PHONE);
        Button save = new Button(this);
        save.setText(R.string.com_belravel_concessions_ui_profile_save);
        save.setOnClickListener(v -> save());
        layout.addView(save);
        Button orders = new Button(this);
        orders.setText(R.string.com_belravel_concessions_ui_past_orders_title);
        orders.setOnClickListener(v -> startActivity(PastOrdersActivity.buildIntent(this)));
        layout.addView(orders);
        Button paymentMethods = new Button(this);
        paymentMethods.setText(R.string.com_belravel_concessions_ui_payment_methods);
        paymentMethods.setOnClickListener(v -> launchPaymentMethodManagement());
        layout.addView(paymentMethods);
        setContentView(layout);
        setTitle(getString(R.string.com_belravel_concessions_ui_profile_title));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Loaded in onCreate rather than onResume, so returning from past orders or payment
        // methods doesn't overwrite what the user typed.
        mDisposables.add(ConcessionsCoreManager.getInstance().getDataManager().getUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<UserProfileResponse>(this) {
                    @Override
                    public void onSuccess(UserProfileResponse response) {
                        UserProfile profile = response.getUserProfile();
                        // Without a profile, the fields stay empty and show only their hints.
                        if (profile == null) return;
                        mNameEditText.setText(profile.getName());
                        mEmailEditText.setText(profile.getEmail());
                        mPhoneEditText.setText(profile.getPhoneNumber());
                    }
                }));
    }

    private EditText field(LinearLayout layout, int hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        // Every field gets the text input class ORed with the given flag.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
        layout.addView(editText);
        return editText;
    }

    /**
     * The venue's first payment type names the processor, as at checkout; the processor opens its
     * own management screen.
     */
    private void launchPaymentMethodManagement() {
        mDisposables.add(ConcessionsCoreManager.getInstance().getDataManager().getCart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<CartResponse>(this) {
                    @Override
                    public void onSuccess(CartResponse response) {
                        // Without a venue or any payment types the tap does nothing.
                        if (response.getVenue() == null || response.getVenue().getPaymentTypes() == null
                                || response.getVenue().getPaymentTypes().isEmpty()) return;
                        // The first payment type decides the processor, and that processor opens
                        // its own screen.
                        PaymentManager.Factory.getPaymentProcessor(response.getVenue().getPaymentTypes().get(0))
                                .launchPaymentMethodManagement(ProfileActivity.this, RC_PAYMENT_METHODS);
                    }
                }));
    }

    private void save() {
        // A fresh profile carries all three fields every time; an empty field is sent as an empty
        // string.
        UserProfile profile = new UserProfile();
        profile.setName(mNameEditText.getText().toString());
        profile.setEmail(mEmailEditText.getText().toString());
        profile.setPhoneNumber(mPhoneEditText.getText().toString());
        mDisposables.add(ConcessionsCoreManager.getInstance().getDataManager().updateUserProfile(profile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
                    @Override
                    public void onSuccess(final GenericResponse response) {
                        UIUtils.handleGenericResponse(ProfileActivity.this, response, () -> {
                            // The screen closes only when the response reports success; otherwise
                            // the form stays open with the entered values.
                            if (response.isSuccessful()) finish();
                        }, getPage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the profile load, cart fetch or save still pending, so none of their callbacks
        // touch this destroyed activity.
        mDisposables.dispose();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just finishes, returning to the screen that opened the profile.
        finish();
        return true;
    }

    @Override
    public Page getPage() {
        return new Pages.SimplePage(Page.PageType.PROFILE, "");
    }
}
