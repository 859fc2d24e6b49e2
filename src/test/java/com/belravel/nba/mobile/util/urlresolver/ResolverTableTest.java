package com.belravel.nba.mobile.util.urlresolver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.rockets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The resolver table the app registers: every feature key gives an Intent, every action key runs. */
@RunWith(RobolectricTestRunner.class)
public class ResolverTableTest {
    /** Features that act instead of returning a screen: the gates resolve their allow or deny link, the browser opens its tab. */
    private static final Set<String> ACTING_FEATURES = new HashSet<>(Arrays.asList(
            "AUTH_GATE", "AUTH_INFO_GATE", "AUTH_SIGNUP", "CMS_GATE", "CHROME", "INTERNAL_BROWSER", "NO_OP"));

    @Test
    public void everyRegisteredKeyResolves() {
        YCUrlResolver<?> resolver = YCUrlResolver.get();
        // links are resolved from the app's screens (AppCompat activities, as the alert's dialog needs)
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class);
        screen.get().setTheme(R.style.AppTheme);
        Activity activity = screen.setup().get();
        String params = "?id=1&path=%2Fcards%2Fp&title=T&url=https%3A%2F%2Fx.test";
        List<String> failed = new ArrayList<>();
        for (String key : new TreeSet<>(resolver.featureMap.keySet())) {
            if (key.equals("CRASH")) continue; // the crash link throws on purpose
            try {
                Intent intent = resolver.resolveUrl(new YCUrl("yc://feature/" + key + params), activity, URLResolver.LaunchType.DO_NOT_LAUNCH);
                boolean opens = intent != null && (intent.getComponent() != null || intent.getAction() != null);
                if (!opens && !ACTING_FEATURES.contains(key)) failed.add("feature " + key + ": no intent");
            } catch (RuntimeException e) {
                failed.add("feature " + key + ": " + e);
            }
        }
        for (String key : new TreeSet<>(resolver.actionMap.keySet())) {
            if (key.equals("CRASH")) continue;
            try {
                resolver.resolveUrl(new YCUrl("yc://action/" + key + params), activity, URLResolver.LaunchType.DO_NOT_LAUNCH);
            } catch (RuntimeException e) {
                failed.add("action " + key + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}
