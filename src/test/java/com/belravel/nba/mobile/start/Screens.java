package com.belravel.nba.mobile.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.belravel.nba.rockets.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app the way Android would under Robolectric: waits for the main looper and the
 * background loads, starts the activities the app asks for, and reads what a screen shows.
 */
public final class Screens {
    /** The activities started so far; a Compose screen among them is laid out as the display would. */
    private static final List<Activity> launched = new ArrayList<>();

    private Screens() {
    }

    /** Runs the main looper until the condition holds or the time runs out; true if it held. */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        // frames wait for the clock, as on a display: an endless animation (a spinner) then runs a frame per
        // 16 ms of it, where by itself each frame moved the clock on and the looper never went idle
        ShadowChoreographer.setPaused(true);
        while (true) {
            // the main looper's clock moves on with the wall clock, so animations and delays run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Compose lays out a change only when asked on this host
            for (Activity activity : launched) {
                if (!activity.isDestroyed()) layoutCompose(activity.getWindow().getDecorView());
            }
            if (condition.call()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(50);
        }
    }

    private static void layoutCompose(View view) {
        if (view instanceof ViewRootForTest && ((ViewRootForTest) view).getHasPendingMeasureOrLayout()) view.requestLayout();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) layoutCompose(group.getChildAt(i));
        }
    }

    /** Lets background work and the main looper settle for a while. */
    public static void settle(long millis) throws Exception {
        idleUntil(() -> false, millis);
    }

    /** Starts the app's launcher activity and follows what it opens; returns the screen in front. */
    public static Activity start(long settleMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's content providers when the app's process starts; Robolectric leaves them out
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        return follow(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), settleMillis);
    }

    /** Ends a first start's onboarding by its skip, as a user would; returns the screen it opens (the home screen). */
    public static Activity skipOnboarding(Activity onboarding, long settleMillis) throws Exception {
        onboarding.findViewById(R.id.modern_onboarding_skip).performClick();
        return follow(onboarding, settleMillis);
    }

    /** Creates, starts and resumes the activity of the intent. */
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        launched.add(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Follows the activities the app starts from the given one (as Android would start them),
     * until none is started or the screen finishes no more; returns the one in front.
     */
    public static Activity follow(Activity activity, long settleMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity front = activity;
        for (int hop = 0; hop < 8; hop++) {
            settle(settleMillis);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && front != null) next = shadowOf(front).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            front = launch(next);
        }
        return front;
    }

    /** The texts the screen shows, in layout order (visible TextViews with text, and Compose texts). */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof RootForTest) {
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(((RootForTest) view).getSemanticsOwner(), false, true)) {
                List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
                if (text == null) continue;
                for (AnnotatedString part : text) {
                    if (part.getText().trim().length() > 0) texts.add(part.getText().trim());
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /**
     * Draws one frame of the screen, as the display would: views that animate by scrolling (a
     * drawer sliding in) move on when they are drawn.
     */
    public static void drawFrame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Draws the screen (Robolectric's native graphics) into a PNG file. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
