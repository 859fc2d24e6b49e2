package com.belravel.concessions.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.nba.mobile.start.Screens;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import server.ConcessionsModule;

/**
 * The concessions SDK's short example (README "Concessions SDK"): a host app's part and no more.
 * Starts the concessions stand-in on the data folder (-Dstart.data, default stubs/server/data),
 * initializes the SDK with a config naming it, opens the vendors screen through getIntent, prints
 * what it shows and writes target/start/concessions.png.
 * Run it with: mvn -o -B -q surefire:test -Dtest=ConcessionsExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class ConcessionsExample {

    @Test
    public void vendors() throws Exception {
        HttpServer server = ConcessionsModule.start(new File(System.getProperty("start.data", "stubs/server/data")));
        Application app = RuntimeEnvironment.getApplication();
        String config = "{\"BaseURL\":\"" + ConcessionsModule.baseUrl(server) + "\",\"AccessKey\":\"local-access-key\"}";
        ConcessionsSDK.getInstance().init(app, Base64.encodeToString(config.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "toyota-center");

        app.startActivity(ConcessionsSDK.getInstance().getIntent(app, Uri.parse("yc://feature/CONCESSIONS_VENDORS"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity screen = Screens.follow(null, 3000);
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        out.println("== " + screen.getClass().getName());
        Screens.texts(screen).forEach(out::println);
        Screens.screenshot(screen, new File("target/start/concessions.png"));
        server.stop(0);
    }
}
