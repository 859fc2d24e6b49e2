/*
 * Pins down two contracts other code relies on. One is how YCUrl splits a link into authority,
 * first path segment and decoded query parameters. The other is how a named RxBus routes posts by
 * their class and replays the last sticky event to listeners registered later. Bus delivery runs
 * on the main looper, so each check idles it first.
 */
package com.belravel.common.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The rules the resolvers and screens rest on: how a link is read, and how the bus delivers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkAndBusRulesTest {

    @Test
    public void ycLinkGivesAuthorityKeyAndParameters() {
        YCUrl link = new YCUrl("yc://feature/WEBSITE?url=http%3A%2F%2F127.0.0.1%2Fpage&title=News");
        assertTrue(link.isYCLink());
        assertEquals("feature", link.getAuthority());
        assertEquals("WEBSITE", link.getFirstPathSegment());
        // Values come back URL-decoded: the percent-encoded url parameter reads as a plain http
        // address.
        assertEquals("http://127.0.0.1/page", link.getQueryParameter("url"));
        assertTrue(link.hasQueryParameter("title"));
        // a missing parameter reads as "", which the resolvers compare without a null check
        assertEquals("", link.getQueryParameter("enable_camera_capture"));
        // Only the name match ignores case; the value keeps its own case.
        assertEquals("News", link.getQueryParameterIgnoreCase("TITLE"));

        // A non-yc link is still parsed for its query; only isYCLink turns false.
        YCUrl web = new YCUrl("https://example.com/a?b=c");
        assertFalse(web.isYCLink());
        assertEquals("c", web.getQueryParameter("b"));
    }

    @Test
    public void busDeliversByClassAndKeepsTheLastEventSticky() {
        // The bus is looked up by name, so this test's name keeps its listeners apart from buses
        // under other names.
        RxBus bus = RxBus.getNamedInstance("TEST_BUS");
        List<String> strings = new ArrayList<>();
        List<Integer> numbers = new ArrayList<>();
        bus.register(String.class, strings::add);
        bus.register(Integer.class, numbers::add);
        bus.post("one");
        bus.post(2);
        // Idling the main looper runs the delivery before the lists are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Each listener gets only events of its own class: the String list never sees 2, and the
        // Integer list never sees "one".
        assertEquals(List.of("one"), strings);
        assertEquals(List.of(2), numbers);

        // a listener registered after the post still receives the last event, until it is removed
        List<Integer> late = new ArrayList<>();
        bus.register(Integer.class, late::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), late);
        // Once the sticky event is removed, getLastStickyEvent is null and a new Integer listener
        // receives nothing.
        bus.removeLastStickyEvent();
        assertNull(bus.getLastStickyEvent());
        List<Integer> later = new ArrayList<>();
        bus.register(Integer.class, later::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(later.isEmpty());
    }
}
