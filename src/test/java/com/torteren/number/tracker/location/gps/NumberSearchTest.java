/*
 * Drives the number lookup from the search screen to its result screen. search types a number,
 * clicks search and returns the intent the screen started. result builds the result screen from
 * that intent and waits until either the found panel or the not-found panel is visible, since the
 * lookups finish asynchronously. The tests cover a full match, a number that is in the plan but
 * not in the directory, an unknown series, an unreachable name directory, the empty and short
 * input checks, and the digit filter.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.activity.SearchNumberActivity;
import com.torteren.number.tracker.location.gps.activity.SearchNumberResultActivity;
import com.torteren.number.tracker.location.gps.share.NoInternetDialog;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A number typed in SearchNumberActivity, looked up by SearchNumberResultActivity. */
@RunWith(RobolectricTestRunner.class)
public class NumberSearchTest {

    /**
     * This runs before every test, so every lookup has the servers it reaches.
     */
    @Before
    public void servers() throws Exception {
        Standin.start();
    }

    /** Types each character as the keyboard does: one insertion at the end, through the field's filters. */
    static void type(EditText field, String keys) {
        // Appending one character at a time sends each insertion through the field's input filters
        // on its own, as keystrokes do; appending the whole string at once would be filtered as a
        // single paste, which the last test shows is refused whole.
        for (char c : keys.toCharArray()) {
            field.getText().append(String.valueOf(c));
        }
    }

    private static Intent search(String number) {
        SearchNumberActivity screen = Robolectric.buildActivity(SearchNumberActivity.class).setup().get();
        type((EditText) screen.findViewById(R.id.ED_number), number);
        screen.findViewById(R.id.search_number).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static SearchNumberResultActivity result(Intent intent) throws InterruptedException {
        SearchNumberResultActivity result = Robolectric.buildActivity(SearchNumberResultActivity.class, intent).setup().get();
        // The condition accepts either panel, so the caller's assertions decide which outcome is
        // correct.
        Await.until(() -> result.findViewById(R.id.layoutfound).getVisibility() == View.VISIBLE
                || result.findViewById(R.id.layoutnofound).getVisibility() == View.VISIBLE);
        return result;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tenDigitsShowNameOperatorCircleAndMap() throws Exception {
        Intent next = search("9810012345");
        assertEquals(SearchNumberResultActivity.class.getName(), next.getComponent().getClassName());
        // The screen passes the typed ten digits under the "number" extra, and the result screen
        // shows them with the "+91" prefix.
        assertEquals("9810012345", next.getStringExtra("number"));

        SearchNumberResultActivity result = result(next);
        assertEquals(View.VISIBLE, result.findViewById(R.id.layoutfound).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.layoutnofound).getVisibility());
        assertEquals("+919810012345", text(result, R.id.number));
        assertEquals("Asha Verma", text(result, R.id.name));
        assertEquals("Airtel", text(result, R.id.carrier));
        assertEquals("Delhi NCR", text(result, R.id.location));

        result.findViewById(R.id.showmap).performClick();
        Intent map = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent's data ends with a latitude,longitude query for the location that was
        // found.
        assertTrue(map.getDataString(), map.getDataString().endsWith("query=28.6139,77.2090"));

        // Offline the map button shows the no-internet dialog instead, and its OK closes the screen.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        result.findViewById(R.id.showmap).performClick();
        // When there is no connection, the map button starts no activity.
        assertNull(shadowOf(result).getNextStartedActivity());
        NoInternetDialog dialog = (NoInternetDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        // isFinishing shows that the dialog's OK button finishes the result screen, not just the
        // dialog.
        assertTrue(result.isFinishing());
    }

    @Test
    public void numberInPlanButNotInDirectoryIsFoundWithoutName() throws Exception {
        // This number gets number info but no directory entry, so the name falls back to "UNKNOWN"
        // while the location still shows.
        SearchNumberResultActivity result = result(search("9845000000"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.layoutfound).getVisibility());
        assertEquals("UNKNOWN", text(result, R.id.name));
        assertEquals("Karnataka", text(result, R.id.location));
    }

    /** The number-info error path: the mobileinfo API answers {"error": ...} for a series it does not know. */
    @Test
    public void unknownSeriesShowsNotFoundPanel() throws Exception {
        SearchNumberResultActivity result = result(search("7000000001"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.layoutnofound).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.layoutfound).getVisibility());
    }

    /** With the caller-name directory (the one plain-http host) unreachable, the number info still shows, under "UNKNOWN". */
    @Test
    public void unreachableNameDirectoryStillShowsTheNumberInfo() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Port 0 takes a free port, and the try block closes the socket again, leaving a port
        // where no one is listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            // http.proxyPort applies to plain http connections only, so the refused proxy breaks
            // the name directory while the https lookups go through.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            SearchNumberResultActivity result = result(search("9810012345"));
            assertEquals(View.VISIBLE, result.findViewById(R.id.layoutfound).getVisibility());
            assertEquals("UNKNOWN", text(result, R.id.name));
            assertEquals("Delhi NCR", text(result, R.id.location));
        } finally {
            // Restoring the property in finally keeps later tests on the working proxy even when
            // an assertion fails.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void emptyShowsToastAndShortNumberShowsDialog() {
        SearchNumberActivity screen = Robolectric.buildActivity(SearchNumberActivity.class).setup().get();
        // With an empty field the click only shows a toast.
        screen.findViewById(R.id.search_number).performClick();
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());

        // Nine digits are one short, so the click shows a dialog and starts no activity.
        type((EditText) screen.findViewById(R.id.ED_number), "981001234");
        screen.findViewById(R.id.search_number).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter 10 digit", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The digit filter: no leading 0, no symbols or letters (typed or pasted), at most 10 digits; backspace works. */
    @Test
    public void digitFilterKeepsOnlyTenDigitsNotStartingWithZero() {
        SearchNumberActivity screen = Robolectric.buildActivity(SearchNumberActivity.class).setup().get();
        EditText field = (EditText) screen.findViewById(R.id.ED_number);
        // The leading 0, the '+' and the 'a' are all refused, so only 9 is kept.
        type(field, "0+a9");
        assertEquals("9", field.getText().toString());
        // The symbols and the space are dropped and the 0s are kept, because they are no longer
        // leading; 9 plus 810012345 makes ten digits, so the trailing 6 and 7 are refused.
        type(field, "8-10 0*1234567");
        assertEquals("9810012345", field.getText().toString());
        // delete(9, 10) removes the last digit, as backspace does, and the filter allows it.
        field.getText().delete(9, 10);
        assertEquals("981001234", field.getText().toString());
        field.getText().append("5 6"); // a paste with a non-digit is refused whole
        assertEquals("981001234", field.getText().toString());
    }
}
