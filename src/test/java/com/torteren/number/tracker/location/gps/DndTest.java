package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/** Job 4: CheckDNDActivity -> DNDResultActivity, which posts the number to the DND API and shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class DndTest {

    @Before
    public void servers() throws Exception {
        Standin.start();
    }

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
        NumberSearchTest.type(field, "0#9x80123456789");
        assertEquals("9801234567", field.getText().toString());
    }
}
