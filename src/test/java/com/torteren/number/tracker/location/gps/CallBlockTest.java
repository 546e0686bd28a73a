/*
 * Works the call-block screen through its add dialog and the rows' remove buttons, then checks
 * both the visible list and the stored block list, including how the caller overlay labels a
 * blocked caller. Each test starts from host, which leaves the add dialog open with its number
 * field at hand.
 */
package com.torteren.number.tracker.location.gps;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torteren.number.tracker.location.gps.Phone.*;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torteren.number.tracker.location.gps.activity.CallBlockActivity;
import com.torteren.number.tracker.location.gps.activity.SharedPrefHelper;
import com.torteren.number.tracker.location.gps.model.BlockedContact;
import com.torteren.number.tracker.location.gps.share.AppSettings;
import com.torteren.number.tracker.location.gps.share.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The call blocker's list, the add dialog's rules, and the stored list the overlay service reads. */
@RunWith(RobolectricTestRunner.class)
public class CallBlockTest {
    private CallBlockActivity screen;
    private RecyclerView list;
    private Dialog dialog;
    private EditText number;

    @Before
    public void host() throws Exception {
        Standin.start();
        install();
        screen = (CallBlockActivity) open(R.id.id_layout_callblock);
        list = (RecyclerView) screen.findViewById(R.id.recycler_view_blocklist);
        // The add button shows the dialog that every test then types into.
        screen.findViewById(R.id.iv_add).performClick();
        dialog = ShadowDialog.getLatestDialog();
        number = (EditText) dialog.findViewById(R.id.ednumber);
    }

    private void block(String digits) {
        // A successful add closes the dialog, so the next number first reopens it; a rejected one
        // leaves it open for the next try.
        if (!dialog.isShowing()) {
            screen.findViewById(R.id.iv_add).performClick();
        }
        number.setText(digits);
        dialog.findViewById(R.id.block).performClick();
    }

    private void unblockFirst(String answer) {
        // Each remove opens a confirmation, and the given label, Yes or No, is the reply.
        row(list, 0).findViewById(R.id.id_btn_remove).performClick();
        answer(answer);
    }

    @Test
    public void addedNumberIsListedMakesTheOverlayOfferUnblockAndIsUnblocked() throws Exception {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nolistadata).getVisibility());
        block("9845012345");
        assertFalse(dialog.isShowing());
        block("9811111111");
        // Ten typed digits are stored and listed with +91 in front, in the order added; for
        // example 9845012345 becomes +919845012345.
        assertEquals(Arrays.asList("+919845012345", "+919811111111"), texts(list, R.id.id_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listdata).getVisibility());

        // The caller is the first of two blocked numbers: the second must not replace its Unblock overlay.
        callService();
        // The incoming switch must be on before the ring, or no overlay is shown at all.
        SharedPrefHelper.setBoolean(screen, AppSettings.incomingKey, true);
        state(EXTRA_STATE_RINGING, "+919845012345");
        assertEquals("Unblock", text(overlay(), R.id.id_call_dialog_block));
        // Idle ends the call before the screen is used again.
        state(EXTRA_STATE_IDLE, null);

        // No keeps both entries; each Yes removes the first row, so the second number moves to
        // index 0 and the last removal empties the list.
        unblockFirst("No");
        assertEquals(2, blockList().size());
        unblockFirst("Yes");
        assertEquals("+919811111111", blockList().get(0).getNumber());
        unblockFirst("Yes");
        assertEquals(0, blockList().size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nolistadata).getVisibility());
    }

    @Test
    public void theDialogTakesTenDigitsNotStartingWithZeroAndRefusesDuplicates() {
        // Each append passes through the field's input rules: a leading 0 and a letter are
        // refused, and eleven digits are cut to ten, so 98450123456 becomes 9845012345.
        number.append("0");
        number.append("a");
        number.append("98450123456");
        assertEquals("9845012345", number.getText().toString());

        block("");
        // Empty input and nine-digit input each give their own toast and leave the dialog open
        // with nothing stored.
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
        block("984501234");
        assertEquals("Please enter 10 digit", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, blockList().size());

        block("9845012345");
        block("9845012345");
        // The second identical number is refused, so the stored list and the adapter both stay at
        // one.
        assertEquals("Already Blocked", ShadowToast.getTextOfLatestToast());
        assertEquals(1, blockList().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void preferenceListsReadBackAsWritten() {
        PreferenceHelper prefs = new PreferenceHelper(app());
        BlockedContact named = new BlockedContact();
        // A comma and quotes in the name check that the stored form keeps them inside the name
        // rather than splitting on them.
        named.setName("Verma, \"Asha\"");
        named.setNumber("+919810012345");
        BlockedContact unnamed = new BlockedContact();
        unnamed.setNumber("+919845012345");
        prefs.putBlockedList("k", new ArrayList<>(Arrays.asList(named, unnamed)));
        List<BlockedContact> back = prefs.getBlockedList("k");
        assertEquals(2, back.size());
        assertEquals("Verma, \"Asha\"", back.get(0).getName());
        // A name that was never set reads back as null.
        assertEquals(null, back.get(1).getName());
        assertEquals("+919845012345", back.get(1).getNumber());

        // An empty list reads back as a list of size 0, not null.
        prefs.putBlockedList("k", new ArrayList<>());
        assertEquals(0, prefs.getBlockedList("k").size());
    }
}
