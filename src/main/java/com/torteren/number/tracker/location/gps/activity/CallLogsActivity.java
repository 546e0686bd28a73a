/*
 * Shows the device call log as a list, newest first, and lets the user dial, copy or delete an
 * entry. onCreate starts loader 1 on the call log provider. Each cursor the loader delivers goes
 * to ImportCallLogsTask, which reads every row into CallLogEntry objects on a background thread
 * while a progress dialog counts them. On the UI thread it then replaces callLogs, sorts it and
 * rebuilds the adapter. The adapter reads the activity's callLogs directly, so the task, the
 * adapter's delete handler and onResume all share that list, the two visibility layouts and the
 * progress dialog. A banner ad is requested at start and hidden if it fails to load.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.model.CallLogEntry;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CallLogsActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {
    RecyclerView recyclerView;
    CallLogAdapter adapter;
    /**
     * Each import replaces this list's rows with the ones it read, then sorts it, on the UI
     * thread; the adapter reads it for binding and item count. Rows removed from it leave the view
     * after notifyDataSetChanged.
     */
    List<CallLogEntry> callLogs = new ArrayList<>();
    /**
     * callLogsLayout is shown when callLogs has rows and noContactsLayout when it is empty;
     * setupRecyclerView, the delete handler and onResume each set the pair with the same size
     * test.
     */
    LinearLayout callLogsLayout, noContactsLayout;
    /**
     * Replaced by a new dialog in each import task's onPreExecute and dismissed by
     * setupRecyclerView or by the catch in startImportTask; it stays null until the first
     * onPreExecute runs.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_logs);
        // loadBannerAd looks up adView1 in the content view, so it must run after setContentView.
        loadBannerAd(CallLogsActivity.this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        callLogsLayout = (LinearLayout) findViewById(R.id.layoutcalllogs);
        noContactsLayout = (LinearLayout) findViewById(R.id.layoutnocontacts);
        noContactsLayout.setVisibility(View.GONE);
        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView more = (ImageView) findViewById(R.id.iv_moreapp);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The button acts only while AppState.moreAppsAvailable is true; otherwise a click
                    // does nothing.
                    if (AppState.moreAppsAvailable) {
                        MoreAppLauncher.openNextMoreApp(CallLogsActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Started last so that every view the loader callbacks touch has already been found.
        initCallLogLoader();
    }

    private void initCallLogLoader() {
        Log.d("CallLog", "initialize()");

        Log.d("CallLog", "initialize() >> initialise loader");
        try {
            // Id 1 must match the case in onCreateLoader. If the LoaderManager already holds a
            // loader with this id, for example after a rotation, that loader is reused and its
            // last cursor is delivered again instead of querying anew.
            getLoaderManager().initLoader(1, null, CallLogsActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle args) {
        Log.d("CallLog", "onCreateLoader() >> loaderID : " + loaderID);
        CursorLoader cursorLoader = null;
        // Only id 1 builds a loader; any other id returns null.
        switch (loaderID) {
            case 1:
                Uri callUri = CallLog.Calls.CONTENT_URI;
                // A null projection returns every column and a null sort order keeps the
                // provider's order, which does not matter because onPostExecute sorts the rows
                // itself.
                String[] projection = null;
                String sortOrder = null;
                // No selection, so every call log row is queried; the CursorLoader runs the query
                // off the UI thread and delivers a new cursor when the call log changes.
                cursorLoader = new CursorLoader(CallLogsActivity.this, callUri, projection, null, null, sortOrder);
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        // The raw LoaderCallbacks signature needs this cast. Every delivered cursor (again after a
        // change to the log or a rotation) starts its own import task, which replaces the rows of
        // callLogs. The loader owns the cursor and closes it.
        startImportTask(loader, (Cursor) cursor);
    }


    /**
     * Each cursor needs a new task object, because an AsyncTask instance can be executed only
     * once.
     */
    public void startImportTask(Loader<Cursor> loader, Cursor cursor) {
        try {
            ImportCallLogsTask importCallLogTask = new ImportCallLogsTask(cursor);
            importCallLogTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            // Closes a dialog that an earlier task may have left showing when the new task fails
            // to start.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Only logs; callLogs and the adapter keep the rows from the last import.
        Log.d("CallLog", "onLoaderReset()");
    }

    /**
     * Collects rows into its own list in the background, so callLogs, which the adapter reads on
     * the UI thread, changes only in onPostExecute.
     */
    private class ImportCallLogsTask extends AsyncTask<Void, Integer, Void> {
        Cursor c;
        /**
         * Number of rows read so far, published as progress after each row.
         */
        int count = 0;
        List<CallLogEntry> rows = new ArrayList<>();

        public ImportCallLogsTask(Cursor c) {
            this.c = c;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A fresh dialog per import replaces the field. Its maximum is the cursor's row count,
            // so the bar is full when the last row has been read.
            progressDialog = new ProgressDialog(CallLogsActivity.this);
            progressDialog.setMessage("Importing Call Logs...");
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setMax(c.getCount());
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The first update turns the spinner into a bar. For example, with 250 rows the bar
            // shows 100 of 250 after the hundredth row.
            progressDialog.setIndeterminate(false);
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String name, number, date, dir, duration;
            long timestamp;
            // getColumnIndex returns -1 for a column the cursor lacks.
            int idName = c.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int idNumber = c.getColumnIndex(CallLog.Calls.NUMBER);
            int idType = c.getColumnIndex(CallLog.Calls.TYPE);
            int idDate = c.getColumnIndex(CallLog.Calls.DATE);
            // Same column as idDate: date2 reads it as a long for the timestamp, while the string
            // read through idDate is overwritten with formatted text below.
            int date2 = c.getColumnIndex(CallLog.Calls.DATE);
            int idDuration = c.getColumnIndex(CallLog.Calls.DURATION);
            // A cursor the loader delivers again is read from its start.
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                //Getting data from call logs and saving to the arraylist
                name = c.getString(idName);
                number = c.getString(idNumber);
                String type = c.getString(idType);
                date = c.getString(idDate);
                duration = c.getString(idDuration);
                timestamp = c.getLong(date2);
                // Timestamps are epoch milliseconds, shown in the default time zone as a 12-hour
                // time with its AM/PM marker.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy hh:mm a");
                // A call at 14:05 is shown with the time 02:05 PM after the day, month and
                // two-digit year.
                Date result = new Date(timestamp);
                date = sdf.format(result);

                // Call types other than incoming, outgoing and missed get a null direction, and
                // onBindViewHolder hides the type icon for a null direction.
                switch (Integer.parseInt(type)) {
                    case CallLog.Calls.INCOMING_TYPE:
                        dir = "Incoming";
                        break;

                    case CallLog.Calls.OUTGOING_TYPE:
                        dir = "Outgoing";
                        break;

                    case CallLog.Calls.MISSED_TYPE:
                        dir = "Missed";
                        break;
                    default:
                        dir = null;
                        break;
                }
                CallLogEntry contacts = new CallLogEntry();
                contacts.setName(name);
                contacts.setNumber(number);
                contacts.setType(dir);
                contacts.setDate(date);
                contacts.setTimestamp(timestamp);
                contacts.setDuration(duration);
                // The rows go to callLogs only in onPostExecute, after this loop ends.
                rows.add(contacts);
                count++;
                // Each count is passed to onProgressUpdate on the UI thread.
                publishProgress(count);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Rows are swapped in place so that callLogs stays the same list object; any adapter
            // built earlier still reads current data.
            callLogs.clear();
            callLogs.addAll(rows);

            // The comparator puts larger timestamps first, so compare(2000, 1000) gives -1 and the
            // newest call leads. Rows with equal timestamps keep their cursor order because
            // Collections.sort is stable.
            Collections.sort(callLogs, new Comparator<CallLogEntry>() {
                @Override
                public int compare(CallLogEntry o1, CallLogEntry o2) {
                    return compareByDate(o1, o2);
                }

                public int compareByDate(CallLogEntry left, CallLogEntry right) {
                    Long leftDate = left.getTimestamp();
                    Long rightDate = right.getTimestamp();
                    if (leftDate > rightDate) {
                        return -1;
                    } else if (leftDate < rightDate) {
                        return 1;
                    }
                    return 0;
                }
            });
            // Runs after the sort, so the new adapter binds the final order.
            setupRecyclerView();
        }
    }

    /**
     * Called after each import. It sets the empty or list layout, closes the progress dialog and
     * attaches a new adapter and layout manager.
     */
    private void setupRecyclerView() {
        Log.e("calllog", String.valueOf(callLogs.size()));
        // With zero rows only the empty-state layout is visible.
        if (callLogs.size() == 0) {
            noContactsLayout.setVisibility(View.VISIBLE);
            callLogsLayout.setVisibility(View.GONE);
        } else {
            noContactsLayout.setVisibility(View.GONE);
            callLogsLayout.setVisibility(View.VISIBLE);
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        adapter = new CallLogAdapter(this, callLogs);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }


    //Adapter For Recyclerview
    public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallLogViewHolder> {
        private List<CallLogEntry> items;
        CallLogEntry callLog;
        Context context;
        /**
         * callLog and position hold the row bound most recently. The click listeners in
         * onBindViewHolder use the bind parameter named position, which shadows this field, so
         * each listener keeps the index of its own row.
         */
        int position;

        public CallLogAdapter(Context context, List<CallLogEntry> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public CallLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calllog_row, parent, false);
            return new CallLogViewHolder(inflatedView);
        }

        @Override
        public void onBindViewHolder(final CallLogViewHolder holder, final int position) {
            this.position = position;
            this.callLog = callLogs.get(position);

            if (this.callLog.getName() != null && !this.callLog.getName().equalsIgnoreCase("")) {
                holder.nameView.setText(this.callLog.getName());
            } else {
                holder.nameView.setText(this.callLog.getNumber());
            }
            holder.timeView.setText(this.callLog.getDate());
            // The duration column counts seconds, so a stored "42" is shown as "42s".
            holder.durationView.setText(this.callLog.getDuration() + "s");

            // A null type hides the icon; each of the three known types sets its own drawable
            // before the icon is shown.
            if (this.callLog.getType() != null) {
                if (this.callLog.getType().equalsIgnoreCase("Incoming")) {
                    holder.typeIcon.setImageResource(R.drawable.incomming);
                }

                if (this.callLog.getType().equalsIgnoreCase("Outgoing")) {
                    holder.typeIcon.setImageResource(R.drawable.outgoing);
                }

                if (this.callLog.getType().equalsIgnoreCase("Missed")) {
                    holder.typeIcon.setImageResource(R.drawable.misscall);
                }
                // Shown again explicitly because a recycled holder may have hidden the icon for an
                // earlier row.
                holder.typeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.typeIcon.setVisibility(View.GONE);
            }

            // Each bind sets new listeners on the holder, replacing those from the row it showed
            // before.
            holder.clickLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CallLogsActivity.this);
                    String[] menuItems = {"Delete", "Copy"};

                    builder.setTitle("Select Option");
                    builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the index captured at bind time; after a delete,
                            // notifyDataSetChanged rebinds the rows, so the listeners pick up the
                            // shifted indexes.
                            CallLogEntry current = callLogs.get(position);
                            switch (which) {
                                case 0:
                                    current.getNumber();
                                    // The provider delete removes the call log row with this
                                    // number and time, as this entry leaves the list. Without
                                    // WRITE_CALL_LOG the list entry is still removed and "Deleted"
                                    // still shows.
                                    deleteCallLog(current.getNumber(), current.getTimestamp());
                                    callLogs.remove(position);
                                    Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                                    // Refreshes every visible row, not only the removed one, so
                                    // every remaining row's listeners get its new index.
                                    notifyDataSetChanged();
                                    // The same empty-state rule as setupRecyclerView, so removing
                                    // the last entry shows the empty layout.
                                    if (callLogs.size() == 0) {
                                        noContactsLayout.setVisibility(View.VISIBLE);
                                        callLogsLayout.setVisibility(View.GONE);
                                    } else {
                                        noContactsLayout.setVisibility(View.GONE);
                                        callLogsLayout.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 1:
                                    //copy
                                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Only the number is copied, never the name; "label" is the
                                    // clip's description.
                                    ClipData clip = ClipData.newPlainText("label", current.getNumber());
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                    // Consumed, so releasing the long press does not also dial.
                    return true;
                }
            });

            // A tap opens the dialer with the number filled in, which needs no call permission.
            // For example, number 12345 gives the URI tel:12345.
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CallLogEntry current = callLogs.get(position);
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    call.setData(Uri.parse("tel:" + current.getNumber()));
                    context.startActivity(call);
                    Log.d("positon_name", "" + current.getNumber());
                    Log.d("positon_position", "" + position);
                }
            });
            Log.d("positon", "" + position);
            Log.d("positon_name", "" + this.callLog.getNumber());
        }


        @Override
        public int getItemCount() {
            // Counts callLogs, the list that onBindViewHolder reads, so the count and the binding
            // always agree.
            return callLogs.size();
        }


        /**
         * Deletes only rows that match both the number and the exact call time in milliseconds.
         * For example, the arguments "12345" and "1000" leave a row for 12345 at a different time
         * untouched.
         */
        public void deleteCallLog(String contact, long timestamp) {
            android.content.ContentResolver cResolver;
            cResolver = context.getContentResolver();
            Uri callUri = CallLog.Calls.CONTENT_URI;
            // the number and the call's time are passed as selection arguments
            String where = "NUMBER=? AND DATE=?";
            Log.d("deleted numer", "NUMBER=" + contact);

            // Does nothing when the number is null or WRITE_CALL_LOG has not been granted; the
            // caller still removes the list entry.
            if (contact != null && android.support.v4.app.ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                cResolver.delete(callUri, where, new String[]{contact, String.valueOf(timestamp)});
            }

        }


        /**
         * Finds the row's child views once per inflated row, so binding only sets their content.
         */
        public class CallLogViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView timeView;
            ImageView typeIcon;
            public TextView durationView;
            public LinearLayout clickLayout;

            public CallLogViewHolder(View itemView) {
                super(itemView);

                this.nameView = (TextView) itemView.findViewById(R.id.id_name);
                this.timeView = (TextView) itemView.findViewById(R.id.id_time);
                this.typeIcon = (ImageView) itemView.findViewById(R.id.id_type);
                this.durationView = (TextView) itemView.findViewById(R.id.id_duration);
                this.clickLayout = (LinearLayout) itemView.findViewById(R.id.clicklayout);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, while callLogs is still empty, so the empty layout shows
        // until the first import finishes; on later resumes it reflects the rows left after
        // deletes.
        if (callLogs.size() == 0) {
            noContactsLayout.setVisibility(View.VISIBLE);
            callLogsLayout.setVisibility(View.GONE);
        } else {
            noContactsLayout.setVisibility(View.GONE);
            callLogsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds one ad request that registers a fixed set of devices for test ads, loads it into
     * adView1, and switches the view's visibility from the listener's results. Any exception is
     * only printed, so the screen works without an ad.
     */
    public void loadBannerAd(final Activity activity) {

        try {
            final AdView adView = (AdView) activity.findViewById(R.id.adView1);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92")
                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")
                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")
                    .addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667")
                    .addTestDevice("2019811D01D7179136D1CA3E6A551C6F")
                    .addTestDevice("A24ACB97247D448813F8616E37E3A9CE")
                    .addTestDevice("80FE82E54A5345A0149826592B8A65D3")
                    .addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA")
                    .addTestDevice("779EC4F3CB632D60951C1ABC18FFD264")
                    .addTestDevice("0D9AB84EFB9488EA9B734D7EB299C713")
                    .addTestDevice("9630FDF09F57C2FDA135A60465EB0462")
                    .addTestDevice("53AFC2F0E0A397087B0816738E2FF0A6")
                    .addTestDevice("8A9F02BC1EDB4C5EBE1D0C21ADC07C48")
                    .addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC")
                    .addTestDevice("352ED2EAD3D5CE9C4F268E60A6A03646")
                    .addTestDevice("663766D025507419DFE37130505DEFA4")
                    .addTestDevice("EC2076EE7F44D56594D251B96C936EB3")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120")
                    .addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("2D66CEF6187B5B1B0AFA72279ABA0CD1")
                    .addTestDevice("A1053AC92A2A952E30004D024C5A583E")
                    .addTestDevice("73681F769B58860A2D0AAB86C5E3B871")
                    .addTestDevice("118ACA476E4240B54B9224381C73DE1E")
                    .addTestDevice("2019811D01D7179136D1CA3E6A551C6F")
                    .addTestDevice("B9827720706462FDAB696DDAA6DB1AC0")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120")
                    .addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("AF1CC97F042DF7D33D88F1EE0902EB59")
                    .addTestDevice("9630FDF09F57C2FDA135A60465EB0462")
                    .addTestDevice("E7AA6692BB5ED34C2E01ED09A0C3CE54")
                    .addTestDevice("80FE82E54A5345A0149826592B8A65D3")
                    .addTestDevice("D4C5954CC7FDFFAB296DE4E04FA3D929")
                    .addTestDevice("D672CE925C9A3BDC5FBC21E325F4D59B")
                    .addTestDevice("1B97DF63CEAB6B39ABA88848A39DEC69")
                    .addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5")
                    .addTestDevice("0EB34ABA3257336C86BF948CFCA9E12E")
                    .addTestDevice("EE9EC05E6A496AD0AF05E00AC583762C")
                    .addTestDevice("6F9F979F067D25E2A946EA3CCAC9184A")
                    .addTestDevice("4121DD0F68CBA386B103F0485C64A9FD")
                    .addTestDevice("23d96d5880dc83b8631ae6718f35b3d6")
                    .addTestDevice("516A20CE956B54E84DA83D660E86288D")
                    .addTestDevice("E59C0EEB049C93DDF730EE09D55884CE")
                    .build();

            adView.loadAd(adRequest);

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    Log.e("onadfaild", "onadfaild");
                    // GONE also removes the space the ad view would take in the layout.
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("onadload", "onadload");
                    // The view is made visible only once an ad has loaded.
                    adView.setVisibility(View.VISIBLE);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
