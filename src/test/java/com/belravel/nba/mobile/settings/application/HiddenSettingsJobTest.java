/*
 * Follows the CMS sign-in flow behind the ADVANCED_SETTINGS link. The link resolves to
 * CMSAuthActivity, which starts a sign-in page whose query names the permission and a redirect
 * URL. The test builds the browser's return intent with a token, checks that the manifest routes
 * it back to CMSAuthActivity, and delivers it. It then expects HiddenSettingsActivity, whose
 * switch toggles static preview mode and whose logout reopens CMSAuthActivity outside the login
 * flow.
 */
package com.belravel.nba.mobile.settings.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Switch;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.cms.CMSAuthActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl;
import com.belravel.nba.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * ADVANCED_SETTINGS: the link opens the CMS sign-in page, the page's redirect comes back to
 * CMSAuthActivity, which opens the hidden settings, whose switch sets preview mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiddenSettingsJobTest {

    @Test
    public void signInOpensTheHiddenSettingsAndTheSwitchSetsPreview() {
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent cms = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/ADVANCED_SETTINGS"), host, URLResolver.LaunchType.DO_NOT_LAUNCH);
        ActivityController<CMSAuthActivity> controller = Robolectric.buildActivity(CMSAuthActivity.class, cms).setup();
        // The intent CMSAuthActivity started during setup; its data is the sign-in page URL.
        Uri page = shadowOf(controller.get()).getNextStartedActivity().getData();
        assertEquals("can_view_advanced_settings", page.getQueryParameter("permissionToCheck"));

        // The browser opens the page's redirect with the CMS token; the manifest sends it to CMSAuthActivity.
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getQueryParameter("redirectUrl") + "?token=t1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity matches the manifest's intent filters, so this fails if the redirect's
        // scheme or host is not registered for a BROWSABLE view.
        assertEquals(CMSAuthActivity.class.getName(), host.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
        // Delivered to the already created activity, as a second launch of the same activity would
        // be, rather than building a new one.
        controller.newIntent(callback);
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HiddenSettingsActivity.class.getName(), opened.getComponent().getClassName());

        HiddenSettingsActivity settings = Robolectric.buildActivity(HiddenSettingsActivity.class, opened).setup().get();
        Switch preview = settings.findViewById(R.id.hidden_settings_preview_switch);
        // Preview mode starts off; each click flips it, so two clicks must bring it back.
        assertFalse(preview.isChecked());
        preview.performClick();
        assertTrue(HiddenSettingsActivity.isInPreviewMode());
        preview.performClick();
        assertFalse(HiddenSettingsActivity.isInPreviewMode());

        settings.findViewById(R.id.cms_logout).performClick();
        Intent logout = shadowOf(settings).getNextStartedActivity();
        assertEquals(CMSAuthActivity.class.getName(), logout.getComponent().getClassName());
        // The default is true, so the check fails both when the extra is missing and when it is
        // set to true.
        assertFalse(logout.getBooleanExtra(CMSAuthActivity.EXTRA_AUTH_LOGIN_FLOW, true));
    }
}
