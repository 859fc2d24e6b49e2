/*
 * Tests ModeManager against a local config server. Before each test, a server starts that answers
 * /Config/Modes with two modes, HOU (the default) and RGV, and records each request's query; the
 * web utils manager is also set up before any WebActivity is built. Each test initialises
 * ModeManager with a fallback mode and waits until both modes are loaded. One test opens the
 * switcher in a WebActivity, clicks the second item, and checks the current mode, the listener,
 * the MODE_UPDATE_BUS event and the "mode" default parameter. The other closes the switcher and
 * waits for its fragment to be garbage-collected.
 */
package com.belravel.common.android.mode;

import static com.belravel.common.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.R;
import com.belravel.common.android.bus.events.ModeUpdateRxEvent;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.web.WebActivity;
import com.belravel.common.android.web.YinzBaseWebInterface;
import com.belravel.common.android.web.YinzBaseWebViewClient;
import com.belravel.common.android.web.YinzWebUtilsManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Switch mode: the modes come from the config server; picking one in the switcher makes it current and tells the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModeSwitchJobTest {
    private HttpServer server;
    /**
     * Filled on the server's handler thread and read on the test thread.
     */
    private final List<String> modeParams = new ArrayList<>();

    @Before
    public void startConfigServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Config/Modes", exchange -> {
            // Adds under the list's lock because the handler thread writes while the test thread
            // may read.
            synchronized (modeParams) {
                modeParams.add(exchange.getRequestURI().getQuery());
            }
            // Served order is HOU first, then RGV; the switcher items follow this order.
            byte[] body = ("<Modes Style=\"DROPDOWN\" PersistMode=\"true\">"
                    + "<Mode Id=\"HOU\" Name=\"Rockets\" Default=\"true\" PrimaryColor=\"#CE1141\" />"
                    + "<Mode Id=\"RGV\" Name=\"Vipers\" PrimaryColor=\"#00843D\" />"
                    + "</Modes>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        YinzWebUtilsManager.initYinzWebUtilsManager(new YinzBaseWebViewClient(null, null), new YinzBaseWebInterface(null, null));
    }

    @After
    public void stop() {
        // Frees the port after each test, pass or fail.
        server.stop(0);
    }

    @Test
    public void pickingAModeInTheSwitcherSwitchesAndNotifies() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        Mode fallback = new Mode("HOU", "Rockets", base, base, base, "", true, true);
        ModeManager.init(base + "/Config/Modes", app, fallback);
        // waitFor idles the main looper each round until the fetched list holds both served modes.
        waitFor("the modes", () -> ModeManager.getModes().size() == 2);
        assertEquals("HOU", ModeManager.getCurrentMode().getId());
        // The first recorded request's query carries mode=HOU, so the current mode is sent with
        // the fetch.
        assertTrue("the modes request carries the current mode", modeParams.get(0).contains("mode=HOU"));

        List<String> switchedTo = new ArrayList<>();
        // Registered after loading, so only the switch made by the click is recorded.
        ModeManager.setOnModeSwitchListener((mode, featureYCUrl, isFromLoad) -> switchedTo.add(mode.getId()));
        AtomicInteger updates = new AtomicInteger();
        RxBus.getNamedInstance("MODE_UPDATE_BUS").register(ModeUpdateRxEvent.class, e -> updates.incrementAndGet());

        // The page URL reaches WebActivity under this extra key.
        Intent intent = new Intent(app, WebActivity.class).putExtra("YinzMenuActivity url param", base + "/page");
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertTrue(screen.hasModeSwitcher());
        // Opens the switcher. The idle runs the posted work so it is showing before the check.
        screen.toggleModeSwitcherView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isModeSwitcherShowing());

        ViewGroup items = screen.findViewById(R.id.drop_down_mode_container_frame);
        assertNotNull(items);
        // One child per served mode; index 1 is RGV.
        assertEquals(2, items.getChildCount());
        items.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("RGV", ModeManager.getCurrentMode().getId());
        assertEquals(List.of("RGV"), switchedTo);
        assertTrue(updates.get() > 0);
        // After the switch, later requests carry mode=RGV through the shared default parameters.
        assertEquals("RGV", ConnectionFactory.DEFAULT_PARAMETERS.get("mode"));
    }

    @Test
    public void aClosedSwitcherIsLetGo() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        ModeManager.init(base + "/Config/Modes", app, new Mode("HOU", "Rockets", base, base, base, "", true, true));
        waitFor("the modes", () -> ModeManager.getModes().size() == 2);
        Intent intent = new Intent(app, WebActivity.class).putExtra("YinzMenuActivity url param", base + "/page");
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        screen.toggleModeSwitcherView();
        shadowOf(Looper.getMainLooper()).idle();
        // Held weakly so the test itself keeps nothing alive that would stop collection.
        WeakReference<Fragment> switcher = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DropDownModeSwitcherFragment) switcher = new WeakReference<>(f);
        }
        assertNotNull(switcher);
        screen.toggleModeSwitcherView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!screen.isModeSwitcherShowing());
        // An effectively final copy for the lambda below.
        WeakReference<Fragment> closed = switcher;
        // Each round runs the main looper and calls System.gc(). The wait ends once nothing holds
        // the fragment, or fails after the 20 s limit.
        waitFor("the closed switcher to be collected", () -> {
            System.gc();
            return closed.get() == null;
        });
    }
}
