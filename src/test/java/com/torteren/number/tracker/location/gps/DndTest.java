/*
 * Drives a DND check from the number field through to the result screen, with Standin started
 * before each test. check types a number, taps search, builds a DNDResultActivity from the started
 * intent, and waits until its result layout becomes visible. The other tests cover the number
 * field's filter on typed and pasted input, and the progress dialog when the result screen goes
 * away mid-check.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.activity.CheckDNDActivity;
import com.torteren.number.tracker.location.gps.activity.DNDResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** CheckDNDActivity -> DNDResultActivity, which posts the number to the DND API and shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class DndTest {

    @Before
    public void servers() throws Exception {
        Standin.start();
    }

    /**
     * The started intent is only recorded by the shadow, so the result screen is built from it by
     * hand. The layoutfound view turning visible is what marks the answer as shown.
     */
    private static DNDResultActivity check(String number) throws InterruptedException {
        CheckDNDActivity screen = Robolectric.buildActivity(CheckDNDActivity.class).setup().get();
        NumberSearchTest.type((EditText) screen.findViewById(R.id.ED_number), number);
        screen.findViewById(R.id.search_number).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DNDResultActivity.class.getName(), next.getComponent().getClassName());
        DNDResultActivity result = Robolectric.buildActivity(DNDResultActivity.class, next).setup().get();
        Await.until(() -> result.findViewById(R.id.layoutfound).getVisibility() == View.VISIBLE);
        return result;
    }

    private static String text(DNDResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void registeredNumberShowsPreferenceAndDate() throws Exception {
        DNDResultActivity result = check("9810012345");
        // The ten typed digits come back with the +91 prefix: 9810012345 is shown as
        // +919810012345.
        assertEquals("+919810012345", text(result, R.id.number));
        assertEquals("Registered", text(result, R.id.status));
        assertEquals("Fully Blocked", text(result, R.id.prefrence));
        assertEquals("2016-03-14", text(result, R.id.date));
        assertEquals("Airtel", text(result, R.id.provider));
        assertEquals("Delhi NCR", text(result, R.id.area));
    }

    /** The "error 2" answer: the number is shown with "Not Registered" and every other field "Not Found". */
    @Test
    public void unregisteredNumberIsNotRegistered() throws Exception {
        // A number with no registration still shows its prefixed form, while every detail field
        // falls back to the same placeholder text.
        DNDResultActivity result = check("9845000000");
        assertEquals("+919845000000", text(result, R.id.number));
        assertEquals("Not Registered", text(result, R.id.status));
        assertEquals("Not Found", text(result, R.id.prefrence));
        assertEquals("Not Found", text(result, R.id.date));
        assertEquals("Not Found", text(result, R.id.provider));
    }

    @Test
    public void digitFilterRefusesLeadingZeroAndSymbols() {
        CheckDNDActivity screen = Robolectric.buildActivity(CheckDNDActivity.class).setup().get();
        EditText field = (EditText) screen.findViewById(R.id.ED_number);
        // Tracing the input: the leading 0, the # and the x are refused. The digits 9, 8, 0, 1, 2,
        // 3, 4, 5, 6, 7 are kept, and the trailing 8 and 9 are dropped once ten digits are in. The
        // 0 after 8 stays because it is no longer leading.
        NumberSearchTest.type(field, "0#9x80123456789");
        assertEquals("9801234567", field.getText().toString());
    }

    /** A pasted number is taken whole, but a paste with a non-digit after the first digit is refused as a typed one is. */
    @Test
    public void pasteWithANonDigitIsRefused() {
        CheckDNDActivity screen = Robolectric.buildActivity(CheckDNDActivity.class).setup().get();
        EditText field = (EditText) screen.findViewById(R.id.ED_number);
        // Appending puts the whole string in at once, as a paste does. The hyphen gets the entire
        // paste refused, leaving the field empty rather than keeping its digits.
        field.getText().append("98100-12345");
        assertEquals("", field.getText().toString());
        // A paste of exactly ten digits with no leading zero goes in unchanged.
        field.getText().append("9810012345");
        assertEquals("9810012345", field.getText().toString());
    }

    /** Leaving the screen while the check runs takes the progress dialog down with it; the late answer then does no harm. */
    @Test
    public void leavingDuringTheCheckClosesTheDialog() throws Exception {
        // With the executor paused the check cannot finish before the screen is torn down, so the
        // dialog's closing comes from destroy alone.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background); // the check waits until runAll
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DNDResultActivity.class).putExtra("number", "9810012345");
        ActivityController<DNDResultActivity> controller = Robolectric.buildActivity(DNDResultActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        // The held check then runs, and its answer still lands on the destroyed screen's views
        // without an exception.
        background.runAll();
        Await.until(() -> text(controller.get(), R.id.status).equals("Registered"));
    }
}
