/*
 * Drives LoyaltySignUpActivity under Robolectric with a BELRAVEL_REGISTER workflow built by hand,
 * whose "register" step lists the form fields and one "create" button, and checks the result
 * through BelravelAccountManager. Each test first points YC_AUTH_BASE_URL at the server base from
 * StandIn.start plus "/sso", then signs out, so account state left by an earlier test cannot leak
 * in. A test fills the form by typing into the rows the activity inflates into its field frame,
 * then clicks the first child of the button frame. The tests that succeed poll the main looper
 * until the activity finishes, while the required-field test idles it once and expects nothing to
 * change.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belravel.common.android.model.WorkflowType;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.LoyaltySignUpActivity;
import com.belravel.nba.mobile.start.StandIn;
import com.belravel.nba.mobile.start.StandInUrls;
import com.belravel.nba.rockets.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The loyalty sign-up form is built from its workflow's "register" step; a filled form registers the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = StandInUrls.class)
public class LoyaltySignUpJobTest {
    /**
     * Server base URL that all tests share. It is set once in startStandIn before any test runs,
     * and each test appends "/sso" to it for the account manager.
     */
    private static String base;

    /**
     * Runs once per class, so every test talks to the same server, which is started from the
     * stubs/server/data directory.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        base = StandIn.start(new File("stubs/server/data"));
    }

    /**
     * Builds a form field whose label equals its key. profileKey is the per-field value each test
     * supplies, such as "email" or "zip", and isRequired marks whether the form may be sent with
     * that field empty.
     */
    private static SSOConfigData.FormField field(String key, String profileKey, boolean required) {
        SSOConfigData.FormField field = new SSOConfigData.FormField();
        field.key = key;
        field.label = key;
        field.profileKey = profileKey;
        field.isRequired = required;
        return field;
    }

    @Test
    public void filledFormRegistersTheAccount() throws Exception {
        // Set before the activity is built so that registration goes to this base. The field is
        // static, so the value also stays in place for later tests.
        BelravelAccountManager.YC_AUTH_BASE_URL = base + "/sso";
        // Signing out first means the final isUserAuthenticated check can pass only through this
        // test's own registration.
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());

        SSOConfigData.WorkflowStepConfig step = new SSOConfigData.WorkflowStepConfig();
        step.title = "Join the club";
        // Each field goes into both the ordered fieldList and the key-indexed fields map. The test
        // expects the rows to follow fieldList order, so child 0 is the email row, child 1 the
        // password row and child 2 the zip row.
        for (SSOConfigData.FormField f : new SSOConfigData.FormField[]{
                field("Email Address", "email", true), field("Password", "password", true), field("Zip Code", "zip", true)}) {
            step.fieldList.add(f);
            step.fields.put(f.key, f);
        }
        SSOConfigData.WorkflowButton create = new SSOConfigData.WorkflowButton();
        create.label = "Join";
        // Only one button is added, and the test later clicks the first child of the button frame,
        // expecting it to be this button.
        step.buttons.put("create", create);
        SSOConfigData.Workflow workflow = new SSOConfigData.Workflow();
        workflow.type = WorkflowType.BELRAVEL_REGISTER;
        // The activity reads the form from the step stored under the key "register" in the
        // workflow passed as EXTRA_WORKFLOW_CONFIG.
        workflow.steps.put("register", step);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoyaltySignUpActivity.class)
                .putExtra(LoyaltySignUpActivity.EXTRA_WORKFLOW_CONFIG, workflow);
        // setup() drives the activity through create, start and resume, so the form rows exist
        // before findViewById is called.
        LoyaltySignUpActivity activity = Robolectric.buildActivity(LoyaltySignUpActivity.class, intent).setup().get();
        LinearLayout fields = activity.findViewById(R.id.loyalty_signup_info_frame);
        // One row is inflated per field in fieldList, so three fields give three children.
        assertEquals(3, fields.getChildCount());
        ((EditText) fields.getChildAt(0).findViewById(R.id.loyalty_signup_field_input)).setText("join.club@mail.example");
        ((EditText) fields.getChildAt(1).findViewById(R.id.loyalty_signup_field_input)).setText("Passw0rdX");
        ((EditText) fields.getChildAt(2).findViewById(R.id.loyalty_signup_field_input)).setText("77002");
        // The button rows live in a separate frame from the field rows.
        LinearLayout buttons = activity.findViewById(R.id.loyalty_signup_button_frame);
        buttons.getChildAt(0).performClick();

        // Registration answers asynchronously. The loop sleeps 25 ms and then drains the main
        // looper, up to 400 times (about 10 seconds), and stops as soon as the activity finishes.
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Finishing is not enough on its own; the account manager must also report a signed-in
        // user.
        assertTrue("the screen closes once registered", activity.isFinishing());
        assertTrue(BelravelAccountManager.isUserAuthenticated());
    }

    @Test
    public void namesTypedInTheNameRowRegisterTheAccount() throws Exception {
        BelravelAccountManager.YC_AUTH_BASE_URL = base + "/sso";
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        SSOConfigData.WorkflowStepConfig step = new SSOConfigData.WorkflowStepConfig();
        // Besides email and password, this step has first and last name fields. The names are
        // typed into the dedicated first and last name inputs rather than into rows 2 and 3, so
        // the test checks that those inputs feed the registration.
        for (SSOConfigData.FormField f : new SSOConfigData.FormField[]{field("Email Address", "email", true),
                field("Password", "password", true), field("First Name", "first", true), field("Last Name", "last", true)}) {
            step.fieldList.add(f);
            step.fields.put(f.key, f);
        }
        // A button with no label still gives the button frame a clickable first child.
        step.buttons.put("create", new SSOConfigData.WorkflowButton());
        SSOConfigData.Workflow workflow = new SSOConfigData.Workflow();
        workflow.type = WorkflowType.BELRAVEL_REGISTER;
        workflow.steps.put("register", step);

        LoyaltySignUpActivity activity = Robolectric.buildActivity(LoyaltySignUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoyaltySignUpActivity.class)
                        .putExtra(LoyaltySignUpActivity.EXTRA_WORKFLOW_CONFIG, workflow)).setup().get();
        // Only rows 0 and 1 are typed into; they hold email and password in fieldList order.
        LinearLayout fields = activity.findViewById(R.id.loyalty_signup_info_frame);
        ((EditText) fields.getChildAt(0).findViewById(R.id.loyalty_signup_field_input)).setText("names.club@mail.example");
        ((EditText) fields.getChildAt(1).findViewById(R.id.loyalty_signup_field_input)).setText("Passw0rdX");
        ((EditText) activity.findViewById(R.id.loyalty_signup_first_name)).setText("Ava");
        ((EditText) activity.findViewById(R.id.loyalty_signup_last_name)).setText("Lee");
        ((LinearLayout) activity.findViewById(R.id.loyalty_signup_button_frame)).getChildAt(0).performClick();

        // Uses the same poll as the first test: up to 400 rounds of a 25 ms sleep followed by a
        // looper drain.
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the screen closes once registered", activity.isFinishing());
        assertTrue(BelravelAccountManager.isUserAuthenticated());
    }

    @Test
    public void formWithoutItsRequiredFieldIsNotSent() {
        BelravelAccountManager.YC_AUTH_BASE_URL = base + "/sso";
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        SSOConfigData.WorkflowStepConfig step = new SSOConfigData.WorkflowStepConfig();
        // The step has a single required zip field, which is left empty, so the click should be
        // refused before any account is created.
        SSOConfigData.FormField zip = field("Zip Code", "zip", true);
        step.fieldList.add(zip);
        step.fields.put(zip.key, zip);
        step.buttons.put("create", new SSOConfigData.WorkflowButton());
        SSOConfigData.Workflow workflow = new SSOConfigData.Workflow();
        workflow.type = WorkflowType.BELRAVEL_REGISTER;
        workflow.steps.put("register", step);

        LoyaltySignUpActivity activity = Robolectric.buildActivity(LoyaltySignUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoyaltySignUpActivity.class)
                        .putExtra(LoyaltySignUpActivity.EXTRA_WORKFLOW_CONFIG, workflow)).setup().get();
        ((LinearLayout) activity.findViewById(R.id.loyalty_signup_button_frame)).getChildAt(0).performClick();
        // One idle runs whatever the click posted. No wait is needed because the test expects the
        // refusal to happen locally.
        ShadowLooper.idleMainLooper();
        // The screen staying open and the user staying signed out both show that the empty
        // required field stopped registration.
        assertFalse(activity.isFinishing());
        assertFalse(BelravelAccountManager.isUserAuthenticated());
    }
}
