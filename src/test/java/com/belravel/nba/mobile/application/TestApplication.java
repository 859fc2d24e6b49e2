package com.belravel.nba.mobile.application;

import com.belravel.nba.mobile.home.recycler.CardsViewHolderFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The manifest's Application for the tests (robolectric.properties). Robolectric makes a new
 * Application for each test, while the JVM (one per test class) keeps the card factory that the
 * previous test's Application filled; a process starts with it empty, so it is emptied here before
 * the real onCreate registers every card again.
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
