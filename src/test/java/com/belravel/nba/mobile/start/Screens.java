package com.belravel.nba.mobile.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
    private Screens() {
    }

    /** Runs the main looper until the condition holds or the time runs out; true if it held. */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // the main looper's clock moves on with the wall clock, so animations and delays run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(50);
        }
    }

    /** Lets background work and the main looper settle for a while. */
    public static void settle(long millis) throws Exception {
        idleUntil(() -> false, millis);
    }

    /** Creates, starts and resumes the activity of the intent. */
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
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

    /** The texts the screen shows, in layout order (visible TextViews with text). */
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
