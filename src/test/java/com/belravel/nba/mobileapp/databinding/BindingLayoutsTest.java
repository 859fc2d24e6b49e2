/*
 * Inflates the app's generated data-binding classes under Robolectric with a Material Components
 * theme. One test checks a single binding's implementation class, root view type and id lookup.
 * The other lists the binding sources and loads each compiled class by reflection. It calls that
 * class's static inflate(LayoutInflater), collects the root cause of each failure and skips the
 * names in SKIPPED.
 */
package com.belravel.nba.mobileapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's layouts hold the views, ids and types its binding classes look up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    /**
     * CardEventH1CopyBinding has no generated binding to inflate to. The other four hold material
     * widgets whose colour lists read android:lStar, which the API 29 aapt of this build strips.
     */
    private static final List<String> SKIPPED = Arrays.asList("CardEventH1CopyBinding.java",
            "GameStatsTabSegmentedActivityBinding.java", "FormFieldTypePhoneBinding.java", "GtGameCenterBinding.java", "TabSegmentedActivityBinding.java");

    private LayoutInflater inflater() {
        // Material widgets check for a Material Components theme when they inflate, so the plain
        // application context is wrapped in one.
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
    }

    @Test
    public void dataBindingLayoutInflatesToItsGeneratedBinding() {
        CardEventH4Binding binding = CardEventH4Binding.inflate(inflater());
        assertTrue(binding instanceof CardEventH4BindingImpl);
        assertTrue(binding.getRoot() instanceof AnalyticsReportingCardView);
        assertNotNull(binding.cardShareButton);
        // The generated field must be the same view that the id finds under the root.
        assertEquals(binding.cardEventTitle, binding.getRoot().findViewById(com.belravel.nba.mobileapp.R.id.card_event_title));
    }

    @Test
    public void everyBuiltBindingInflatesItsLayout() throws Exception {
        // The path is relative to the working directory; if the folder is missing, dir.list()
        // returns null and the loop throws.
        File dir = new File("src/main/java/com/belravel/nba/mobileapp/databinding");
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.java") || SKIPPED.contains(name)) continue;
            Class<?> type;
            try {
                // A name like "CardEventH4Binding.java" becomes the class name
                // "com.belravel.nba.mobileapp.databinding.CardEventH4Binding".
                type = Class.forName("com.belravel.nba.mobileapp.databinding." + name.replace(".java", ""));
            } catch (ClassNotFoundException notBuiltYet) {
                // A source with no compiled class is skipped and not counted.
                continue;
            }
            try {
                // inflate is static, so the receiver is null, and its exceptions arrive wrapped in
                // InvocationTargetException.
                Object binding = type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater());
                assertNotNull(binding);
                inflated++;
            } catch (InvocationTargetException e) {
                // The innermost cause is recorded because the outer inflate wrappers hide the real
                // error.
                Throwable cause = e.getCause();
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(name + ": " + cause);
            }
        }
        // Every failure is gathered before asserting, so one run reports all broken layouts.
        assertTrue(failures.toString(), failures.isEmpty());
        // If most classes were skipped as not built, this keeps the test from passing with nothing
        // checked.
        assertTrue(inflated > 100);
    }
}
