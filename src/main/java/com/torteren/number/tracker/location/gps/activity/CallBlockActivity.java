/*
 * Shows and edits a saved list of blocked phone numbers, with a banner ad at the top and an
 * interstitial ad in front of the contact picker. onResume reloads the static list
 * AppSettings.favoriteItems from MainActivity.appPrefs under AppSettings.blocklistKey, switches
 * between the empty and list layouts, and redraws BlockAdapter. BlockDialog appends a typed
 * ten-digit number to that list, and the adapter's remove button deletes one; both write the list
 * back through putBlockedList. onCreate must run before onResume, because onResume uses
 * emptyLayout, listLayout and adapter, which onCreate assigns.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ui.dialog.confirm.ConfirmDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.torteren.number.tracker.location.gps.MobileNumberLocator;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.model.BlockedContact;
import com.torteren.number.tracker.location.gps.model.CodeEntry;
import com.torteren.number.tracker.location.gps.share.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the block list; the dialog and the adapter are inner classes so they can toggle this
 * activity's layouts and reach its adapter directly.
 */
public class CallBlockActivity extends AppCompatActivity {
    /**
     * At any time exactly one of these two is VISIBLE: emptyLayout when AppSettings.favoriteItems
     * has no entries, listLayout otherwise. The same toggle is repeated in onResume, in the
     * dialog's block handler, in onBindViewHolder and in the unblock confirmation.
     */
    LinearLayout emptyLayout, listLayout;
    TextView emptyText;
    RecyclerView recyclerView;
    BlockAdapter adapter;
    /**
     * Created once in onCreate and reused for every add; its views are only built in
     * BlockDialog.onCreate, which Android runs the first time the dialog is shown.
     */
    BlockDialog addDialog;
    ImageView addButton, contactButton;
    /**
     * Source for the dialog's spinner, with one item per entry; it starts empty and nothing in
     * this class adds to it.
     */
    private List<CodeEntry> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_block);
        // Must follow setContentView, since loadAds finds R.id.adView1 in the inflated layout; if
        // the view is missing, the exception is caught inside loadAds and the screen opens without
        // a banner.
        loadAds(this);
        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        addButton = (ImageView) findViewById(R.id.iv_add);
        contactButton = (ImageView) findViewById(R.id.iv_contact);
        listLayout = (LinearLayout) findViewById(R.id.listdata);
        emptyLayout = (LinearLayout) findViewById(R.id.nolistadata);
        emptyText = (TextView) findViewById(R.id.noblock);

        // Built before the listeners below, which refer to it.
        addDialog = new BlockDialog(CallBlockActivity.this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_blocklist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the list AppSettings.favoriteItems holds right now, but
        // getItemCount and onBindViewHolder read the static field itself, so they follow the new
        // list that onResume assigns to it.
        adapter = new BlockAdapter(CallBlockActivity.this, AppSettings.favoriteItems);
        recyclerView.setAdapter(adapter);

        // Runs when the dialog is cancelled, either by the back key or by the cancel() call in the
        // block handler; taps outside cannot cancel it because BlockDialog turns that off.
        addDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                adapter.notifyDataSetChanged();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first show triggers BlockDialog.onCreate, which wires its inputs.
                addDialog.show();
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an interstitial shown, open the contact list directly; otherwise open it once the ad finishes
                if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                    Intent myIntent = new Intent(CallBlockActivity.this, ContactActivity.class);
                    // Tells ContactActivity it was opened from this screen with the "block" extra
                    // set to 1; how that value is used is decided there.
                    myIntent.putExtra("block", 1);
                    CallBlockActivity.this.startActivity(myIntent);
                    // Called straight after startActivity so the slide animations apply to this
                    // transition.
                    overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                } else {
                    // Until the listener's onAdClosed() runs, the contact list is not opened on this path.
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            // The listener, the shared interstitial and its request are cleared
                            // before loadInterstitialAd() prepares a new ad for the next time the
                            // button is pressed; only then does the contact list open.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadInterstitialAd();

                            Intent myIntent = new Intent(CallBlockActivity.this, ContactActivity.class);
                            myIntent.putExtra("block", 1);
                            CallBlockActivity.this.startActivity(myIntent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // If the ad fails after this listener is attached, the user still gets
                            // to the contact list, as on the direct path.
                            Intent myIntent = new Intent(CallBlockActivity.this, ContactActivity.class);
                            myIntent.putExtra("block", 1);
                            CallBlockActivity.this.startActivity(myIntent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                            super.onAdFailedToLoad(i);
                        }


                        @Override
                        public void onAdLoaded() {

                            // Only the base call runs here, so a newly loaded ad does not open
                            // anything.
                            super.onAdLoaded();
                        }

                    });
                }

            }
        });

    }

    /**
     * Builds one ad request that registers a fixed set of test device IDs and loads it into the
     * banner R.id.adView1. Any exception thrown while doing so, for example a missing view, is
     * caught and printed, and the activity goes on without the banner.
     */
    public void loadAds(Activity activity) {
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
            // The listener that switches visibility is attached right after this call on the same
            // final adView reference.
            adView.loadAd(adRequest);

            // The banner is hidden on failure and shown again when onAdLoaded() runs.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("onadfaild", "onadfaild");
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

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Prepares an interstitial whenever the screen comes back without one ready, so the
        // contact button has an ad to show.
        if (!MobileNumberLocator.getInstance().isAdReady()) {
            MobileNumberLocator.getInstance().loadInterstitialAd();
        }

        // Replaces the static list with what is stored under blocklistKey each time the screen
        // resumes, so changes saved elsewhere under that key appear here.
        AppSettings.favoriteItems = MainActivity.appPrefs.getBlockedList(AppSettings.blocklistKey);
        if (AppSettings.favoriteItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
        Log.e("block", String.valueOf(AppSettings.favoriteItems.size()));
        // Redraws the rows against the list just loaded.
        adapter.refresh();
    }

    /**
     * Dialog for typing one number to block; it reads and writes the activity's shared list and
     * layouts directly.
     */
    public class BlockDialog extends Dialog {
        LinearLayout blockButton, cancelButton;
        EditText numberInput;
        MaterialSpinner spinner;
        List<String> spinnerItems = new ArrayList<>();
        Context context;
        InputFilter numberFilter;
        /**
         * Only numberFilter reads this string, and only by checking whether it contains one
         * character; a match rejects that character as the first input of an empty field.
         */
        String allowedChars = "0\u03c0!\u0178\u0152\u0153~`\u20ac@\\\"$%^&*()_#-+=|\\\\ \\';:,.?/<>[]{}\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8`\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00bd\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff";

        public BlockDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requested before setContentView, because window features have to be requested before
            // content is added.
            requestWindowFeature(1);
            setContentView(R.layout.dialog_addblock);
            // With this off, only the back key, the cancel button or a successful block closes the
            // dialog.
            setCanceledOnTouchOutside(false);

            // A transparent window background lets the layout draw its own shape without the
            // default dialog frame behind it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Sized to 90% of AppSettings.screenWidth by 35% of AppSettings.screenHeight,
            // truncated to int. For example, 1080 and 1920 give 972 by 672.
            getWindow().setLayout((int) ((AppSettings.screenWidth * 0.90)), (int) ((AppSettings.screenHeight * 0.35)));

            spinner = (MaterialSpinner) findViewById(R.id.spiner);
            numberInput = (EditText) findViewById(R.id.ednumber);
            blockButton = (LinearLayout) findViewById(R.id.block);
            cancelButton = (LinearLayout) findViewById(R.id.block_cancel);

            // Rejects the listed characters as first input and any input holding a non-digit
            numberFilter = new InputFilter() {
                public CharSequence filter(CharSequence source,
                                           int start,
                                           int end,
                                           Spanned dest,
                                           int dstart,
                                           int dend) {

                    // While the field is empty, the first inserted character is looked up in
                    // allowedChars. A match, such as "0", drops the insertion, so a number can't
                    // start with 0.
                    if (numberInput.getText().length() == 0) {
                        // The check runs only while the field is empty, so characters typed after
                        // the first one skip this loop.
                        for (int i = start; i < end; i++) {
                            if (allowedChars.contains("" + source.charAt(start))) {
                                return source = "";
                            }
                        }
                    }
                    // Every inserted character has to be a digit. A deletion (start == end)
                    // returns null, which keeps the change as is.
                    if (start < end) {
                        // All inserted characters are checked together: pasting "98a" returns ""
                        // and inserts nothing, while "987" reaches the return below and is kept
                        // whole.
                        for (int i = start; i < end; i++) {
                            if (!Character.isDigit(source.charAt(i))) {
                                return source = "";
                            }
                        }
                    } else {
                        return source = null;
                    }
                    return source;
                }
            };
            // numberFilter runs first, then LengthFilter(10) caps the field at ten characters;
            // pasting twelve digits into an empty field keeps the first ten.
            numberInput.setFilters(new InputFilter[]{numberFilter, new InputFilter.LengthFilter(10)});
            if (contacts.size() > 0) {
                for (int i = 0; i < contacts.size(); i++) {
                    CodeEntry entry = contacts.get(i);
                    // Each item is the code with a "+" in front, a space and the name, so code 44
                    // with name N becomes "+44 N".
                    String name = "+" + entry.getCode() + " " + entry.getName();
                    spinnerItems.add(name);
                }
            }
            // The spinner is filled even when the list is empty.
            spinner.setItems(spinnerItems);
            blockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("number", numberInput.getText().toString());
                    String number = numberInput.getText().toString();
                    try {
                        // Checks run in order: an empty field shows one toast, a length other than
                        // ten shows another, and only exactly ten digits get as far as the list.
                        if (number.isEmpty()) {
                            Toast.makeText(CallBlockActivity.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                        } else {
                            if (number.length() == 10) {
                                // Numbers are stored with the +91 country prefix
                                BlockedContact contact = new BlockedContact();
                                contact.setName("");
                                contact.setNumber("+91" + numberInput.getText().toString());
                                // The duplicate test compares the full "+91"-prefixed string with
                                // each stored number, so typing 9876543210 while "+919876543210"
                                // is stored sets unique to false; a stored number in another
                                // format does not match.
                                Boolean unique = true;
                                for (int i = 0; i < AppSettings.favoriteItems.size(); i++) {
                                    if (("+91" + numberInput.getText().toString()).equals(AppSettings.favoriteItems.get(i).getNumber())) {
                                        unique = false;
                                        break;
                                    } else {
                                        unique = true;
                                    }
                                }
                                if (unique) {
                                    AppSettings.favoriteItems.add(contact);
                                } else {
                                    Toast.makeText(CallBlockActivity.this, "Already Blocked", Toast.LENGTH_SHORT).show();
                                }
                                // The list is saved in both branches, whether or not a number was
                                // added.
                                MainActivity.appPrefs.putBlockedList(AppSettings.blocklistKey, AppSettings.favoriteItems);
                                Log.e("block", String.valueOf(AppSettings.favoriteItems.size()));
                                if (AppSettings.favoriteItems.size() == 0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    listLayout.setVisibility(View.GONE);
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                    listLayout.setVisibility(View.VISIBLE);
                                }
                                adapter.refresh();

                                // The field is cleared so the reused dialog opens empty next time;
                                // cancel() also triggers the activity's cancel listener, which
                                // redraws the list.
                                numberInput.setText("");
                                BlockDialog.this.cancel();
                                BlockDialog.this.dismiss();
                            } else
                                Toast.makeText(CallBlockActivity.this, "Please enter 10 digit", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        // Any exception while blocking is logged with the current list size, and
                        // the dialog stays open.
                        ex.printStackTrace();
                        Log.e("block2", String.valueOf(AppSettings.favoriteItems.size()) + "gggg" + ex);
                    }
                }
            });

            // dismiss() does not trigger the activity's cancel listener, so the list is redrawn
            // here directly, and the field is cleared for the next open.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BlockDialog.this.dismiss();
                    adapter.refresh();
                    numberInput.setText("");
                }
            });
        }
    }

    /**
     * Binds the rows of the block list, each showing a name or number and a remove button that
     * asks for confirmation.
     */
    public class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.BlockViewHolder> {
        Context context;
        private List<BlockedContact> blockedNumbers;

        public BlockAdapter(Context context, List<BlockedContact> blockedNumbers) {
            this.blockedNumbers = blockedNumbers;
            this.context = context;
        }

        @Override
        public BlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BlockViewHolder holder;
            // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.blick_list_item, parent, false);
            holder = new BlockViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(BlockViewHolder holder, final int position) {
            // Each bind repeats the empty and list layout toggle, so the layouts match the list
            // size whenever rows are redrawn.
            Log.e("block", String.valueOf(AppSettings.favoriteItems.size()));
            if (AppSettings.favoriteItems.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
            }
            // Rows are looked up by position in the static list, the same list getItemCount
            // counts.
            BlockedContact contact = AppSettings.favoriteItems.get(position);
            Log.e("log", contact.getNumber());

            // A null or empty name shows the number; numbers typed in BlockDialog are saved with
            // the name "", so they appear as "+91" followed by ten digits.
            if (contact.getName() != null) {
                if (contact.getName().equalsIgnoreCase("")) {
                    holder.nameText.setText(contact.getNumber());
                } else {
                    holder.nameText.setText(contact.getName());
                }
            } else {
                holder.nameText.setText(contact.getNumber());
            }

            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new confirmation dialog is made on each tap; nothing changes unless "Yes"
                    // is pressed.
                    final ConfirmDialog dialog = new ConfirmDialog(CallBlockActivity.this);
                    dialog.setMessage("Are you sure want to unblock number?");
                    dialog.setPositiveButton("Yes", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the entry at the position passed to onBindViewHolder,
                            // redraws, saves the shortened list, and shows the empty layout once
                            // the last entry is gone.
                            AppSettings.favoriteItems.remove(position);
                            notifyDataSetChanged();
                            MainActivity.appPrefs.putBlockedList(AppSettings.blocklistKey, AppSettings.favoriteItems);
                            if (AppSettings.favoriteItems.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                listLayout.setVisibility(View.VISIBLE);
                            }
                            dialog.dismiss();
                        }
                    });

                    dialog.setNegativeButton("No", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the static list, so the row count follows whatever onResume assigns to
            // AppSettings.favoriteItems.
            return AppSettings.favoriteItems.size();
        }

        /**
         * Redraws every row; the activity and the dialog call this after the list changes.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * Keeps the row's name label and remove button, found once when the row is inflated.
         */
        public class BlockViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public Button removeButton;

            public BlockViewHolder(View v) {
                super(v);
                nameText = (TextView) v.findViewById(R.id.id_name);
                removeButton = (Button) v.findViewById(R.id.id_btn_remove);
            }
        }
    }

}
