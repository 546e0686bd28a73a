/*
 * Takes a 10-digit mobile number from the user and opens DNDResultActivity with it under the
 * "number" extra. onCreate wires the views, adds a digit-only input filter and a 10-character cap,
 * raises the soft keyboard and sets the click handlers. The search handler checks length and
 * network, then either navigates at once or waits for callbacks on the shared interstitial held by
 * the MobileNumberLocator singleton. When a network is available at creation, a Facebook native ad
 * is requested and, once loaded, rendered into native_ad_container at a height picked from
 * AppSettings.screenHeight. onResume empties the field only when clearOnResume is set.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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

public class CheckDNDActivity extends AppCompatActivity {
    /**
     * The filter closure reads this field's current text, and the search handler and ad callbacks
     * read it again when they navigate, so the number sent is whatever the field holds at that
     * moment.
     */
    AppCompatEditText numberInput;
    ImageView searchButton;
    InputFilter numberFilter;
    ProgressDialog progressDialog;
    /**
     * Kept as a field so the onAdLoaded callback can render the same NativeAd instance that
     * loadNativeAd requested.
     */
    private NativeAd nativeAd;
    // Characters rejected as the first input character
    String excludedChars = "0\u03c0!\u0178\u0152\u0153~`\u20ac@\\\"$%^&*()_#-+=|\\\\ \\';:,.?/<>[]{}\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8`\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00bd\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff";
    /**
     * Read by onResume to decide whether to empty the field; each navigation path in the search
     * handler sets it to false around startActivity.
     */
    boolean clearOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_dnd);
        clearOnResume = false;
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        ImageView moreAppBtn = (ImageView) findViewById(R.id.iv_moreapp);
        numberInput = (AppCompatEditText) findViewById(R.id.ED_number);
        searchButton = (ImageView) findViewById(R.id.search_number);

        // The phone input type brings up a dial-pad keyboard, which can offer symbols such as + or
        // *; numberFilter still drops those.
        numberInput.setInputType(InputType.TYPE_CLASS_PHONE);

        // The native ad is requested only when a network is available at creation; with no network
        // the ad container stays as the layout defines it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadNativeAd();
        }

        numberFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // While the field is empty, an insertion is dropped when its first character
                // occurs inside excludedChars.
                if (numberInput.getText().length() == 0) {
                    for (int i = start; i < end; i++) {
                        if (excludedChars.contains("" + source.charAt(start))) {
                            return "";
                        }
                    }
                }

                // Every inserted character is tested. A non-digit drops the whole insertion, and
                // all digits keep the insertion as typed. Deletions have start == end and reach
                // the null return, which keeps the change.
                if (start < end) {
                    // For example, pasting 12a4 returns "" on reaching 'a', so none of the four
                    // characters is inserted, while pasting 1234 is returned as is.
                    for (int i = start; i < end; i++) {
                        if (!Character.isDigit(source.charAt(i)))
                            return "";
                    }
                    return source;
                }
                return null;
            }
        };

        // Filters run in array order: numberFilter decides whether the insertion is kept, then
        // LengthFilter(10) trims what survives so the text never exceeds 10 characters. With 8
        // digits present, pasting 12345 keeps only 12, giving 10 digits.
        numberInput.setFilters(new InputFilter[]{numberFilter, new InputFilter.LengthFilter(10)});

        showKeyboard(numberInput, CheckDNDActivity.this);
        // The dialog is built non-cancelable, so back presses and outside taps cannot dismiss it
        // once shown; the null check keeps one instance per activity object.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Checking...");
            progressDialog.setCancelable(false);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The more-apps button does nothing until AppState.moreAppsAvailable is true;
                    // any exception from the launcher is printed instead of ending the click
                    // handler abruptly.
                    if (AppState.moreAppsAvailable) {
                        MoreAppLauncher.openNextMoreApp(CheckDNDActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Checks run in order: empty text gives a toast, any length other than 10
                    // gives an alert (for example 98765), and only 10 digits with a network
                    // proceed; without a network the tap shows nothing.
                    String num = numberInput.getText().toString();
                    if (num.isEmpty()) {
                        Toast.makeText(CheckDNDActivity.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                    } else if (num.length() != 10) {
                        AlertDialog alertDialog = new AlertDialog.Builder(CheckDNDActivity.this).create();
                        alertDialog.setTitle("Check DND");
                        alertDialog.setMessage("Please enter 10 digit");
                        // OK only dismisses the alert; the typed digits stay so the user can
                        // finish the number.
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else if (NetworkUtils.isNetworkAvailable(CheckDNDActivity.this)) {
                        // A false return from showInterstitialAd navigates at once; on true,
                        // navigation is deferred to the listener below, which is set on the
                        // singleton's interstitialAd after the call returns.
                        if (!MobileNumberLocator.getInstance().showInterstitialAd()) {

                            // The keyboard is hidden before the result screen starts, using
                            // numberInput's window token while the view is still attached.
                            hideKeyboard(numberInput, CheckDNDActivity.this);
                            Intent intent = new Intent(CheckDNDActivity.this, DNDResultActivity.class);
                            intent.putExtra("number", numberInput.getText().toString());
                            startActivity(intent);
                            clearOnResume = false;
                        } else {
                            // setAdListener replaces any listener the shared ad already had, so
                            // the last activity to register decides where the user goes when the
                            // ad closes.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // The listener is detached first so the closed ad no longer
                                    // calls back into this activity, then the singleton's ad and
                                    // request references are cleared before loadInterstitialAd is
                                    // asked for a new one.
                                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                                    MobileNumberLocator.getInstance().interstitialAd = null;
                                    MobileNumberLocator.getInstance().adRequest = null;
                                    MobileNumberLocator.getInstance().loadInterstitialAd();
                                    // Navigation happens only after the ad has closed, and the
                                    // field text is read at that moment, not when the search was
                                    // tapped.
                                    hideKeyboard(numberInput, CheckDNDActivity.this);
                                    Intent intent = new Intent(CheckDNDActivity.this, DNDResultActivity.class);
                                    intent.putExtra("number", numberInput.getText().toString());
                                    clearOnResume = false;
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {

                                    // A failed ad load still takes the user to the result screen;
                                    // unlike onAdClosed, this path leaves the singleton's ad,
                                    // request and listener as they are.
                                    hideKeyboard(numberInput, CheckDNDActivity.this);
                                    Intent intent = new Intent(CheckDNDActivity.this, DNDResultActivity.class);
                                    intent.putExtra("number", numberInput.getText().toString());
                                    clearOnResume = false;
                                    startActivity(intent);
                                    super.onAdFailedToLoad(i);
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    super.onAdLeftApplication();
                                }
                            });
                        }


                    }
                } catch (Exception e) {
                    // Any exception during validation or navigation is printed and swallowed,
                    // leaving the user on this screen.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Hides the soft keyboard for the window that view belongs to; the 0 flag adds no hide-only-if
     * conditions.
     */
    public void hideKeyboard(View view, Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    /**
     * Asks for the soft keyboard on view through the window's soft input state, so it works from
     * onCreate, before view has a window token.
     */
    public void showKeyboard(View view, Activity activity) {
        view.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setText("") passes through the filters as a deletion with start equal to end, which
        // numberFilter keeps by returning null.
        if (clearOnResume) {
            numberInput.setText("");
        }
    }

    /**
     * Requests one Facebook native ad using the unit id from string resources; results arrive only
     * through the listener, which logs errors, clicks and impressions and renders the ad on
     * success.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_ad_unit_id));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Log.e("Facebook", "ERRROR" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.e("Facebook", "Load");
                View adView;
                // A screenHeight below 900 picks the 120-high template and anything else the
                // 300-high one; for example 854 gives HEIGHT_120 and 1920 gives HEIGHT_300.
                if (AppSettings.screenHeight < 900) {
                    adView = NativeAdView.render(CheckDNDActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                } else {
                    adView = NativeAdView.render(CheckDNDActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                }

                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                // The rendered view is appended to native_ad_container, so each successful load
                // adds one more child.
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
        // loadAd returns at once; onAdLoaded or onError is called later with the outcome.
        nativeAd.loadAd();
    }
}
