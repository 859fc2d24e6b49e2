/*
 * Boots the full application class under Robolectric with the StandInUrls shadow, against a server
 * that StandIn.start serves from the sample data folder, and walks one member's account path in a
 * single test. Screens helpers carry the steps: a link or tap starts a screen, follow picks it up
 * from its parent, and idleUntil waits for sign-in state or a dialog message. fill, click and
 * message type credentials, press the landing button tagged with a workflow type, and read the
 * front dialog's text. Login and register results are handed back to the screen that opened them
 * with receiveResult.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.YCRegisterAccountActivity;
import com.belravel.nba.mobile.application.RocketsApplication;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.start.Screens;
import com.belravel.nba.mobile.start.StandIn;
import com.belravel.nba.mobile.start.StandInUrls;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The app's own account from the start (the sample data's SSO stand-in): LINKED_ACCOUNTS shows the
 * link screen, a member signs in through a gated side menu entry's landing page (a wrong password
 * refused), and a new member signs up through AUTH_SIGNUP and, signed out, through the landing's Join
 * (an e-mail that exists refused). One test: the app boots once a JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RocketsApplication.class, shadows = StandInUrls.class)
public class AccountStartJobTest {
    /**
     * Runs once before the test. The path is made absolute against the working directory at that
     * moment, before the app starts.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.start(new File("stubs/server/data").getAbsoluteFile());
    }

    /**
     * Returns the screen, so callers can chain the tap on its button.
     */
    private static Activity fill(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.input_email)).setText(email);
        ((EditText) screen.findViewById(R.id.input_passwd)).setText(password);
        return screen;
    }

    /** Clicks the landing's button of the workflow. */
    private static void click(Activity landing, WorkflowType type) {
        LinearLayout buttons = landing.findViewById(R.id.button_frame);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Object tag = buttons.getChildAt(i).getTag();
            // Every child whose tag is an AuthButton of the given type is clicked. Untagged
            // children are skipped, and if none match, nothing is clicked.
            if (tag instanceof SSOConfigData.AuthButton && ((SSOConfigData.AuthButton) tag).type == type) buttons.getChildAt(i).performClick();
        }
    }

    /** The message of the dialog in front, or null. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields null when no dialog has been shown, the latest one is not showing, or it has no
        // android.R.id.message view, so a poll keeps comparing until the expected text shows.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void theLinkScreenSignInAndSignUpFromTheStart() throws Exception {
        Screens.settle(3000);
        // The home screen reached after skipping onboarding; the later links are resolved from it.
        Activity home = Screens.skipOnboarding(Screens.start(3000), 3000);
        // Waits up to five seconds for the SSO configuration before opening any account screen.
        assertTrue(Screens.idleUntil(() -> BelravelAccountManager.getSSOConfig() != null, 5000));

        // Without a launch type the resolver starts the screen itself, and follow then takes the
        // activity started from home.
        YCUrlResolver.get().resolveUrl("yc://feature/LINKED_ACCOUNTS", home);
        Activity links = Screens.follow(home, 2000);
        assertEquals(LinkAccountActivity.class, links.getClass());
        assertTrue(Screens.texts(links).contains("Tickets account"));

        ExpandableNavigationMenu menu = home.findViewById(R.id.side_menu);
        // The side menu fills asynchronously. The wait holds until all five entries are there, the
        // fifth (index 4) being the gated Members entry.
        assertTrue(Screens.idleUntil(() -> menu.getEntries().size() == 5, 5000));
        assertEquals("Members", menu.getEntries().get(4).title);
        // Position and id are both 4, the Members entry; no view is passed.
        menu.performItemClick(null, 4, 4);
        Activity landing = Screens.follow(home, 2000);
        assertEquals(SSOLandingActivity.class, landing.getClass());

        click(landing, WorkflowType.BELRAVEL_LOGIN);
        Activity login = Screens.follow(landing, 2000);
        assertEquals(YCLoginActivity.class, login.getClass());

        fill(login, "fan@example.com", "wrong").findViewById(R.id.login_button).performClick();
        // The refused password shows a dialog and leaves the member signed out.
        assertTrue(Screens.idleUntil(() -> "The email or password is incorrect".equals(message()), 5000));
        assertFalse(BelravelAccountManager.isUserAuthenticated());
        // Dismissing the dialog makes message() return null again, so the next check cannot match
        // the old dialog.
        ShadowDialog.getLatestDialog().dismiss();

        fill(login, "fan@example.com", "rockets123").findViewById(R.id.login_button).performClick();
        assertTrue(Screens.idleUntil(login::isFinishing, 5000));
        assertTrue(BelravelAccountManager.isUserAuthenticated());
        // The request Intent names the login screen so the shadow can match it to the landing's
        // earlier start. The login's own result code and data are passed on.
        shadowOf(landing).receiveResult(new Intent(landing, YCLoginActivity.class), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // After sign-in, the landing goes on to the gated entry's MediaActivity.
        assertEquals(MediaActivity.class, Screens.follow(landing, 2000).getClass());

        // The signed-in member's id is kept, to show the sign-up below switches to a different
        // account.
        String member = BelravelAccountManager.getYinzId();
        YCUrlResolver.get().resolveUrl("yc://feature/AUTH_SIGNUP", home);
        Activity register = Screens.follow(home, 2000);
        assertEquals(YCRegisterAccountActivity.class, register.getClass());

        fill(register, "new.fan@example.com", "s3cret").findViewById(R.id.register_button).performClick();
        assertTrue(Screens.idleUntil(register::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // A successful sign-up signs the new account in, so the id changes.
        assertNotEquals("the new member's account is signed in", member, BelravelAccountManager.getYinzId());

        // Signing out makes the same menu entry open the gate that offers Join.
        BelravelAccountManager.logoutSync(home);
        menu.performItemClick(null, 4, 4);
        Activity gate = Screens.follow(home, 2000);
        assertTrue(Screens.texts(gate).contains("Join"));
        click(gate, WorkflowType.BELRAVEL_REGISTER);
        Activity join = Screens.follow(gate, 2000);
        assertEquals(YCRegisterAccountActivity.class, join.getClass());
        // The signed-in member's e-mail already has an account, so this sign-up is refused with a
        // dialog and the member stays signed out.
        fill(join, "fan@example.com", "s3cret").findViewById(R.id.register_button).performClick();
        assertTrue(Screens.idleUntil(() -> "An account with this email already exists".equals(message()), 5000));
        assertFalse(BelravelAccountManager.isUserAuthenticated());
        ShadowDialog.getLatestDialog().dismiss();
        fill(join, "joined.fan@example.com", "s3cret").findViewById(R.id.register_button).performClick();
        assertTrue(Screens.idleUntil(join::isFinishing, 5000));
        assertTrue(BelravelAccountManager.isUserAuthenticated());
        // As with the login above, the register screen's result is handed to the gate, which then
        // opens the gated entry.
        shadowOf(gate).receiveResult(new Intent(gate, YCRegisterAccountActivity.class), shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
        assertEquals(MediaActivity.class, Screens.follow(gate, 2000).getClass());
    }
}
