/*
 * Runs the contact list screen against a phone seeded with three contacts whose names differ in
 * case. Each test opens the screen through statically imported helpers and waits for any import to
 * finish. It then reads rows, taps them, and checks what was dialled, toasted or stored in the
 * block list. The list field always points at the recycler of the most recently waited screen, so
 * tap acts on that screen.
 */
package com.torteren.number.tracker.location.gps;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torteren.number.tracker.location.gps.Phone.*;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.SectionIndexer;

import com.torteren.number.tracker.location.gps.activity.ContactActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contact list (imported once, then cached), its index, refresh, dialling and block mode. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private RecyclerView list;

    @Before
    public void host() throws Exception {
        // Contacts are seeded out of order and in mixed case, so the sort and index checks have
        // something to prove. The SIM is made ready so a tap can dial.
        install();
        contacts.add(new String[]{"bob", "+919845012345"});
        contacts.add(new String[]{"Asha", "+919810012345"});
        contacts.add(new String[]{"anil", "+919811111111"});
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    /** Waits for the import (if one runs) to be sorted and shown: its progress dialog closes. */
    private ContactActivity imported(ContactActivity screen) throws Exception {
        // The field is replaced on each call, so later taps and reads go to this screen rather
        // than an earlier one.
        list = (RecyclerView) screen.findViewById(R.id.fast_scroller_recycler);
        // The condition also holds when no dialog was ever shown, as when the screen reads its
        // cache instead of importing.
        Await.until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private void tap(int position) {
        row(list, position).findViewById(R.id.layoutcontact).performClick();
    }

    @Test
    public void importsSortedWithAnIndexAndATapDials() throws Exception {
        imported((ContactActivity) open(R.id.id_layout_contacts));
        // The order ignores case: anil, Asha, bob, whereas a case-sensitive sort would put Asha
        // first.
        assertEquals(Arrays.asList("anil", "Asha", "bob"), texts(list, R.id.name));
        assertEquals(Arrays.asList("+919811111111", "+919810012345", "+919845012345"), texts(list, R.id.number));
        SectionIndexer index = (SectionIndexer) list.getAdapter();
        // Sections are upper-case initials, with both a-names falling under A, so section 1, B,
        // begins at position 2 where bob sits.
        assertArrayEquals(new Object[]{"A", "B"}, index.getSections());
        assertEquals(2, index.getPositionForSection(1));

        tap(2);
        assertEquals("tel:+919845012345", dialed());
    }

    @Test
    public void theNextLaunchReadsTheCacheUntilRefreshAndNoSimOnlyToasts() throws Exception {
        imported((ContactActivity) open(R.id.id_layout_contacts));
        contacts.add(new String[]{"Zoe", "+919822222222"});
        // Reopening after a contact was added still shows three rows. The list is read without
        // waiting because the cached list appears with no import.
        ContactActivity screen = (ContactActivity) open(R.id.id_layout_contacts);
        list = (RecyclerView) screen.findViewById(R.id.fast_scroller_recycler);
        assertEquals(3, list.getAdapter().getItemCount());

        // The iv_moreapp button forces a fresh import, after which Zoe sorts last at index 3.
        screen.findViewById(R.id.iv_moreapp).performClick();
        imported(screen);
        assertEquals("Zoe", texts(list, R.id.name).get(3));

        // With no SIM, a tap only toasts and nothing is dialled.
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        tap(0);
        assertEquals("Not Telephony Supported", ShadowToast.getTextOfLatestToast());
        assertNull(dialed());
    }

    private ContactActivity blockMode() throws Exception {
        Activity callBlock = open(R.id.id_layout_callblock);
        callBlock.findViewById(R.id.iv_contact).performClick();
        ContactActivity picker = (ContactActivity) next(callBlock);
        // The default of 0 means a picker started without the block extra fails here.
        assertEquals(1, picker.getIntent().getIntExtra("block", 0));
        return imported(picker);
    }

    @Test
    public void blockModeConfirmsThenAddsTheContactOnceAndTheOverlayOffersUnblock() throws Exception {
        callService();
        ContactActivity picker = blockMode();
        // Position 1 is Asha. The first answer, No, leaves the block list empty; Yes finishes the
        // picker and stores her name and number.
        tap(1);
        answer("No");
        assertEquals(0, blockList().size());
        tap(1);
        answer("Yes");
        assertTrue(picker.isFinishing());
        assertEquals("Asha", blockList().get(0).getName());
        assertEquals("+919810012345", blockList().get(0).getNumber());

        // A ringing call from the blocked number puts an Unblock button on the overlay; idle then
        // ends the call.
        state(EXTRA_STATE_RINGING, "+919810012345");
        assertEquals("Unblock", text(overlay(), R.id.id_call_dialog_block));
        state(EXTRA_STATE_IDLE, null);

        // Picking the same contact again only toasts and leaves the list at one entry.
        blockMode();
        tap(1);
        answer("Yes");
        assertEquals("Already Blocked", ShadowToast.getTextOfLatestToast());
        assertEquals(1, blockList().size());
    }
}
