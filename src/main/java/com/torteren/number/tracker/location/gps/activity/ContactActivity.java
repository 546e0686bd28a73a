/*
 * Lists the device's phone contacts in an indexed fast-scroll list; tapping a row either opens the
 * dialer for that number or, when the activity was started with a nonzero "block" extra, adds the
 * contact to AppSettings.favoriteItems after a confirmation dialog and saves that list. At startup
 * the contact rows and names are read from PreferenceHelper, and if either saved list is empty
 * ImportContactsTask reads the contacts provider in the background. The activity, ContactsAdapter
 * and the task all share the contacts and contactNames lists, so the task appends to them in
 * place, sorts them, refreshes the adapter and saves them back. The iv_moreapp layout clears both
 * lists and starts a fresh import.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.adapter.ContactsAdapter;
import com.torteren.number.tracker.location.gps.model.BlockedContact;
import com.torteren.number.tracker.location.gps.model.BlockedItem;
import com.torteren.number.tracker.location.gps.share.AppSettings;
import com.torteren.number.tracker.location.gps.share.PreferenceHelper;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;
import ui.dialog.confirm.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class ContactActivity extends AppCompatActivity {
    IndexFastScrollRecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private String createTableQuery = "CREATE TABLE IF NOT EXISTS CONTACTTABLE ( Contact_name VARCHAR2,Contact_number INTEGER );";
    private String truncateTableQuery = "TRUNCATE TABLE IF EXISTS CONTACTTABLE;";
    /**
     * Row data for the adapter. A tapped position indexes this list, and onPostExecute sorts it by
     * name to match contactNames. It is taken from preferences in onCreate before the adapter is
     * built; after that it is only cleared and appended to.
     */
    private ArrayList<BlockedItem> contacts;
    /**
     * Names passed to ContactsAdapter next to contacts. It is also saved to preferences under
     * AppSettings.mdataKey.
     */
    private ArrayList<String> contactNames = new ArrayList<>();
    ContactsAdapter adapter;
    PreferenceHelper prefs;
    /**
     * Title of the import progress dialog. It is read from preferences with "Importing Contact..."
     * as the default. After the first import, "Refreshing..." is saved in its place, so later
     * imports show that title.
     */
    String progressMessage;
    /**
     * Shown instead of the list when an import ends with no names.
     */
    LinearLayout noContactsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        noContactsLayout = (LinearLayout) findViewById(R.id.layoutnocontacts);

        loadAd(ContactActivity.this);
        prefs = new PreferenceHelper(ContactActivity.this);
        ImageView btBack = (ImageView) findViewById(R.id.back);
        recyclerView = (IndexFastScrollRecyclerView) findViewById(R.id.fast_scroller_recycler);
        LinearLayout ivMoreApp = (LinearLayout) findViewById(R.id.iv_moreapp);

        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Re-imports the contacts from the device
        ivMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The lists are cleared in place, not reassigned. They are the same list
                    // objects handed to ContactsAdapter, and ImportContactsTask appends to them
                    // when it ends.
                    contacts.clear();
                    contactNames.clear();
                    new ContactActivity.ImportContactsTask().execute();

                } catch (Exception e) {
                    if (progressDialog !=null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    e.printStackTrace(); }
            }
        });
        contacts = new ArrayList<>();
        // Loads the lists saved by an earlier import. onPostExecute writes back under the same two
        // keys.
        contacts = prefs.getItemList(AppSettings.contactKey);
        contactNames = prefs.getStringList(AppSettings.mdataKey);
        // If either saved list is empty, both are cleared before importing, so the task never
        // appends to a half-saved set.
        if (contacts.size() == 0 || contactNames.size() == 0) {
            contacts.clear();
            contactNames.clear();
            new ContactActivity.ImportContactsTask().execute();

        }

        Log.e("size", "" + contacts.size());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactsAdapter(ContactActivity.this, contactNames, contacts);
        recyclerView.setAdapter(adapter);
        // Index bar styling only: text size, colours, width and the highlighted letter. None of it
        // affects the data.
        recyclerView.setIndexTextSize(17);
        recyclerView.setIndexBarColor("#33334c");
        recyclerView.setIndexBarCornerRadius(0);
        recyclerView.setIndexBarTransparentValue(0.4f);
        recyclerView.setIndexbarMargin(0);
        recyclerView.setIndexbarWidth(45);
        recyclerView.setPreviewPadding(0);
        recyclerView.setIndexBarTextColor("#FFFFFF");
        recyclerView.setIndexBarVisibility(true);
        recyclerView.setIndexbarHighLateTextColor("#33334c");
        recyclerView.setIndexBarHighLateTextVisibility(true);
        adapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter and is used against contacts, so contacts
                // must stay in the order the adapter shows.
                BlockedItem item = contacts.get(position);

                final BlockedContact contact = new BlockedContact();
                contact.setName(item.getName());
                contact.setNumber(item.getNumber());
                // With the "block" extra missing or 0 the tap dials. Any other value takes the
                // blocking path.
                if(getIntent().getIntExtra("block",0)==0){
                    // ACTION_DIAL only opens the dialer with the number filled in. Without a ready
                    // SIM a toast is shown instead.
                    if (isSimReady()) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + item.getNumber()));
                        startActivity(intent);
                    } else {
                        Toast.makeText(ContactActivity.this, "Not Telephony Supported", Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    final ConfirmDialog dialog = new ConfirmDialog(ContactActivity.this);
                    dialog.setMessage("Are you sure want to block contact ?");
                    dialog.setPositiveButton("Yes", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The loop ends with inBlocklist false only if some saved item has an
                            // equal number string. For example, if favoriteItems holds "12345" and
                            // the tapped contact is "12345", the item is not added and "Already
                            // Blocked" is shown. An empty favoriteItems leaves it true, so the
                            // contact is added.
                            Boolean inBlocklist = true;
                            for (int i = 0; i < AppSettings.favoriteItems.size(); i++) {
                                if (contact.getNumber().equals(AppSettings.favoriteItems.get(i).getNumber())) {
                                    inBlocklist = false;
                                    break;
                                } else {
                                    inBlocklist = true;
                                }
                            }
                            if (inBlocklist) {
                                AppSettings.favoriteItems.add(contact);
                            }
                            else
                            {
                                Toast.makeText(ContactActivity.this, "Already Blocked", Toast.LENGTH_SHORT).show();

                            }
                            // The list is saved whether or not it changed, and the activity then
                            // closes in both cases.
                            MainActivity.appPrefs.putBlockedList(AppSettings.blocklistKey, AppSettings.favoriteItems);

                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setNegativeButton("No",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            }
        });
    }

    /**
     * True only when a TelephonyManager is available and the SIM state is SIM_STATE_READY. Absent,
     * locked or unknown SIM states all give false.
     */
    private boolean isSimReady() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Loads the banner held in adView1 of the given activity. The listener keeps the view hidden
     * when loading fails and shows it once an ad arrives.
     */
    public void loadAd(Activity context) {
        try {
            final AdView adView = (AdView) context.findViewById(R.id.adView1);
            adView.loadAd(new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")
                    .addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92")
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
                    .build());
            // Add a listener to get notified when an ad is loaded.
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("onadfaild", "onadfaild");
                    // GONE hides the banner and also takes it out of the layout.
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
                    adView.setVisibility(View.VISIBLE);
                }
            });


        } catch (Exception e) {
            // A missing adView1 or a failing request only prints the trace, and the screen works
            // without the banner.
            e.printStackTrace();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("waiting 5 minutes..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                dialog = progressDialog;
                break;
            default:
        }
        return dialog;
    }

    /**
     * Looks up the number through PhoneLookup's filter URI and reads the _ID column of the
     * matching rows.
     */
    public static String getContactId(final String phoneNumber, Context context)
    {

        Uri uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber ) );

        String[] projection = new String[]{
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts._ID };

        // Falls back to a random id when no contact matches the number
        long contactId = new Random().nextInt();

        Cursor cursor = context.getContentResolver().query( uri,
                projection, null, null, null);

        // When several contacts match the number, each row overwrites the previous value, so the
        // last row's id is returned.
        while (cursor.moveToNext()) {
            contactId = cursor.getLong(
                    cursor.getColumnIndexOrThrow( ContactsContract.Contacts._ID) );
        }

        cursor.close();

        // Returned as a decimal string. The random fallback can be negative, because nextInt
        // covers the full int range.
        return String.valueOf(contactId);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Reads every phone row from the contacts provider into task-local lists and reports progress
     * as it goes. On the UI thread it then merges the rows into the shared lists, sorts and saves
     * them, and updates the views.
     */
    private class ImportContactsTask extends AsyncTask<String, Integer, String> {
        /**
         * Count of rows read so far, published after each row. Each task instance starts again
         * from 0.
         */
        int progress=0;
        int lastCount = 0;
        int totalCount;
        // Filled off the UI thread; the lists the adapter reads get these rows in onPostExecute.
        ArrayList<BlockedItem> items = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        /**
         * The first update switches the dialog from indeterminate to determinate, and the bar then
         * shows the rows read out of the max set in onPreExecute.
         */
        protected void updateProgress(Integer... progress){
            super.onProgressUpdate(progress);

            // update the progress bar
            progressDialog.setIndeterminate(false);
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // load dialog box
            progressMessage = prefs.getStringOrDefault(AppSettings.pdTitleKey, "Importing Contact...");
            progressDialog = new ProgressDialog(ContactActivity.this);
            progressDialog.setMessage(progressMessage);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            String order = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME +" ASC";
            progressDialog.setCancelable(false);
            // This query on the UI thread only counts rows to set the bar's maximum.
            // doInBackground repeats it to read the data.
            final Cursor cur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, order);
            totalCount = cur.getCount();
            cur.close();
            // For example, with 250 phone rows the max is 250, and progress rises from 1 to 250 as
            // rows are read.
            progressDialog.setMax(totalCount);
            if (!progressDialog.isShowing())
                progressDialog.show();

        }
        @Override
        protected String doInBackground(String... arg0) {
            // Retrieve phone contacts List to array
            String order = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME +" ASC";
            // The provider sorts rows by display name. One contact with several numbers gives one
            // row per number, so names can repeat.
            final Cursor cur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, order);
            totalCount = cur.getCount();
            Log.e("TAG", "onPreExecute: "+ totalCount );
            while (cur.moveToNext()) {
                String contactName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String contactNumber = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                BlockedItem item = new BlockedItem();
                item.setName(contactName);
                names.add(contactName);
                item.setNumber(contactNumber);
                // Runs one more provider lookup per row, so the import time grows with the number
                // of phone rows.
                item.setId(getContactId(contactNumber, ContactActivity.this));
                items.add(item);
                progress++;
                // Delivered on the UI thread through onProgressUpdate, which forwards it to
                // updateProgress.
                publishProgress(progress);
                Log.e("prog", ""+progress);
            }
            cur.close();

            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog box
            super.onPostExecute(file_url);
            // Appends rather than replaces. Callers clear both lists before execute(), so the
            // result holds only this import.
            contacts.addAll(items);
            contactNames.addAll(names);
            Log.e("dataarray", String.valueOf(contactNames.size()));
            // Both lists are sorted with the same case-insensitive name comparison, which keeps
            // them in the same name order.
            Collections.sort(contactNames, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return s1.compareToIgnoreCase(s2);
                }
            });
            Collections.sort(contacts, new Comparator<BlockedItem>() {
                @Override
                public int compare(BlockedItem lhs, BlockedItem rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
            // Must follow the sorts, so the adapter redraws from the final order.
            adapter.notifyDataSetChanged();
            // Saved after sorting, so the next onCreate loads the lists already ordered and skips
            // the import.
            prefs.putItemList(AppSettings.contactKey, contacts);
            prefs.putStringList(AppSettings.mdataKey, contactNames);
            progressMessage = "Refreshing...";
            prefs.putString(AppSettings.pdTitleKey, progressMessage);

            // An empty import hides the list and shows noContactsLayout. Otherwise the list is
            // shown.
            if (contactNames.size()==0) {
                recyclerView.setVisibility(View.GONE);
                noContactsLayout.setVisibility(View.VISIBLE);
            }else{
                recyclerView.setVisibility(View.VISIBLE);
                noContactsLayout.setVisibility(View.GONE);
            }
            // Dismissed last, after the lists are merged, saved and the views updated.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        }
    }
}
