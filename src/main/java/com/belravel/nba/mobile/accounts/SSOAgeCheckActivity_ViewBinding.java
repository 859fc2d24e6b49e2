/*
 * Binds the age-check activity's layout, date picker, submit button and description to its fields
 * and routes submit clicks to submitClick; unbind clears the fields and the click listener, and
 * may be called only once.
 */
package com.belravel.nba.mobile.accounts;

import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.rockets.R;

public class SSOAgeCheckActivity_ViewBinding implements Unbinder {
  private SSOAgeCheckActivity target;

  private View submitView;

  @UiThread
  public SSOAgeCheckActivity_ViewBinding(SSOAgeCheckActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SSOAgeCheckActivity_ViewBinding(final SSOAgeCheckActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent or the view has the wrong type, so a layout
    // change fails at bind time.
    target.birthdayLayout = Utils.findRequiredViewAsType(source, R.id.sso_age_gate_enter_birthdate_layout, "field 'birthdayLayout'", LinearLayout.class);
    target.datepicker = Utils.findRequiredViewAsType(source, R.id.sso_age_gate_date_picker, "field 'datepicker'", DatePicker.class);
    view = Utils.findRequiredView(source, R.id.button_text, "field 'submit' and method 'submitClick'");
    target.submit = Utils.castView(view, R.id.button_text, "field 'submit'", TextView.class);
    // Kept so unbind can remove the listener after the target field is cleared.
    submitView = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so submitClick is
    // not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick();
      }
    });
    target.description = Utils.findRequiredViewAsType(source, R.id.sso_age_gate_description, "field 'description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SSOAgeCheckActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.birthdayLayout = null;
    target.datepicker = null;
    target.submit = null;
    target.description = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
