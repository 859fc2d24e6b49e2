/*
 * Runs the read-state task against a fresh overlay and reads the overlay's visibility afterwards.
 * This lets one test step through four cases in turn: unread, read, read with auto-play, and a
 * different unread item. The mark that markItemRead writes through the app context is still seen
 * by the later calls, so the assertions only hold in this order.
 */
package com.belravel.nba.mobile.home.recycler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A media card's read overlay shows once its item was opened, and never over inline auto-play. */
@RunWith(RobolectricTestRunner.class)
public class IsItemReadTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private int overlayAfter(String id, boolean autoPlay) throws Exception {
        View overlay = new View(context);
        // Starting VISIBLE means any GONE result must come from the task.
        overlay.setVisibility(View.VISIBLE);
        IsItemReadTask task = new IsItemReadTask(overlay, context, autoPlay);
        // get waits for the task's background part. Idling the main looper then runs whatever the
        // task posts back, so the visibility read next is final.
        task.execute(id);
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return overlay.getVisibility();
    }

    @Test
    public void overlayFollowsReadState() throws Exception {
        assertEquals(View.GONE, overlayAfter("item-1", false));
        IsItemReadTask.markItemRead(context, "item-1");
        assertEquals(View.VISIBLE, overlayAfter("item-1", false));
        // Same read item, but with auto-play on the overlay stays hidden.
        assertEquals(View.GONE, overlayAfter("item-1", true));
        assertEquals(View.GONE, overlayAfter("item-2", false));
    }
}
