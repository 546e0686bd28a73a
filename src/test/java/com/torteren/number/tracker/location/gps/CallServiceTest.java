/*
 * Drives the caller overlay by feeding phone-state changes through state and placed calls through
 * dial, with the incoming and outgoing switches stored first. Each test reads the overlay's fields
 * and presses its buttons, then checks the dialler intent, the message intent or the stored block
 * list. The end-of-call overlay is told apart from the ringing one by its layoutout section being
 * visible.
 */
package com.torteren.number.tracker.location.gps;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torteren.number.tracker.location.gps.Phone.*;

import android.content.Intent;
import android.view.View;

import com.torteren.number.tracker.location.gps.activity.SharedPrefHelper;
import com.torteren.number.tracker.location.gps.model.BlockedContact;
import com.torteren.number.tracker.location.gps.share.AppSettings;
import com.torteren.number.tracker.location.gps.share.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The caller-ID overlay service started by the Application, driven by the call broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
    private static final String ASHA = "+919810012345", RAVI = "+919845012345";

    @Before
    public void host() throws Exception {
        Standin.start();
        install();
        // Started before each test, so every state change below reaches a running service.
        callService();
    }

    /**
     * Writes both switches each time, so no value from an earlier step carries over.
     */
    private static void switches(boolean incoming, boolean outgoing) {
        SharedPrefHelper.setBoolean(app(), AppSettings.incomingKey, incoming);
        SharedPrefHelper.setBoolean(app(), AppSettings.outgoingKey, outgoing);
    }

    private static boolean endOverlay() {
        // A null overlay counts as no end-of-call overlay rather than failing the check.
        return overlay() != null && overlay().findViewById(R.id.layoutout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void unknownCallerShowsTheDirectoryNameThenTheEndOfCallOverlay() throws Exception {
        switches(true, false);
        state(EXTRA_STATE_RINGING, ASHA);
        // The overlay shows the number and Block at once; the name arrives later, so it is
        // awaited.
        View overlay = overlay();
        assertEquals(ASHA, text(overlay, R.id.id_call_dialog_number));
        assertEquals("Block", text(overlay, R.id.id_call_dialog_block));
        Await.until(() -> text(overlay, R.id.id_call_dialog_name).equals("Asha Verma"));

        state(EXTRA_STATE_IDLE, ASHA);
        // Ringing then idle with no answer gives the end-of-call overlay, which keeps the
        // looked-up name.
        assertTrue(endOverlay());
        assertEquals("Asha Verma", text(overlay(), R.id.id_call_dialog_name));
        press(R.id.id_call_dialog_call);
        // Call dials the number and closes the overlay.
        assertEquals("tel:" + ASHA, dialed());
        assertNull(overlay());

        // The same caller, delivered without the leading '+', is looked up with every digit.
        state(EXTRA_STATE_RINGING, ASHA.substring(1));
        // The wait is for the name view to turn visible, and only then is its text compared.
        Await.until(() -> overlay().findViewById(R.id.id_call_dialog_name).getVisibility() == View.VISIBLE);
        assertEquals("Asha Verma", text(overlay(), R.id.id_call_dialog_name));
    }

    @Test
    public void placedAndWithheldCallsKeepTheStoredBlockList() throws Exception {
        BlockedContact asha = new BlockedContact();
        asha.setNumber(ASHA);
        new PreferenceHelper(app()).putBlockedList(AppSettings.blocklistKey, new ArrayList<>(Arrays.asList(asha)));
        switches(true, true);
        // Only a placed call since the service started, then Block on its end-of-call overlay.
        dial(RAVI);
        // Offhook without a prior ring marks a placed call, and idle then brings up its
        // end-of-call overlay.
        state(EXTRA_STATE_OFFHOOK, null);
        state(EXTRA_STATE_IDLE, null);
        press(R.id.id_call_enddialog_block);
        // Block appends the dialled number after the entry stored before the test, which stays
        // first.
        assertEquals(Arrays.asList(ASHA, RAVI), blockList().stream().map(BlockedContact::getNumber).collect(Collectors.toList()));

        // A withheld caller rings and hangs up.
        state(EXTRA_STATE_RINGING, null);
        state(EXTRA_STATE_IDLE, null);
        // With no number to block, a withheld call leaves the list at two.
        assertEquals(2, blockList().size());
    }

    @Test
    public void blockAddsTheCallerAndTheNextCallOffersUnblock() throws Exception {
        contacts.add(new String[]{"Ravi", RAVI});
        switches(true, false);
        state(EXTRA_STATE_RINGING, RAVI);
        // A caller among the contacts is named at once, with no wait.
        assertEquals("Ravi", text(overlay(), R.id.id_call_dialog_name));
        press(R.id.id_call_dialog_block);
        // Block on the ringing overlay closes it and stores the contact's name with the number.
        assertNull(overlay());
        assertEquals("Ravi", blockList().get(0).getName());
        state(EXTRA_STATE_IDLE, null);

        state(EXTRA_STATE_RINGING, RAVI);
        assertEquals("Unblock", text(overlay(), R.id.id_call_dialog_block));
        press(R.id.id_call_dialog_block);
        // Unblock on the next ring removes the entry again.
        assertEquals(0, blockList().size());
        state(EXTRA_STATE_IDLE, null);

        // The end-of-call Block adds the number once.
        state(EXTRA_STATE_RINGING, RAVI);
        state(EXTRA_STATE_IDLE, null);
        press(R.id.id_call_enddialog_block);
        assertEquals(RAVI, blockList().get(0).getNumber());
        // A missed call's end-of-call Block leaves exactly one entry for the number.
        assertEquals(1, blockList().size());
    }

    @Test
    public void callStatesPickTheOverlay() throws Exception {
        contacts.add(new String[]{"Ravi", RAVI});
        switches(false, false);
        state(EXTRA_STATE_RINGING, RAVI);
        // With both switches off, no state change shows an overlay.
        assertNull(overlay());
        state(EXTRA_STATE_IDLE, null);
        assertNull(overlay());

        switches(true, false);
        // Ringing, then ringing again: the repeat is ignored, the overlay closed by the user stays closed.
        state(EXTRA_STATE_RINGING, RAVI);
        press(R.id.id_call_dialog_cancle);
        state(EXTRA_STATE_RINGING, RAVI);
        assertNull(overlay());
        // Ringing -> idle: a missed call gets the end-of-call overlay.
        state(EXTRA_STATE_IDLE, null);
        // The ring whose overlay was cancelled still ends as a missed call, so its end overlay
        // appears.
        assertTrue(endOverlay());
        press(R.id.id_call_dialog_cancle);

        // Ringing -> offhook -> idle: an answered call, the incoming switch shows its end overlay.
        state(EXTRA_STATE_RINGING, RAVI);
        state(EXTRA_STATE_OFFHOOK, null);
        state(EXTRA_STATE_IDLE, null);
        assertTrue(endOverlay());
        press(R.id.id_call_dialog_cancle);

        // Offhook -> idle: an outgoing call, which the incoming switch alone does not show.
        dial(RAVI);
        state(EXTRA_STATE_OFFHOOK, null);
        // With only the incoming switch on, a placed call shows nothing at offhook or at idle.
        assertNull(overlay());
        state(EXTRA_STATE_IDLE, null);
        assertNull(overlay());

        switches(false, true);
        dial(RAVI);
        state(EXTRA_STATE_OFFHOOK, null);
        // With the outgoing switch on, offhook shows the call overlay with Reject in the button
        // slot that Block uses, along with the contact's name.
        assertEquals("Reject", text(overlay(), R.id.id_call_dialog_block));
        assertEquals("Ravi", text(overlay(), R.id.id_call_dialog_name));
        state(EXTRA_STATE_IDLE, null);
        assertTrue(endOverlay());
        press(R.id.id_call_dialog_message);
        Intent message = shadowOf(app()).getNextStartedActivity();
        assertEquals("sms", message.getScheme());
        // Message opens an sms: URI whose scheme-specific part is the bare number.
        assertEquals(RAVI, message.getData().getSchemeSpecificPart());
    }
}
