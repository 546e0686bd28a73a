/*
 * Fills the call log through the calls list, opens CallLogsActivity and checks ordering, labels,
 * the 12-hour time format, tap-to-dial, and the long-press menu's delete and copy, which reload
 * the list and finally show the empty panel. Loading happens in the background, so every read
 * first waits for a new adapter.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.torteren.number.tracker.location.gps.Phone.*;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.torteren.number.tracker.location.gps.activity.CallLogsActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The call log, newest first; a tap dials, a long press deletes or copies. */
@RunWith(RobolectricTestRunner.class)
public class CallLogsTest {
    private CallLogsActivity screen;
    private RecyclerView list;

    @Before
    public void host() {
        install();
        // Deleting a log row needs this permission, so the delete paths below depend on it.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CALL_LOG);
    }

    private void open() throws Exception {
        screen = (CallLogsActivity) Phone.open(R.id.id_layout_calllogs);
        list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // The log loads in the background, so the list has no adapter until the first result
        // arrives.
        Await.until(() -> list.getAdapter() != null);
    }

    /** Holds a finger on the row past the long-press time, lets go, then picks the option. */
    private void longPress(int position, int option) {
        View row = row(list, position);
        // Clearing earlier starts means the null check below sees only what this gesture started.
        shadowOf(app()).clearNextStartedActivities();
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Holding down for one second is well past the long-press timeout, so the row treats the
        // touch as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity()); // letting go does not also dial
        // In the menu the long press opened, option 0 is delete and option 1 is copy.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    /** Picks the option, then waits for the list that the loader delivers after the log changed. */
    private void delete(int position) throws InterruptedException {
        // A changed log is shown through a new adapter, so waiting for a different instance waits
        // for the reload.
        RecyclerView.Adapter<?> before = list.getAdapter();
        longPress(position, 0);
        Await.until(() -> list.getAdapter() != before);
    }

    @Test
    public void newestFirstTapDialsLongPressDeletes() throws Exception {
        // Each row is name, number, call type, time in ms and duration in seconds.
        calls.add(new Object[]{"Ravi", "+919845012345", CallLog.Calls.INCOMING_TYPE, 3000L, 60});
        calls.add(new Object[]{null, "+919810012345", CallLog.Calls.MISSED_TYPE, 5000L, 0});
        calls.add(new Object[]{"Mina", "+919811111111", CallLog.Calls.OUTGOING_TYPE, 1000L, 12});
        calls.add(new Object[]{"Old", "+919822222222", CallLog.Calls.OUTGOING_TYPE, 1000L, 5});
        calls.add(new Object[]{"Ravi", "+919845012345", CallLog.Calls.OUTGOING_TYPE, 2000L, 30});
        open();
        // Newest first; a row with no cached name shows its number; equal times keep the log's order.
        assertEquals(Arrays.asList("+919810012345", "Ravi", "Ravi", "Mina", "Old"), texts(list, R.id.id_name));
        // Row 1 is the call at 3000 ms, after the 5000 ms missed call, and its duration 60 shows
        // as 60s.
        assertEquals("60s", text(row(list, 1), R.id.id_duration));

        row(list, 0).performClick();
        // A tap dials the row's number as a tel: URI.
        assertEquals("tel:+919810012345", dialed());

        // Only that call leaves the log, and the reloaded list shows each call once.
        delete(1);
        // Row 1 was the 3000 ms incoming call; once it is gone, row 1 is the 2000 ms call, whose
        // 30 shows as 30s.
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(4, calls.size());
        assertEquals(Arrays.asList("+919810012345", "Ravi", "Mina", "Old"), texts(list, R.id.id_name));
        assertEquals("30s", text(row(list, 1), R.id.id_duration));
    }

    @Test
    public void aRotatedScreenShowsTheLogAgain() throws Exception {
        calls.add(new Object[]{"Ravi", "+919845012345", CallLog.Calls.INCOMING_TYPE, 3000L, 60});
        ActivityController<CallLogsActivity> controller = Robolectric.buildActivity(CallLogsActivity.class).setup();
        Await.until(() -> ((RecyclerView) controller.get().findViewById(R.id.recycler_view)).getAdapter() != null);
        // Recreating replaces the activity, so the new instance must load the log itself before
        // its list has an adapter.
        controller.recreate();
        list = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
        Await.until(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Ravi"), texts(list, R.id.id_name));
    }

    @Test
    public void twelveHourTimeThenCopyThenDeleteTheLastRowShowsTheEmptyPanel() throws Exception {
        Calendar at = Calendar.getInstance();
        at.set(2026, Calendar.MARCH, 5, 18, 40);
        calls.add(new Object[]{"Ravi", "+919845012345", CallLog.Calls.INCOMING_TYPE, at.getTimeInMillis(), 60});
        open();
        // 18:40 shows as 06:40 PM, with the date as two-digit day, month and year.
        assertEquals("05/03/26 06:40 PM", text(row(list, 0), R.id.id_time));
        longPress(0, 1);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts just the number on the clipboard.
        assertEquals("+919845012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        delete(0);
        // Deleting the only row leaves an empty adapter and swaps the list panel for the no-calls
        // panel.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutnocontacts).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutcalllogs).getVisibility());
    }
}
