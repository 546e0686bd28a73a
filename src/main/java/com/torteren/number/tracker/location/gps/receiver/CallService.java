/*
 * Runs as a started Android service that listens for phone-state and outgoing-call broadcasts,
 * turns them into ringing, off-hook and idle transitions, and shows a system-alert overlay with
 * the caller's name when a call starts and when it ends. One inflated dialogView is detached and
 * attached again to the WindowManager for every overlay, each time with fresh layout params and a
 * gravity taken from the saved position setting. Incoming numbers found in the block list stored
 * in preferences are ended through reflection, and the overlays let the user block, unblock,
 * reject, call back or text the number. Unknown numbers are looked up over HTTPS on a background
 * AsyncTask when the device is online, and the shown name is saved under the preference key "name"
 * so the end-of-call overlay can reuse it. Call state is carried between broadcasts in static
 * fields.
 */
package com.torteren.number.tracker.location.gps.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telephony.call.control.ITelephonyProxy;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.activity.SharedPrefHelper;
import com.torteren.number.tracker.location.gps.model.BlockedContact;
import com.torteren.number.tracker.location.gps.share.AppSettings;
import com.torteren.number.tracker.location.gps.share.NetworkUtils;
import com.torteren.number.tracker.location.gps.share.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallService extends Service {
    /**
     * Name from the most recent contacts lookup, or the localized unknown-number string when no
     * contact row matched. Every start and end handler overwrites it just before passing it to an
     * overlay method, so it only describes the latest lookup.
     */
    public String contactName = null;
    String normalizedNumber;
    /**
     * Call state seen on the previous phone-state broadcast, using the integer codes of
     * TelephonyManager (0 idle, 1 ringing, 2 off-hook). It is static, so it outlives any one
     * service instance in the same process. It starts at 0, which makes the first idle broadcast a
     * no-op.
     */
    static int lastCallState = 0;
    TelephonyManager telephonyManager;
    PreferenceHelper blockStore;

    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    /**
     * Overlay position from preferences: 0 puts the overlay at the top, 1 in the center and 2 at
     * the bottom. Any other value sets no gravity at all. The start handlers read it again on each
     * call, so a changed setting takes effect on the next call.
     */
    int dialogPosition;
    LinearLayout receiveLayout, incomingLayout, outgoingLayout;

    /**
     * Name read back from the "name" preference by the end-of-call overlay. It holds whatever the
     * last call overlay or lookup task stored.
     */
    String savedName;
    String lastNumber = "";
    /**
     * Number of the current call. A NEW_OUTGOING_CALL broadcast sets it to the dialed number, and
     * a ringing transition sets it to the caller's number. The off-hook and idle branches read it
     * from here and never use the number carried by their own broadcasts.
     */
    static String callNumber;
    /**
     * Records which start handler ran last: incomingFlag after a ring, outgoingFlag after any
     * off-hook. handleOutgoingCallEnded reads them to choose an overlay when only one of the two
     * settings is on.
     */
    boolean incomingFlag, outgoingFlag;

    int dialogTimeout = 15;
    View dialogView = null;
    private LayoutInflater inflater = null;
    /**
     * Copies of the incoming and outgoing overlay settings. Each handler reloads the one it needs
     * from preferences, defaulting to false, just before it reads it, so a setting changed while
     * the service runs applies from the next event.
     */
    boolean incomingEnabled = false, outgoingEnabled = false;
    /**
     * Set true on RINGING and false on an OFFHOOK that does not follow RINGING (a placed call). On
     * a later IDLE that does not follow RINGING directly, true routes the end to
     * handleIncomingCallEnded and false routes it to handleOutgoingCallEnded.
     */
    static boolean callActive;
    static Date callStartTime;
    /**
     * Starts empty. It is reloaded from preferences in onIncomingCallStarted and in the Unblock and
     * end-of-call Block click handlers, so the end-of-call handlers see whatever list those last
     * loaded.
     */
    ArrayList<BlockedContact> blockList = new ArrayList<>();

    public CallService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind. The service works only through start commands.
        return null;
    }

    @Override
    public void onCreate() {

        try {

            // Block-list storage. The start handlers replace it with a new helper on each call,
            // and the click handlers use whichever instance was created last.
            blockStore = new PreferenceHelper(this);

            // Read once here for the first params. The start handlers read it again before each
            // overlay.
            dialogPosition = SharedPrefHelper.getInt(getApplicationContext(), AppSettings.notificationPositionKey, 0);

            if (windowManager == null) {
                windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
            }

            if (inflater == null) {
                inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            }

            // Inflated once and kept for the life of the service. Every overlay, at call start and
            // at call end, reuses this single view, so showing one overlay always replaces the
            // other.
            if (dialogView == null) {
                dialogView = inflater.inflate(R.layout.call_receive_dialog, null);
            }

            //Specify the dialog to take the full screen
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            // The overlay methods attach the view only when layoutParams is non-null. Before
            // adding the view, they replace these full-screen params with params of WRAP_CONTENT
            // height, so the size set here is never used for display.
            if (dialogPosition == 0) {
                layoutParams.gravity = Gravity.TOP;
            }
            if (dialogPosition == 1) {
                layoutParams.gravity = Gravity.CENTER;
            }
            if (dialogPosition == 2) {
                layoutParams.gravity = Gravity.BOTTOM;
            }

            Log.e("dailogposiotn", "" + dialogPosition);

            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } catch (Exception e) {
            // If a step above fails, the fields after it stay null. The overlay methods then skip
            // attaching the view, because their null check fails.
            e.printStackTrace();
        }


        super.onCreate();

    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            SharedPrefHelper.getBooleanWithDefault(CallService.this, AppSettings.incomingKey, false);
            SharedPrefHelper.getBooleanWithDefault(CallService.this, AppSettings.outgoingKey, false);

            // Unregisters the receiver that onStartCommand registered. If it was never registered,
            // unregisterReceiver throws and the catch absorbs the exception, which also skips the
            // two steps that follow.
            registerCallReceiver(false);

            stopSelf();
            // The overlay goes with the service. When it is not shown, removeView throws and the
            // catch below absorbs it.
            windowManager.removeView(dialogView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registers the call receiver on each start command and returns what the default Service
        // implementation returns. Because the receiver is registered at runtime, broadcasts arrive
        // only while this service is alive.
        registerCallReceiver(true);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Registers or unregisters the receiver for call broadcast intents
     *
     * @param register : true to register, false to unregister
     */
    private void registerCallReceiver(boolean register) {
        if (register) {
            // Both actions are needed. For a placed call, the off-hook branch reads callNumber,
            // and only NEW_OUTGOING_CALL sets it to the dialed number.
            IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            registerReceiver(callReceiver, filter);
        } else if (callReceiver != null)
            unregisterReceiver(callReceiver);
    }

    /**
     * Registered at runtime in onStartCommand, so onReceive runs on the main thread. As an inner
     * object it reads and writes the service's fields directly. The contacts queries and overlay
     * changes below therefore all run on the main thread.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                // Outgoing-call broadcasts only record the dialed number. The state machine runs
                // only on phone-state broadcasts.
                if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                    String concatPhoneNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
                    callNumber = concatPhoneNumber;
                } else {
                    String phoneState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE); //incoming call state
                    String incoming_number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    int callState;
                    // Maps the EXTRA_STATE string onto the CALL_STATE integer codes so the state
                    // machine can compare it with lastCallState. An unrecognized string counts as
                    // idle. Example: EXTRA_STATE_RINGING gives 1.
                    if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        callState = 0;// TelephonyManager.CALL_STATE_IDLE
                    } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        callState = 2;// TelephonyManager.CALL_STATE_OFFHOOK
                    } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        callState = 1;// TelephonyManager.CALL_STATE_RINGING
                    } else {
                        callState = 0;// TelephonyManager.CALL_STATE_IDLE
                    }
                    onCallStateChanged(context, callState, incoming_number);
                }

            }
        }

        // Turns successive states into call events. The sequence idle, ringing, idle is a missed
        // or rejected call. The sequence idle, ringing, off-hook, idle is an answered incoming
        // call. The sequence idle, off-hook, idle is a placed call. The branches below tell these
        // apart using lastCallState and callActive.
        public void onCallStateChanged(Context context, int state, String number) {
            // A repeated state is dropped and lastCallState is left as it was, so only real
            // transitions reach the handlers.
            if (lastCallState == state) {
                //no change, debounce extras
                return;
            }
            switch (state) {
                case 1: // TelephonyManager.CALL_STATE_RINGING
                    // The start time and number are kept in static fields for the later off-hook
                    // and idle transitions of the same call.
                    callActive = true;
                    callStartTime = new Date();
                    callNumber = number;
                    onIncomingCallStarted(context, number, callStartTime);
                    break;
                case 2: // TelephonyManager.CALL_STATE_OFFHOOK
                    // Example: idle, ringing, off-hook gives true (the ring was answered), while
                    // idle, off-hook gives false (a placed call). The outgoing start handler runs
                    // in both cases. When a ring is answered, it therefore sees the caller's
                    // number in callNumber and may show the outgoing overlay.
                    callActive = lastCallState == 1;
                    onOutgoingCallStarted(context, callNumber, callStartTime);
                    break;
                // A blocked call that the ring handler ended also arrives here as ringing followed
                // directly by idle, so it goes to handleCallEnded like a missed call.
                case 0: // TelephonyManager.CALL_STATE_IDLE
                    //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                    if (lastCallState == 1) {
                        //Ring but no pickup-  a miss
                        handleCallEnded(context, callNumber, callStartTime);
                    } else if (callActive) {
                        // Off-hook followed a ring, so the call was answered.
                        handleIncomingCallEnded(context, callNumber, callStartTime, new Date());
                    } else {
                        // No ring came before the off-hook, so the call was placed from this
                        // device.
                        handleOutgoingCallEnded(context, callNumber, callStartTime, new Date());
                    }
                    break;
            }
            // Stored only after the switch, so every branch above compares against the previous
            // state.
            lastCallState = state;
        }

        // Runs on a ring. It loads the stored block list into the field and walks it. An entry
        // equal to the caller's number shows the Unblock overlay and ends the call; otherwise,
        // with the incoming setting on, the incoming overlay is shown. Each overlay call detaches
        // and re-attaches dialogView, so the last one shown is what stays. Example: with list [A,
        // B] and a ring from B, entry A shows the incoming overlay, then entry B replaces it with
        // the block overlay and ends the call.
        private void onIncomingCallStarted(Context ctx, String number, Date start) {
            Log.e("TAG", "onIncomingCallStarted");
            incomingFlag = true;
            outgoingFlag = false;
            incomingEnabled = (boolean) SharedPrefHelper.getBooleanWithDefault(ctx, AppSettings.incomingKey, false);
            dialogPosition = SharedPrefHelper.getInt(ctx, AppSettings.notificationPositionKey, 0);
            blockStore = new PreferenceHelper(ctx);
            telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            blockList = blockStore.getBlockedList("blocklist");
            if (blockList.size() != 0) {
                for (int i = 0; i < blockList.size(); i++) {
                    // A withheld caller has no number and matches no entry.
                    if (number != null && number.equals(blockList.get(i).getNumber())) {
                        try {
                            // PhoneLookup filters contacts by the URI-encoded number. Only the
                            // first returned row is read, so a number saved under several contacts
                            // shows the first name the provider returns.
                            Cursor cursor = ctx.getContentResolver().query(
                                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                                    new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                                    , null, null, null);


                            // A missing or empty cursor gives the localized unknown-number string.
                            // showCallDialog compares the name against that same string to decide
                            // whether to start an online lookup.
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                                normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                            } else {
                                contactName = "" + ctx.getText(R.string.unknown_number);
                            }
                            if (cursor != null) cursor.close();
                            showCallDialog(ctx, contactName, "block", number);
                        } catch (Exception e) {
                            // A failure in the lookup or the overlay still ends the matched call
                            // below.
                            e.printStackTrace();
                        }
                        // The overlay is shown before the call is ended, so the user sees which
                        // blocked number was cut off. Later entries must not replace that overlay.
                        endCall(ctx);
                        break;

                    } else {
                        // Runs once for each non-matching entry, so the contacts query and the
                        // overlay build repeat for every entry ahead of a match, or for the whole
                        // list when nothing matches. Example: three entries and no match give
                        // three identical builds, and the last one stays on screen.
                        if (incomingEnabled) {

                            try {
                                Cursor cursor = ctx.getContentResolver().query(
                                        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                                        new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                                        , null, null, null);
                                if (cursor != null && cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                                    normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                                } else {
                                    contactName = "" + ctx.getText(R.string.unknown_number);
                                }
                                if (cursor != null) cursor.close();
                                showCallDialog(ctx, contactName, "incomming", number);
                            } catch (Exception e) {
                                // A failed lookup or overlay leaves the handler at once, so later
                                // block-list entries are not checked for this ring.
                                return;
                            }
                        }
                    }
                }
            } else {
                // With an empty block list nothing can be ended, and the overlay depends only on
                // the incoming setting.
                if (incomingEnabled) {
                    try {
                        Cursor cursor = ctx.getContentResolver().query(
                                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                                new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                                , null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                            normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                        } else {
                            contactName = "" + ctx.getText(R.string.unknown_number);
                        }
                        if (cursor != null) cursor.close();
                        showCallDialog(ctx, contactName, "incomming", number);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }

        // Runs on every off-hook, for placed calls and answered rings alike, using the number in
        // callNumber. It marks the call as outgoing for handleOutgoingCallEnded. With the outgoing
        // setting on, it shows the call overlay whose block button reads Reject. Outgoing numbers
        // are not checked against the block list.
        private void onOutgoingCallStarted(Context ctx, String number, Date start) {
            Log.e("TAG", "onOutgoingCallStarted");
            outgoingEnabled = (boolean) SharedPrefHelper.getBooleanWithDefault(ctx, AppSettings.outgoingKey, false);
            incomingFlag = false;
            outgoingFlag = true;
            dialogPosition = SharedPrefHelper.getInt(ctx, AppSettings.notificationPositionKey, 0);
            blockStore = new PreferenceHelper(ctx);
            telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (outgoingEnabled) {
                try {
                    Cursor cursor = ctx.getContentResolver().query(
                            Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                            new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                            , null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                    } else {
                        contactName = "" + ctx.getText(R.string.unknown_number);
                    }
                    if (cursor != null) cursor.close();
                    showCallDialog(ctx, contactName, "outgoing", number);
                } catch (Exception e) {
                    // A failure only skips the overlay. The flags above are already set, so the
                    // end handler still treats the call as outgoing.
                    return;
                }
            }

        }

        // End of an answered incoming call. Unlike the other end handlers, it ignores the block
        // list and shows the end overlay whenever the incoming setting is on. With the setting off
        // nothing is removed, so an overlay shown earlier for this call stays until the user
        // closes it.
        private void handleIncomingCallEnded(Context ctx, String number, Date start, Date end) {
            incomingEnabled = (boolean) SharedPrefHelper.getBooleanWithDefault(ctx, AppSettings.incomingKey, false);
            if (incomingEnabled) {
                Log.e("TAG", "onIncomingCallended");
                try {
                    Cursor cursor = ctx.getContentResolver().query(
                            Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                            new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                            , null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                    } else {
                        Log.e("TAG", "Unknown number");
                        contactName = "" + ctx.getText(R.string.unknown_number);
                    }
                    if (cursor != null) cursor.close();
                    showEndCallDialog(ctx, contactName, "incomming", number);
                } catch (Exception e) {
                    Log.e("TAG", "" + e.getMessage());
                    return;
                }
            }
        }

        // End of a placed call, or of any off-hook that did not follow a ring. For each block-list
        // entry that differs from the number, or once when the list is empty, it picks what to
        // show. With both settings on it shows the end overlay. Otherwise the flag of the last
        // start handler, together with that handler's setting, decides. When neither applies, it
        // removes the overlay. The type labels passed differ, but showEndCallDialog never reads
        // its type, so every branch builds the same overlay.
        private void handleOutgoingCallEnded(Context ctx, String number, Date start, Date end) {

            Log.e("TAG", "onOutgoingCallEnded");
            incomingEnabled = (boolean) SharedPrefHelper.getBooleanWithDefault(ctx, AppSettings.incomingKey, false);
            outgoingEnabled = (boolean) SharedPrefHelper.getBooleanWithDefault(ctx, AppSettings.outgoingKey, false);
            // With a non-empty list the body repeats for each non-matching entry, and if every
            // entry equals the number nothing runs. Example: with list [A], a placed call to A
            // leaves the call overlay shown; with list [A, B], entry B still shows the end
            // overlay.
            if (blockList.size() != 0) {
                for (int i = 0; i < blockList.size(); i++) {
                    if (!number.equals(blockList.get(i).getNumber())) {
                        if (incomingEnabled && outgoingEnabled) {

                            try {
                                Cursor cursor = ctx.getContentResolver().query(
                                        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                                        new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                                        , null, null, null);
                                if (cursor != null && cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                                    normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                                } else {
                                    Log.e("TAG", "Unknown number");
                                    contactName = "" + ctx.getText(R.string.unknown_number);
                                }
                                if (cursor != null) cursor.close();
                                showEndCallDialog(ctx, contactName, "Outgoing", number);

                            } catch (Exception e) {
                                Log.e("TAG", "" + e.getMessage());
                                return;
                            }


                        } else if (incomingFlag && incomingEnabled) {
                            try {
                                Cursor cursor = ctx.getContentResolver().query(
                                        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                                        new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                                        , null, null, null);
                                if (cursor != null && cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                                    normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                                } else {
                                    Log.e("TAG", "Unknown number");
                                    contactName = "" + ctx.getText(R.string.unknown_number);
                                }
                                if (cursor != null) cursor.close();
                                showEndCallDialog(ctx, contactName, "incomming", number);

                            } catch (Exception e) {
                                Log.e("TAG", "" + e.getMessage());
                                return;
                            }
                        } else if (outgoingFlag && outgoingEnabled) {
                            try {
                                Cursor cursor = ctx.getContentResolver().query(
                                        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                                        new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                                        , null, null, null);
                                if (cursor != null && cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                                    normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                                } else {
                                    Log.e("TAG", "Unknown number");
                                    contactName = "" + ctx.getText(R.string.unknown_number);
                                }
                                if (cursor != null) cursor.close();
                                showEndCallDialog(ctx, contactName, "incomming", number);

                            } catch (Exception e) {
                                Log.e("TAG", "" + e.getMessage());
                                return;
                            }
                        } else {
                            // Neither setting applies, so any overlay still attached is removed.
                            dismissDialog();
                        }
                    }
                }
            } else {
                if (incomingEnabled && outgoingEnabled) {

                    try {
                        Cursor cursor = ctx.getContentResolver().query(
                                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                                new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                                , null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                            normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                        } else {
                            Log.e("TAG", "Unknown number");
                            contactName = "" + ctx.getText(R.string.unknown_number);
                        }
                        if (cursor != null) cursor.close();
                        showEndCallDialog(ctx, contactName, "incomming", number);
                    } catch (Exception e) {
                        Log.e("TAG", "" + e.getMessage());
                        return;
                    }

                } else if (incomingFlag && incomingEnabled) {
                    try {
                        Cursor cursor = ctx.getContentResolver().query(
                                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                                new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                                , null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                            normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                        } else {
                            Log.e("TAG", "Unknown number");
                            contactName = "" + ctx.getText(R.string.unknown_number);
                        }
                        if (cursor != null) cursor.close();
                        showEndCallDialog(ctx, contactName, "incomming", number);
                    } catch (Exception e) {
                        Log.e("TAG", "" + e.getMessage());
                        return;
                    }
                } else if (outgoingFlag && outgoingEnabled) {
                    try {
                        Cursor cursor = ctx.getContentResolver().query(
                                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                                new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                                , null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                            normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                        } else {
                            Log.e("TAG", "Unknown number");
                            contactName = "" + ctx.getText(R.string.unknown_number);
                        }
                        if (cursor != null) cursor.close();
                        showEndCallDialog(ctx, contactName, "incomming", number);
                    } catch (Exception e) {
                        Log.e("TAG", "" + e.getMessage());
                        return;
                    }
                } else {
                    dismissDialog();
                }
            }
        }

        // End of a ring that was never answered. This includes a blocked call ended by endCall and
        // a call ended from the overlay. Entries equal to the number are skipped, and a null
        // number from a withheld caller counts as non-matching. For every other entry, the end
        // overlay is shown if the incoming setting is on; otherwise the overlay is removed.
        protected void handleCallEnded(Context ctx, String number, Date start) {
            Log.e("TAG", "onOutgoingCallEnded");
            incomingEnabled = (boolean) SharedPrefHelper.getBooleanWithDefault(ctx, AppSettings.incomingKey, false);
            if (blockList.size() != 0) {
                for (int i = 0; i < blockList.size(); i++) {
                    // Example: a blocked call from A with list [A] runs nothing, so the Unblock
                    // overlay from the ring stays up. With list [A, B], entry B replaces it with
                    // the end overlay, or removes it when the incoming setting is off.
                    if (number == null || !number.equals(blockList.get(i).getNumber())) {
                        if (incomingEnabled) {
                            try {
                                Cursor cursor = ctx.getContentResolver().query(
                                        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                                        new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                                        , null, null, null);
                                if (cursor != null && cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                                    normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                                } else {
                                    Log.e("TAG", "Unknown number");
                                    contactName = "" + ctx.getText(R.string.unknown_number);
                                }
                                if (cursor != null) cursor.close();
                                showEndCallDialog(ctx, contactName, "incomming", number);
                            } catch (Exception e) {
                                Log.e("TAG", "" + e.getMessage());
                                return;
                            }
                        } else {
                            dismissDialog();
                        }
                    }
                }
            } else {
                if (incomingEnabled) {
                    try {
                        Cursor cursor = ctx.getContentResolver().query(
                                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                                new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}
                                , null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                            normalizedNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
                        } else {
                            Log.e("TAG", "Unknown number");
                            contactName = "" + ctx.getText(R.string.unknown_number);
                        }

                        if (cursor != null) cursor.close();
                        showEndCallDialog(ctx, contactName, "incomming", number);

                    } catch (Exception e) {
                        Log.e("TAG", "" + e.getMessage());
                        return;
                    }
                } else {
                    dismissDialog();
                }
            }
        }

        // Shows the call-start overlay. Type "block" builds the variant with an Unblock button for
        // a blocked caller. Every other type shows the same section with a Block button, which is
        // relabelled Reject for "outgoing". The view is detached and attached again each time so
        // that new layout params and gravity take effect.
        private void showCallDialog(final Context ctx, final String name, final String type, final String number) {
            Log.e("TAG", "sdgasdged");
            if (!type.equalsIgnoreCase("block")) {
                Log.e("dailogposiotn", "" + dialogPosition);
                // Attaching needs the window manager and params set up in onCreate. If either is
                // null, the view is still filled in below but never shown.
                if (windowManager != null && dialogView != null && layoutParams != null) {
                    try {
                        // removeView throws IllegalArgumentException when the view is not
                        // attached, as on the first overlay of a call. Catching it lets the same
                        // steps serve both a first show and a replacement.
                        windowManager.removeView(dialogView);
                    } catch (IllegalArgumentException e) {
                        Log.e("PinView", "view not found" + e);
                        e.printStackTrace();
                    }
                    // With WRAP_CONTENT height the overlay is a band sized to its content and
                    // placed by the gravity below. TYPE_SYSTEM_ALERT lets a service draw above
                    // other apps and needs the draw-over-apps permission. FLAG_NOT_FOCUSABLE keeps
                    // key input with the window underneath.
                    layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                    receiveLayout = (LinearLayout) dialogView.findViewById(R.id.layoutreceive);
                    if (dialogPosition == 0) {
                        layoutParams.gravity = Gravity.TOP;
                    }
                    if (dialogPosition == 1) {
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    if (dialogPosition == 2) {
                        layoutParams.gravity = Gravity.BOTTOM;
                    }

                    Log.e("dailogposiotn", "" + dialogPosition);

                    layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                    // This call is outside the try, so a failure to add the view propagates to the
                    // start handler, whose catch absorbs it.
                    windowManager.addView(dialogView, layoutParams);
                }

                // The shared view holds both the start section and the end section. The start
                // overlay shows the incoming section and hides the other; showEndCallDialog does
                // the reverse.
                incomingLayout = (LinearLayout) dialogView.findViewById(R.id.layoutincamming);
                outgoingLayout = (LinearLayout) dialogView.findViewById(R.id.layoutout);
                incomingLayout.setVisibility(View.VISIBLE);
                outgoingLayout.setVisibility(View.GONE);

                final TextView id_call_dialog_name = (TextView) dialogView.findViewById(R.id.id_call_dialog_name);
                final TextView id_call_dialog_number = (TextView) dialogView.findViewById(R.id.id_call_dialog_number);
                TextView id_call_dialog_block = (TextView) dialogView.findViewById(R.id.id_call_dialog_block);
                if (type.equalsIgnoreCase("outgoing")) {
                    id_call_dialog_block.setText("Reject");
                } else {
                    id_call_dialog_block.setText("Block");
                }
                ProgressBar pg = (ProgressBar) dialogView.findViewById(R.id.progressBar);


                ImageView cancle = (ImageView) dialogView.findViewById(R.id.id_call_dialog_cancle);
                id_call_dialog_number.setText(number);

                // Only a name equal to the unknown-number string triggers the web lookup, and only
                // while online. The task then shows the progress bar and fills in the name later.
                // In every other case the name is shown at once.
                if (name.equals(ctx.getText(R.string.unknown_number))) {
                    if (NetworkUtils.isOnline(ctx)) {
                        new CallerLookupTask(number, pg, id_call_dialog_name, ctx).execute();
                    } else {
                        id_call_dialog_name.setText(name);
                        // Stored under "name" because showEndCallDialog displays the stored name
                        // rather than its own argument.
                        SharedPrefHelper.setString(ctx, "name", name);

                        id_call_dialog_number.setText(number);
                        pg.setVisibility(View.GONE);
                        id_call_dialog_name.setVisibility(View.VISIBLE);
                    }
                } else {
                    id_call_dialog_name.setText(name);
                    SharedPrefHelper.setString(ctx, "name", name);

                    id_call_dialog_number.setText(number);
                    pg.setVisibility(View.GONE);
                    id_call_dialog_name.setVisibility(View.VISIBLE);
                }


                // For an outgoing call the button only removes the overlay and ends the call. For
                // an incoming call it appends the caller to the in-memory list loaded at the ring,
                // saves the whole list, then removes the overlay and ends the call. An unknown
                // caller is saved with an empty name.
                id_call_dialog_block.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type.equalsIgnoreCase("outgoing")) {
                            dismissDialog();
                            endCall(ctx);
                        } else {
                            BlockedContact contact = new BlockedContact();
                            if (name.equals(ctx.getText(R.string.unknown_number))) {
                                contact.setName("");
                            } else {
                                contact.setName(name);
                            }
                            contact.setNumber(number);
                            blockList.add(contact);
                            blockStore.putBlockedList("blocklist", blockList);
                            dismissDialog();
                            endCall(ctx);
                        }
                    }
                });
                // Closing only removes the overlay; the call itself is not touched.
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
            } else {
                // Same attach steps as in the branch above. This variant differs only in the
                // Unblock label and its click handler.
                if (windowManager != null && dialogView != null && layoutParams != null) {
                    try {
                        windowManager.removeView(dialogView);
                    } catch (IllegalArgumentException e) {
                        Log.e("PinView", "view not found" + e);
                        e.printStackTrace();
                    }
                    layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                    receiveLayout = (LinearLayout) dialogView.findViewById(R.id.layoutreceive);
                    if (dialogPosition == 0) {
                        layoutParams.gravity = Gravity.TOP;
                    }
                    if (dialogPosition == 1) {
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    if (dialogPosition == 2) {
                        layoutParams.gravity = Gravity.BOTTOM;
                    }

                    Log.e("dailogposiotn", "" + dialogPosition);

                    layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                    windowManager.addView(dialogView, layoutParams);
                }

                incomingLayout = (LinearLayout) dialogView.findViewById(R.id.layoutincamming);
                outgoingLayout = (LinearLayout) dialogView.findViewById(R.id.layoutout);
                incomingLayout.setVisibility(View.VISIBLE);
                outgoingLayout.setVisibility(View.GONE);

                final TextView id_call_dialog_name = (TextView) dialogView.findViewById(R.id.id_call_dialog_name);
                final TextView id_call_dialog_number = (TextView) dialogView.findViewById(R.id.id_call_dialog_number);
                final TextView id_call_dialog_block = (TextView) dialogView.findViewById(R.id.id_call_dialog_block);
                ProgressBar pg = (ProgressBar) dialogView.findViewById(R.id.progressBar);


                ImageView cancle = (ImageView) dialogView.findViewById(R.id.id_call_dialog_cancle);
                if (type.equalsIgnoreCase("block")) {
                    id_call_dialog_block.setText("Unblock");
                }
                id_call_dialog_number.setText(number);

                if (name.equals(ctx.getText(R.string.unknown_number))) {
                    if (NetworkUtils.isOnline(ctx)) {
                        new CallerLookupTask(number, pg, id_call_dialog_name, ctx).execute();
                    } else {
                        id_call_dialog_name.setText(name);
                        SharedPrefHelper.setString(ctx, "name", name);

                        id_call_dialog_number.setText(number);
                        pg.setVisibility(View.GONE);
                        id_call_dialog_name.setVisibility(View.VISIBLE);
                    }
                } else {
                    id_call_dialog_name.setText(name);
                    SharedPrefHelper.setString(ctx, "name", name);

                    id_call_dialog_number.setText(number);
                    pg.setVisibility(View.GONE);
                    id_call_dialog_name.setVisibility(View.VISIBLE);
                }

                // Reloads the stored list, removes the first entry whose number equals the
                // caller's and saves the list back, so later duplicates of that number stay. It
                // then removes the overlay and runs endCall again after the one in the ring
                // handler.
                id_call_dialog_block.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        blockList = blockStore.getBlockedList("blocklist");
                        for (int i = 0; i < blockList.size(); i++) {
                            if (blockList.get(i).getNumber().equals(number)) {
                                blockList.remove(i);
                                break;
                            }

                        }
                        blockStore.putBlockedList("blocklist", blockList);
                        dismissDialog();
                        endCall(ctx);
                    }
                });

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
            }
        }

        // Shows the end-of-call overlay with Call, Message and Block actions. The type argument is
        // not read. The displayed name comes from the "name" preference rather than the name
        // argument, so it matches whatever the call overlay or lookup task stored last. The name
        // argument is used only when blocking.
        private void showEndCallDialog(final Context ctx, String name, String type, final String number) {
            Log.e("TAG", "sdgasdged");

            if (windowManager != null && dialogView != null && layoutParams != null) {
                try {
                    windowManager.removeView(dialogView);
                } catch (IllegalArgumentException e) {
                    Log.e("PinView", "view not found" + e);
                    e.printStackTrace();
                }

                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

                if (dialogPosition == 0) {
                    layoutParams.gravity = Gravity.TOP;
                }
                if (dialogPosition == 1) {
                    layoutParams.gravity = Gravity.CENTER;
                }
                if (dialogPosition == 2) {
                    layoutParams.gravity = Gravity.BOTTOM;
                }

                Log.e("dailogposiotn", "" + dialogPosition);

                layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                windowManager.addView(dialogView, layoutParams);
            }

            // Hides the start section and shows the end section of the shared view.
            incomingLayout = (LinearLayout) dialogView.findViewById(R.id.layoutincamming);
            outgoingLayout = (LinearLayout) dialogView.findViewById(R.id.layoutout);
            incomingLayout.setVisibility(View.GONE);
            outgoingLayout.setVisibility(View.VISIBLE);

            final TextView id_call_dialog_name = (TextView) dialogView.findViewById(R.id.id_call_dialog_name);
            final TextView id_call_dialog_number = (TextView) dialogView.findViewById(R.id.id_call_dialog_number);
            final TextView id_call_dialog_call = (TextView) dialogView.findViewById(R.id.id_call_dialog_call);
            final TextView id_call_enddialog_message = (TextView) dialogView.findViewById(R.id.id_call_dialog_message);
            final TextView id_call_enddialog_block = (TextView) dialogView.findViewById(R.id.id_call_enddialog_block);
            ProgressBar pg = (ProgressBar) dialogView.findViewById(R.id.progressBar);


            ImageView cancle = (ImageView) dialogView.findViewById(R.id.id_call_dialog_cancle);


            id_call_dialog_number.setText(number);


            // Read from preferences so that a name found by the web lookup at call start reaches
            // this overlay. A lookup that is still running holds the same TextView and will
            // overwrite this name when it finishes.
            savedName = SharedPrefHelper.getString(ctx, "name", "");


            id_call_dialog_name.setText(savedName);


            id_call_dialog_number.setText(number);
            // The progress bar is hidden even if a lookup task made it visible and has not yet
            // finished.
            pg.setVisibility(View.GONE);
            id_call_dialog_name.setVisibility(View.VISIBLE);


            id_call_enddialog_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloaded first: only a ring loads the list, and after placed calls alone it
                    // is still empty here.
                    blockList = blockStore.getBlockedList("blocklist");

                    BlockedContact contact = new BlockedContact();
                    // Unknown callers are stored with an empty name, as in the call overlay.
                    if (name.equals(ctx.getText(R.string.unknown_number))) {
                        contact.setName("");
                    } else {
                        contact.setName(name);
                    }
                    if (name == null) {
                        contact.setName("");
                    }

                    contact.setNumber(number);
                    // Adds the number only if no stored entry has it. The else branch resets the
                    // flag on each mismatch, but the loop breaks at the first match, so the flag
                    // ends false exactly when some entry matches. Example: with list [A, B] and
                    // number B, entry A sets true and entry B sets false and breaks, so nothing is
                    // added. With an empty list the flag stays true and the number is added.
                    Boolean blockflag = true;
                    for (int i = 0; i < blockList.size(); i++) {
                        if (contact.getNumber().equals(blockList.get(i).getNumber())) {
                            blockflag = false;
                            break;
                        } else {
                            blockflag = true;
                        }
                    }
                    if (blockflag) {
                        blockList.add(contact);
                    }

                    // The list is saved even when nothing was added, which rewrites the same
                    // entries.
                    blockStore.putBlockedList("blocklist", blockList);

                    dismissDialog();
                    endCall(ctx);
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            id_call_dialog_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                    // service context.
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    String p = "tel:" + number;
                    i.setData(Uri.parse(p));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            });
            id_call_enddialog_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    // An sms URI built from the number opens the messaging app addressed to it,
                    // again as a new task from the service.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(sendIntent);
                }
            });

        }

        // Removes the shared overlay if it is attached. When it is not attached, removeView throws
        // and the exception is only printed, so a repeated call does nothing beyond the printed
        // trace.
        final void dismissDialog() {
            try {
                if (windowManager != null && dialogView != null) {
                    windowManager.removeView(dialogView);

                    Log.e("remove", "view");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Ends the current call through the hidden getITelephony method of TelephonyManager
        private void endCall(Context ctx) {
            // This local shadows the field and is fetched from the given context on each call.
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

            try {
                Method m = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
                m.setAccessible(true);
                ITelephonyProxy iTelephony = (ITelephonyProxy) m.invoke(telephonyManager);
                // Any failure in the lookup, the access, the cast or this call is only printed.
                // Callers cannot tell whether the call was ended, and they continue the same way
                // either way.
                iTelephony.endCall();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Called from CallerLookupTask on its background thread. It performs a GET and returns the
        // body as one string, or the empty string if connecting or reading fails. Callers treat an
        // empty result as no match. The finally block disconnects whether reading succeeded or
        // not.
        public String requestUrl(URL url) {
            InputStream webs;
            String feeds = "";
            HttpURLConnection httpurlconnection = null;

            try {
                Log.e("my webservice", "" + url);
                httpurlconnection = (HttpURLConnection) url.openConnection();
                httpurlconnection.setDoOutput(false);
                httpurlconnection.setRequestMethod("GET");

                try {
                    webs = new BufferedInputStream(httpurlconnection.getInputStream());
                    feeds = readStream(webs);

                } finally {
                    httpurlconnection.disconnect();
                    Log.e("disconnect", "disconnect");
                }
            } catch (Exception e) {
                Log.d("InputStream", "" + e.getLocalizedMessage());
            }

            return feeds;
        }

        // Joins all lines without separators, because readLine strips the line terminators.
        // Example: a body split over the lines { and } yields {}, which still parses as JSON. The
        // stream is closed only after reading completes; an IOException propagates to requestUrl,
        // where the finally block still disconnects.
        private String readStream(InputStream is) throws IOException {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line = "";
            String feeds = "";
            while ((line = rd.readLine()) != null) {
                feeds += line;

            }
            is.close();
            return feeds;
        }

        // Resolves a name for an unknown number over the network and writes it into the overlay's
        // name view. onPreExecute and onPostExecute run on the main thread and touch the views.
        // doInBackground runs on a worker thread and only makes the HTTP request. The fields carry
        // the number and the result between these steps.
        class CallerLookupTask extends AsyncTask<String, Void, Void> {
            String number;
            ProgressBar pg;
            TextView id_calls_name;
            String resultString;
            String resultName;
            Context context;

            public CallerLookupTask(String number, ProgressBar pg, TextView id_calls_name, Context context) {
                this.number = number;
                this.pg = pg;
                this.id_calls_name = id_calls_name;
                this.context = context;

            }

            String numberDigits;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Drops a leading '+', because the URL already adds an encoded %2B. Example:
                // "+15551234567" and "15551234567" both give e164=%2B15551234567.
                numberDigits = number.startsWith("+") ? number.substring(1) : number;
                pg.setVisibility(View.VISIBLE);
                id_calls_name.setVisibility(View.GONE);
            }

            /**
             * Spaces in the number become %20 so the URL can be built; other characters are
             * inserted as they are. The body, or the empty string on failure, is kept in
             * resultString for the main-thread step. If building the URL throws, resultString
             * stays null.
             */
            protected Void doInBackground(String... params) {
                try {
                    String str1 = "https://redirector.whosthat.mobi/whosthat/batchsearch?e164=%2B" + numberDigits;
                    str1 = str1.replaceAll(" ", "%20");
                    URL url = new URL(str1);
                    resultString = requestUrl(url);
                    Log.e("URL", str1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Parses the response on the main thread. A status code of "0" takes the title of the
             * first data entry. Any other code, or an empty body, gives the unknown-number string.
             * The preference, name view and progress bar are updated only when a name was set.
             */
            protected void showResult(Void params) {
                super.onPostExecute(params);
                try {
                    // A null resultString, left by a failed URL build, throws here and lands in
                    // the catch, which leaves the overlay unchanged.
                    if (!resultString.equals("")) {

                        JSONObject jsonresponse;
                        JSONObject status;
                        jsonresponse = new JSONObject(resultString);
                        status = jsonresponse.getJSONObject("status");
                        String resultcode = status.getString("code");
                        // The code is read with getString and compared case-insensitively, so a
                        // JSON number 0 also matches, because org.json converts it to the string
                        // "0".
                        if (resultcode.equalsIgnoreCase("0")) {
                            JSONArray data = jsonresponse.getJSONArray("data");
                            // An empty data array throws here, and the catch leaves the progress
                            // bar showing in place of the name.
                            JSONObject detail = data.getJSONObject(0);
                            // A status of 0 with a null or missing title leaves resultName null.
                            // The check below then skips the update, and the progress bar stays
                            // visible.
                            if (!detail.isNull("title")) {
                                String title = detail.getString("title");

                                resultName = title;
                            }
                        } else {
                            resultName = context.getResources().getString(R.string.unknown_number);
                        }
                    } else {
                        resultName = context.getResources().getString(R.string.unknown_number);
                    }
                    if (resultName != null) {
                        // Stored so the end-of-call overlay shows the looked-up name instead of
                        // the unknown-number string.
                        SharedPrefHelper.setString(context, "name", resultName);
                        id_calls_name.setText(resultName);
                        id_calls_name.setVisibility(View.VISIBLE);
                        pg.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Delegates to showResult, which also calls the superclass onPostExecute.
                showResult(aVoid);
            }
        }
    };

}
