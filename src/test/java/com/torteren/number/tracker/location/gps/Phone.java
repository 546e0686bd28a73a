/*
 * Plays the phone around the app for the call-log, contacts, block-list and overlay tests. Rows
 * kept in the static calls and contacts lists are served by Provider, which is registered for both
 * the call-log and the contacts authority. Other helpers open screens through the main menu, find
 * list rows and dialog buttons, start CallService, send call broadcasts and find the call overlay.
 * All state is static and lasts for the whole run, so install must come first in each test to
 * empty the rows and register the providers.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.activity.MainActivity;
import com.torteren.number.tracker.location.gps.model.BlockedContact;
import com.torteren.number.tracker.location.gps.receiver.CallService;
import com.torteren.number.tracker.location.gps.share.AppSettings;
import com.torteren.number.tracker.location.gps.share.PreferenceHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The host's side of the phone for the call-log, contacts, block-list and overlay tests: a call-log and contacts
 * provider with rows, the screens opened as the app opens them, the call broadcasts Android sends, the overlay.
 */
public final class Phone {
    /** Call-log rows: cached name, number, type, date (ms), duration (s). */
    public static final List<Object[]> calls = new ArrayList<>();
    /**
     * The order of these columns matches the order of the values in each calls row, and delete
     * uses this list to turn a column name into a row index, so the two must stay in step.
     */
    private static final List<String> CALL_COLUMNS = Arrays.asList(Calls.CACHED_NAME, Calls.NUMBER, Calls.TYPE, Calls.DATE, Calls.DURATION);
    /** Phone rows: display name, number. */
    public static final List<String[]> contacts = new ArrayList<>();

    private Phone() {
    }

    /** Registers the call-log and contacts providers with no rows. */
    public static void install() {
        calls.clear();
        contacts.clear();
        // The same Provider class serves both authorities, and query tells them apart by the uri's
        // authority.
        Robolectric.setupContentProvider(Provider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens a screen as the app does: the main menu's Caller Locator tile, then that screen's tile. */
    public static Activity open(int tile) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This tile starts the menu screen, and next builds that screen from the started intent.
        main.findViewById(R.id.id_layout_calllocator).performClick();
        Activity menu = next(main);
        menu.findViewById(tile).performClick();
        return next(menu);
    }

    /** Builds the activity that this one started last, with the intent it passed. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws Exception {
        // Robolectric takes the started intent off its queue here, so each start can be followed
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded by name from the intent's component, and the intent is passed on so
        // the screen sees the same extras.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The item view of a list row, laid out so that rows exist. */
    public static View row(RecyclerView list, int position) {
        // An exact 3000 by 3000 measure and layout gives the list room to bind many rows; a
        // position that was not laid out has no view holder, and the call on the next line would
        // fail.
        int size = View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 3000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static List<String> texts(RecyclerView list, int id) {
        // Each row is laid out and read in adapter order, so the list has one text for each item.
        return IntStream.range(0, list.getAdapter().getItemCount()).mapToObj(i -> text(row(list, i), id)).collect(Collectors.toList());
    }

    /** Clicks the button with this text in the dialog shown last. */
    public static void answer(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * The walk is depth first and keeps going after a match, so every TextView with this text is
     * clicked, Buttons included, since a Button is a TextView.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            click(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** The block list as stored, where CallService reads it. */
    public static List<BlockedContact> blockList() {
        // It reads through PreferenceHelper with the same key that CallService uses.
        return new PreferenceHelper(app()).getBlockedList(AppSettings.blocklistKey);
    }

    /** Starts CallService from the start the Application asked for, as the system does. */
    public static void callService() throws Exception {
        // The Application only asks for the service start; the assertion checks that it asked for
        // CallService before the helper builds the service from that intent.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        // The service keeps the last call state in a static; a fresh process starts idle.
        Field last = CallService.class.getDeclaredField("lastCallState");
        last.setAccessible(true);
        // The field is static, so a value left by an earlier test would survive without this
        // reset.
        last.setInt(null, TelephonyManager.CALL_STATE_IDLE);
        // This calls onStartCommand with flags 0 and start id 1, as a first start.
        Robolectric.buildService(CallService.class, started).create().startCommand(0, 1);
    }

    /** The phone-state broadcast Android sends. */
    public static void state(String state, String number) {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    public static void dial(String number) {
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
    }

    private static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        // sendBroadcast only queues the delivery; idling the main looper runs the receivers before
        // the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The call overlay the service added to the window manager, or null when none is shown. */
    public static View overlay() {
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        // The overlay is told apart from other windows, such as dialogs, by holding the
        // call-dialog name view; with no such window the result is null.
        return windows.getViews().stream().filter(view -> view.findViewById(R.id.id_call_dialog_name) != null).findFirst().orElse(null);
    }

    /** The number of the last start if it opened the dialer ("tel:..."), else null. */
    public static String dialed() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Only a dial intent counts, and its data string is returned in the form "tel:...".
        return Intent.ACTION_DIAL.equals(intent.getAction()) ? intent.getDataString() : null;
    }

    /** Clicks this button on the overlay. */
    public static void press(int id) {
        overlay().findViewById(id).performClick();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Call-log queries ignore the projection, selection and sort order, and return every
            // row in CALL_COLUMNS order.
            if (uri.getAuthority().equals(CallLog.AUTHORITY)) {
                MatrixCursor cursor = new MatrixCursor(CALL_COLUMNS.toArray(new String[0]));
                calls.forEach(cursor::addRow);
                cursor.setNotificationUri(getContext().getContentResolver(), uri); // a loader reloads on a change, as on a phone
                return cursor;
            }
            // Phones (ContactActivity) or a phone lookup by number (getContactId, CallService).
            boolean lookup = uri.getPath().startsWith("/phone_lookup");
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "data1", "normalized_number"});
            for (int i = 0; i < contacts.size(); i++) {
                String[] row = contacts.get(i);
                // For example, a lookup ending in "5551234" returns only contacts whose number
                // equals "5551234"; the phones query returns every contact.
                if (!lookup || row[1].equals(uri.getLastPathSegment())) {
                    // The id is the 1-based position in the list, and the number fills both data1
                    // and normalized_number.
                    cursor.addRow(new Object[]{i + 1, row[0], row[1], row[1]});
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The selection is "COLUMN=? AND COLUMN=?...", one argument a column.
            String[] where = selection.toLowerCase().split(" and ");
            int before = calls.size();
            calls.removeIf(row -> IntStream.range(0, where.length)
                    .allMatch(i -> String.valueOf(row[CALL_COLUMNS.indexOf(where[i].replace("=?", "").trim())]).equals(args[i])));
            // The notification lets a loader whose cursor watches this uri reload after the
            // delete.
            getContext().getContentResolver().notifyChange(uri, null);
            return before - calls.size();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
