package com.belravel.nba.mobile.start;

import com.belravel.common.android.TestSupport;
import com.belravel.common.android.network.YCCookieJar;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.CookiePolicy;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The local stand-in server of the start command and the start tests: one JDK HTTP server on a
 * free localhost port with every module of stubs/server registered (each module's
 * register(HttpServer, File dataDir)). Its address goes into the system property that StandInUrls
 * reads, so the app's URL settings name it, and into the ticketing SDK's axs.api.baseUrl. The
 * keepsakes host, which the app builds from its app id and no setting names, is sent to it too.
 */
public final class StandIn {
    public static final String BASE_URL_PROPERTY = "standin.baseUrl";
    /** LoyaltyModule's server: the loyalty API's paths start at its host's root (its /ticket is not the keepsakes one). */
    public static final String LOYALTY_URL_PROPERTY = "standin.loyaltyUrl";

    private static HttpServer server;
    private static HttpServer loyalty;
    private static final List<String> modules = new ArrayList<>();

    private StandIn() {
    }

    /** Starts the server (once per JVM) answering from the data folder; returns its base URL. */
    public static synchronized String start(File dataDir) throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            loyalty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            loyalty.setExecutor(Executors.newCachedThreadPool());
            for (String name : moduleNames()) {
                Method register = Class.forName("server." + name).getMethod("register", HttpServer.class, File.class);
                try {
                    register.invoke(null, name.equals("LoyaltyModule") ? loyalty : server, dataDir);
                    modules.add(name);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    System.err.println("stand-in module " + name + " not registered: " + e.getCause());
                }
            }
            server.start();
            loyalty.start();
            // the app's client (OkConnectionFactory's, the same settings) sends the keepsakes host's calls here, as KeepsakesJobsTest does
            int port = server.getAddress().getPort();
            TestSupport.useHttpClient(new OkHttpClient.Builder()
                    .cookieJar(new YCCookieJar(null, CookiePolicy.ACCEPT_ALL))
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .addInterceptor(chain -> {
                        HttpUrl url = chain.request().url();
                        if (url.host().endsWith(".contenthost.example")) url = url.newBuilder().scheme("http").host("127.0.0.1").port(port).build();
                        return chain.proceed(chain.request().newBuilder().url(url).build());
                    })
                    .build());
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(BASE_URL_PROPERTY, base);
        System.setProperty(LOYALTY_URL_PROPERTY, "http://127.0.0.1:" + loyalty.getAddress().getPort());
        System.setProperty("axs.api.baseUrl", base + "/axs/");
        return base;
    }

    /** The modules registered on the server. */
    public static List<String> modules() {
        return modules;
    }

    /** The classes server.*Module that have register(HttpServer, File), from the class path. */
    private static TreeSet<String> moduleNames() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        URL folder = Objects.requireNonNull(StandIn.class.getClassLoader().getResource("server/"));
        File[] files = new File(folder.toURI()).listFiles();
        if (files == null) return names;
        for (File file : files) {
            String name = file.getName();
            if (!name.endsWith("Module.class") || name.contains("$")) continue;
            String className = name.substring(0, name.length() - ".class".length());
            try {
                Class.forName("server." + className).getMethod("register", HttpServer.class, File.class);
                names.add(className);
            } catch (NoSuchMethodException e) {
                // a module started another way
            }
        }
        return names;
    }
}
