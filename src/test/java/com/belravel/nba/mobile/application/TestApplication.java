package com.belravel.nba.mobile.application;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.home.recycler.CardsViewHolderFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The manifest's Application for the tests (robolectric.properties). Robolectric makes a new
 * Application for each test, while the JVM (one per test class) keeps the card factory and the push
 * interceptors that the previous test's Application filled; a process starts with them empty, so
 * they are emptied here before the real onCreate registers them again.
 */
public class TestApplication extends NBAMobileApplication {
    private static Integer firstViewType;

    @Override
    public void onCreate() {
        try {
            for (Field field : CardsViewHolderFactory.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() == CardsViewHolderFactory.class) continue;
                field.setAccessible(true);
                if (field.getType() == int.class && !Modifier.isFinal(field.getModifiers())) {
                    if (firstViewType == null) firstViewType = field.getInt(null);
                    else field.setInt(null, firstViewType);
                } else if (!field.getType().isPrimitive() && field.getType() != String.class) {
                    field.getType().getMethod("clear").invoke(field.get(null));
                }
            }
            Field interceptors = BetterC2DMManager.class.getDeclaredField("interceptors");
            interceptors.setAccessible(true);
            ((java.util.List<?>) interceptors.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Crashlytics (FirebaseApp starts it) hands an uncaught exception on to the default handler,
        // or ends the JVM when there is none, as Android's own handler ends the app; the tests keep
        // the JVM's way, printing it (Compose's frame clock under Robolectric's paused frames throws so)
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        }
        super.onCreate();
    }
}
