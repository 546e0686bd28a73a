/*
 * Collects a mobile number, limits typing to digits with at most 10 characters, and opens
 * SearchNumberResultActivity with the number in the "number" extra. A tap on the search button
 * checks three things in turn: the field is not empty, it holds exactly 10 digits, and the network
 * is available. It then either navigates at once or waits for an interstitial ad listener to
 * navigate. The shared flag AppSettings.gpsFlagB is set after each navigation, and onResume reads
 * it to clear the field when the user comes back. When a network is available at creation, a
 * native ad is requested and sized by AppSettings.screenHeight.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.torteren.number.tracker.location.gps.MobileNumberLocator;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.share.AppSettings;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;
import com.torteren.number.tracker.location.gps.share.NetworkUtils;

public class SearchNumberActivity extends AppCompatActivity {
    ImageView searchButton;
    private NativeAd nativeAd;
    AppCompatEditText numberInput;
    InputFilter digitFilter;
    /**
     * The filter checks this string only while the field is empty. An insertion is rejected when
     * its first character appears here, so a "0" typed or pasted as the first character is
     * refused.
     */
    String blockedChars = "0\u03c0!\u0178\u0152\u0153~`\u20ac@\\\"$%^&*()_#-+=|\\\\ \\';:,.?/<>[]{}\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8`\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00bd\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff";
    boolean pendingAdLoad = false;
    public String apiUrl = "https://mobileinfo.p.mashape.com/";
    public String apiParams = "";

    /**
     * Wires the views in order. The filters are installed before showKeyboard gives the field
     * focus, so the first keystroke is already filtered.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_number);

        // Clearing the flag here means the onResume that follows creation leaves the field alone,
        // even if an earlier search left the flag set.
        AppSettings.gpsFlagB = false;


        // Load Native Ad
        if (NetworkUtils.isNetworkAvailable(this))
            loadNativeAd();


        ImageView backButton = (ImageView) findViewById(R.id.back);
        ImageView moreButton = (ImageView) findViewById(R.id.iv_moreapp);
        numberInput = (AppCompatEditText) findViewById(R.id.ED_number);
        // The phone keypad also offers symbols. The filter below drops an insertion with any
        // character that is not a digit.
        numberInput.setInputType(InputType.TYPE_CLASS_PHONE);
        searchButton = (ImageView) findViewById(R.id.search_number);

        // Returning "" drops the whole insertion, returning null keeps it unchanged, and returning
        // src keeps it as typed. A paste of "12a" into "98" is therefore rejected entirely rather
        // than trimmed to "12".
        digitFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // This check uses the field's current text, so the blockedChars test only runs for
                // the first insertion into an empty field.
                if (numberInput.getText().length() == 0)
                    for (int i = start; i < end; i++) {
                        if (blockedChars.contains("" + src.charAt(start))) {
                            return "";
                        }
                    }

                // Deletions arrive with start == end and return null, so backspace always works.
                // Otherwise the insertion is accepted only when every character is a digit.
                if (start < end) {
                    for (int i = start; i < end; i++)
                        if (!Character.isDigit(src.charAt(i)))
                            return "";
                } else
                    return null;
                return src;
            }
        };


        // Filters run in array order, so LengthFilter sees only text the digit filter accepted.
        // With "123456789" in the field, pasting "45" passes the digit check, and the length
        // filter then keeps only "4", giving 10 digits.
        numberInput.setFilters(new InputFilter[]{digitFilter, new InputFilter.LengthFilter(10)});
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (numberInput.getText().length() == 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Display Keyboard
        showKeyboard(numberInput, this);


        // Search Button
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception in the handler is only printed, and the tap then has no visible
                // effect.
                try {
                    String number = numberInput.getText().toString();
                    if (number.isEmpty()) {
                        Toast.makeText(SearchNumberActivity.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                    } else {
                        // The length filter caps input at 10, so only shorter numbers reach this
                        // dialog. For example, "98765" has length 5 and shows "Please enter 10
                        // digit" without navigating.
                        if (number.length() != 10) {
                            AlertDialog ad = new AlertDialog.Builder(SearchNumberActivity.this).create();
                            ad.setTitle("Search Number");
                            ad.setMessage("Please enter 10 digit");
                            ad.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            });
                            ad.show();
                        } else {
                            // There is no else branch, so with no network a valid 10-digit number
                            // produces no message and no navigation.
                            if (NetworkUtils.isNetworkAvailable(SearchNumberActivity.this)) {
                                // A false result means no interstitial was shown, and the result
                                // screen opens immediately. A true result defers navigation to the
                                // listener installed below.
                                boolean show = MobileNumberLocator.getInstance().showInterstitialAd();

                                if (!show) {
                                    hideKeyboard(numberInput, SearchNumberActivity.this);
                                    Intent intent = new Intent(SearchNumberActivity.this, SearchNumberResultActivity.class);
                                    intent.putExtra("number", numberInput.getText().toString());
                                    startActivity(intent);
                                    // Setting the flag after startActivity makes onResume empty
                                    // the field when the user returns from the result screen.
                                    AppSettings.gpsFlagB = true;
                                } else {
                                    // The onAdClosed and onAdFailedToLoad overrides both repeat the same
                                    // navigation, so the number reaches the result screen
                                    // whichever one runs.
                                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            // The listener is removed and the ad and request
                                            // fields are nulled before loadInterstitialAd runs, so
                                            // the next search gets a fresh interstitial and this
                                            // listener cannot fire again.
                                            super.onAdClosed();
                                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                                            MobileNumberLocator.getInstance().interstitialAd = null;
                                            MobileNumberLocator.getInstance().adRequest = null;
                                            MobileNumberLocator.getInstance().loadInterstitialAd();
                                            hideKeyboard(numberInput, SearchNumberActivity.this);
                                            Intent intent = new Intent(SearchNumberActivity.this, SearchNumberResultActivity.class);
                                            // The number is read from the field when the ad
                                            // closes, not when the button was tapped.
                                            intent.putExtra("number", numberInput.getText().toString());
                                            startActivity(intent);
                                            AppSettings.gpsFlagB = true;
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                            // Unlike onAdClosed, this path leaves the
                                            // interstitial, its request and this listener in place
                                            // before navigating.
                                            hideKeyboard(numberInput, SearchNumberActivity.this);
                                            Intent intent = new Intent(SearchNumberActivity.this, SearchNumberResultActivity.class);
                                            intent.putExtra("number", numberInput.getText().toString());
                                            startActivity(intent);
                                            AppSettings.gpsFlagB = true;
                                            super.onAdFailedToLoad(i);
                                        }


                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                        }
                                    });

                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Back Button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // More Button
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Taps act only while AppState.moreAppsAvailable is true; otherwise they are
                    // ignored.
                    if (AppState.moreAppsAvailable) {
                        MoreAppLauncher.openNextMoreApp(SearchNumberActivity.this);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }


    /**
     * Hides the keyboard using view's window token, so view must still be attached to a window
     * when this is called.
     */
    public void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Asks for the soft keyboard on view through the window's soft input state, so it works from
     * onCreate, before view has a window token.
     */
    public void showKeyboard(View view, Activity activity) {
        view.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // After a search, returning here clears the field and resets the flag. For example, after
        // searching 9876543210 and pressing back, the field is empty and ready for the next
        // number.
        if (AppSettings.gpsFlagB) {
            numberInput.setText("");
            AppSettings.gpsFlagB = false;
        }

    }

    /**
     * Requests a native ad with the unit id from resources. On success, the rendered view is added
     * to native_ad_container. On error the message is only logged and the container stays empty.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_ad_unit_id));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
                Log.e("Facebook", "ERRROR" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.e("Facebook", "Load");

                // Panel Check
                View adView;
                // A screenHeight below 900 selects HEIGHT_120; 900 and above selects HEIGHT_300.
                if (AppSettings.screenHeight < 900) {
                    adView = NativeAdView.render(SearchNumberActivity.this, SearchNumberActivity.this.nativeAd, NativeAdView.Type.HEIGHT_120);
                } else {
                    adView = NativeAdView.render(SearchNumberActivity.this, SearchNumberActivity.this.nativeAd, NativeAdView.Type.HEIGHT_300);
                }

                // Add the Ad view into the ad container.
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                // Add the ad view to your activity layout
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.e("Facebook", "Clicked");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.e("Facebook", "ERRROR");
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

}
