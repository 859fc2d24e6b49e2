package com.belravel.nba.mobile.start;

import android.app.Activity;
import android.app.Application;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.nba.mobile.application.RocketsApplication;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The start command (README "Start"): starts the stand-in server on a free localhost port with the
 * data folder (-Dstart.data, default stubs/server/data), boots the app from its manifest (its
 * Application, then its launcher activity and whatever that opens; a first start's onboarding is
 * written to target/start/onboarding.png and skipped), optionally opens a yc:// link (-Dstart.link)
 * from the home screen, prints the texts of each screen and writes its PNG to
 * target/start/screen.png (target/start/home.png before a link is opened).
 * Run it with: mvn -o -B test -Dtest=StartApp [-Dstart.link=yc://...] [-Dstart.data=folder]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = RocketsApplication.class, shadows = StandInUrls.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    private static String base;

    @BeforeClass
    public static void startStandIn() throws Exception {
        File data = new File(System.getProperty("start.data", "stubs/server/data"));
        base = StandIn.start(data.getAbsoluteFile());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        out.println("stand-in server " + base + " with " + StandIn.modules());
        out.println("application " + app.getClass().getName());
        Screens.settle(Long.getLong("start.settle", 3000));

        Activity screen = Screens.start(Long.getLong("start.settle", 3000));
        if (screen instanceof ModernOnboardingActivity) {
            // a first start: the onboarding shows; its skip ends it, as a user would, and it opens the home screen
            report(out, screen, new File("target/start/onboarding.png"));
            screen = Screens.skipOnboarding(screen, Long.getLong("start.settle", 3000));
        }
        report(out, screen, new File("target/start/home.png"));

        String link = System.getProperty("start.link");
        if (link != null && !link.isEmpty()) {
            out.println("opening " + link);
            if (!(app instanceof BaseApplication) || BaseApplication.urlResolver == null) {
                out.println("no link resolver: the Application " + app.getClass().getName() + " did not start one");
                return;
            }
            YCUrlResolver.get().resolveUrl(link, screen);
            screen = Screens.follow(screen, Long.getLong("start.settle", 3000));
            report(out, screen, new File("target/start/screen.png"));
        }
    }

    private static void report(PrintStream out, Activity screen, File png) throws Exception {
        List<String> texts = Screens.texts(screen);
        out.println("== " + screen.getClass().getName());
        for (String text : texts) out.println(text);
        Screens.screenshot(screen, png);
        Files.write(new File(png.getPath().replace(".png", ".txt")).toPath(),
                (screen.getClass().getName() + "\n" + String.join("\n", texts) + "\n").getBytes(StandardCharsets.UTF_8));
        out.println("screenshot " + png.getPath());
    }
}
