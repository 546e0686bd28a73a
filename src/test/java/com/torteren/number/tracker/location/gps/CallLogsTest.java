package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.torteren.number.tracker.location.gps.Phone.*;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torteren.number.tracker.location.gps.activity.CallLogsActivity;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the call log, newest first; a tap dials, a long press deletes or copies. */
@RunWith(RobolectricTestRunner.class)
public class CallLogsTest {
    private CallLogsActivity screen;
    private RecyclerView list;

    @Before
    public void host() {
        install();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CALL_LOG);
    }

    private void open() throws Exception {
        screen = (CallLogsActivity) Phone.open(R.id.id_layout_calllogs);
        list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        Await.until(() -> list.getAdapter() != null);
    }

    private void longPress(int position, int option) {
        row(list, position).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    @Test
    public void newestFirstTapDialsLongPressDeletes() throws Exception {
        calls.add(new Object[]{"Ravi", "+919845012345", CallLog.Calls.INCOMING_TYPE, 3000L, 60});
        calls.add(new Object[]{null, "+919810012345", CallLog.Calls.MISSED_TYPE, 5000L, 0});
        calls.add(new Object[]{"Mina", "+919811111111", CallLog.Calls.OUTGOING_TYPE, 1000L, 12});
        calls.add(new Object[]{"Old", "+919822222222", CallLog.Calls.OUTGOING_TYPE, 1000L, 5});
        open();
        // Newest first; a row with no cached name shows its number; equal times keep the log's order.
        assertEquals(Arrays.asList("+919810012345", "Ravi", "Mina", "Old"), texts(list, R.id.id_name));
        assertEquals("60s", text(row(list, 1), R.id.id_duration));

        row(list, 0).performClick();
        assertEquals("tel:+919810012345", dialed());

        longPress(1, 0);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("+919810012345", "Mina", "Old"), texts(list, R.id.id_name));
        assertEquals(3, calls.size());
    }

    @Test
    public void twelveHourTimeThenCopyThenDeleteTheLastRowShowsTheEmptyPanel() throws Exception {
        Calendar at = Calendar.getInstance();
        at.set(2026, Calendar.MARCH, 5, 18, 40);
        calls.add(new Object[]{"Ravi", "+919845012345", CallLog.Calls.INCOMING_TYPE, at.getTimeInMillis(), 60});
        open();
        assertEquals("05/03/26 06:40 PM", text(row(list, 0), R.id.id_time));
        longPress(0, 1);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+919845012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(0, 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutnocontacts).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutcalllogs).getVisibility());
    }
}
