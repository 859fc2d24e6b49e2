package com.belravel.common.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belravel.common.android.network.OkConnectionFactory;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;

/**
 * Helpers shared by the app's tests: waiting on the main looper for work that finishes on other
 * threads, and pointing the app's HTTP client at a stand-in.
 */
public final class TestSupport {

    /** Real time a wait may take: CI's machine is about twice as slow as a developer's. */
    private static final long TIMEOUT_MILLIS = 20_000;

    private TestSupport() {}

    /**
     * Runs the main looper's due tasks until the condition holds, 20 s at most, then fails naming
     * what it waited for. The looper's clock is held, so timers and delayed posts fire only when a test moves it.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(() -> what, Duration.ZERO, condition);
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor("the condition", condition);
    }

    /** The same, moving the main looper's clock on by step each round (players, frames, delays). */
    public static void waitFor(String what, Duration step, BooleanSupplier condition) {
        waitFor(() -> what, step, condition);
    }

    public static void waitFor(Supplier<String> what, Duration step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            if (step.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what.get());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Puts the client in the app's connection factory's place (null: the factory builds its own
     * again). The app's start fetches on a background thread, whose first call builds the factory's
     * client under the factory's lock: the swap takes the same lock so that build can't land after it.
     */
    public static void useHttpClient(OkHttpClient client) {
        synchronized (OkConnectionFactory.class) {
            try {
                java.lang.reflect.Field field = OkConnectionFactory.class.getDeclaredField("sInstance");
                field.setAccessible(true);
                field.set(null, client);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
