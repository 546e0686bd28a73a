/*
 * Looks up the DND registration of the number passed in the "number" intent extra and fills a
 * result layout with its area, provider, number, date, preference and status. onCreate binds the
 * views, prepares a non-cancellable "Checking..." dialog and starts DndStatusTask. That task
 * builds a JSON body, posts it off the UI thread through HttpUtil.postJson, and on the UI thread
 * parses the reply into the views, falling back to default texts for missing fields. A native ad
 * is requested separately into native_ad_container, and onDestroy closes the dialog if it is still
 * up.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.extra.HttpUtil;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DNDResultActivity extends AppCompatActivity {
    LinearLayout resultLayout;
    /**
     * Text fields filled by DndStatusTask.onPostExecute.
     */
    TextView numberView, dateView, areaView, providerView, statusView, preferenceView;
    ProgressDialog progressDialog;
    /**
     * Endpoint that DndStatusTask posts the JSON body to.
     */
    public String apiUrl = "https://dnd.p.mashape.com/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dndresult);
        loadFacebookAd();

        resultLayout = (LinearLayout) findViewById(R.id.layoutfound);
        areaView = (TextView) findViewById(R.id.area);
        dateView = (TextView) findViewById(R.id.date);
        numberView = (TextView) findViewById(R.id.number);
        preferenceView = (TextView) findViewById(R.id.prefrence);
        statusView = (TextView) findViewById(R.id.status);
        providerView = (TextView) findViewById(R.id.provider);

        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView ivMoreApp = (ImageView) findViewById(R.id.iv_moreapp);

        // Shows the raw extra until the lookup finishes. onPostExecute then replaces it with
        // formattedNumber.
        numberView.setText(getIntent().getStringExtra("number"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Nothing happens on the tap unless AppState.moreAppsAvailable is set.
                    if (AppState.moreAppsAvailable)
                        MoreAppLauncher.openNextMoreApp(DNDResultActivity.this);

                } catch (Exception e) {
                    e.printStackTrace(); }
            }
        });
        // Built once here and only shown by DndStatusTask.onPreExecute, so the task depends on
        // onCreate having run first.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(DNDResultActivity.this);
            progressDialog.setMessage("Checking...");
            progressDialog.setCancelable(false);
        }
        new DNDResultActivity.DndStatusTask().execute();


    }

    private class DndStatusTask extends AsyncTask<String, Integer, Void> {
        /**
         * Defaults that stay on screen when the reply is empty, reports "error 2", or lacks a
         * field.
         */
        String area = "Not Found",
                provider = "Not Found",
                number,
                status = "Not Registered",
                formattedNumber,
                date = "Not Found",
                preference = "Not Found",
                requestBody,
                response;

        @Override
        protected void onPreExecute() {
            if (progressDialog != null)
                progressDialog.show();
            number = getIntent().getStringExtra("number");
            // For example, an extra of "9876543210" gives the display form "+919876543210" and the
            // body {"mobile":"9876543210"}. Only the bare number is sent.
            formattedNumber = "+91" + number;
            requestBody = "{\"mobile\":\"" + number + "\"}";
            // Hidden until a reply is parsed.
            resultLayout.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                URL url = new URL(apiUrl);
                // Any exception here is only printed and leaves response unset.
                response = HttpUtil.postJson(url, requestBody);
                Log.e("URL", String.valueOf(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e("respanse", response);
            //Parsing the received JSON.
            try {
                if (!(response.equalsIgnoreCase(""))) {
                    JSONObject responseObject = new JSONObject(response);
                    // getString throws JSONException when "status" is missing, so such a reply
                    // goes to the catch block the same way as non-JSON text.
                    status = responseObject.getString("status");

                    // A status of "error 2", in any letter case, shows every default and the text
                    // "Not Registered" instead of the status received.
                    if ((status.equalsIgnoreCase("error 2"))) {

                        if ((progressDialog.isShowing()))
                            progressDialog.dismiss();

                        areaView.setText("" + area);
                        dateView.setText("" + date);
                        numberView.setText("" + formattedNumber);
                        preferenceView.setText("" + preference);
                        providerView.setText("" + provider);
                        statusView.setText("Not Registered");
                        resultLayout.setVisibility(View.VISIBLE);

                    } else {

                        if (responseObject.has("area"))
                            area = responseObject.getString("area");

                        if (responseObject.has("provider"))
                            provider = responseObject.getString("provider");

                        // Without a "number" key, the display form built in onPreExecute is kept.
                        if (responseObject.has("number"))
                            formattedNumber = responseObject.getString("number");
                        else
                            formattedNumber = "+91" + number;


                        if (responseObject.has("date"))
                            date = responseObject.getString("date");

                        if (responseObject.has("preference"))
                            preference = responseObject.getString("preference");
                        else
                            preference = "Not Found";

                        areaView.setText("" + area);
                        dateView.setText("" + date);
                        numberView.setText("" + formattedNumber);
                        preferenceView.setText("" + preference);
                        providerView.setText("" + provider);
                        statusView.setText("" + status);
                        resultLayout.setVisibility(View.VISIBLE);
                    }

                    if ((progressDialog.isShowing()))
                        progressDialog.dismiss();

                } else {

                    // An empty reply shows the defaults, including the default status "Not
                    // Registered".
                    areaView.setText("" + area);
                    dateView.setText("" + date);
                    numberView.setText("" + formattedNumber);
                    preferenceView.setText("" + preference);
                    providerView.setText("" + provider);
                    statusView.setText("" + status);
                    resultLayout.setVisibility(View.VISIBLE);

                    if ((progressDialog.isShowing()))
                        progressDialog.dismiss();
                }
            } catch (JSONException e) {
                // A malformed response dismisses the dialog and says so. resultLayout stays hidden
                // as set in onPreExecute.
                e.printStackTrace();
                Toast.makeText(DNDResultActivity.this, "Could not read the DND status", Toast.LENGTH_SHORT).show();
                if ((progressDialog.isShowing())) {
                    if ((progressDialog.isShowing()))
                        progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The check may still be running: its dialog goes with this screen, so that it does not
        // leak and the late onPostExecute finds it not showing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Requests a native ad using the unit id from resources. Errors are only logged, so
     * native_ad_container stays empty when no ad loads.
     */
    private void loadFacebookAd() {
        final NativeAd nativeAd = new NativeAd(this,
                DNDResultActivity.this.getResources().getString(R.string.facebook_native_ad_unit_id));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("Facebook", "ERRROR" + error.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Facebook", "Load");
                // Render the Native Ad View
                View adView = NativeAdView.render(DNDResultActivity.this, nativeAd, NativeAdView.Type.HEIGHT_100);

                // Add the Ad view into the ad container.
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                // Each successful load appends one rendered 100-dp-high view to the container.
                nativeAdContainer.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("Facebook", "Clicked");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("Facebook", "ERRROR");
            }
        });

        // Initiate a request to load an ad.
        nativeAd.loadAd();
    }

}
