/*
 * Looks up the number passed in the "number" extra and shows either a found panel or a not-found
 * panel. onCreate shows "+91" plus the number and starts SearchResultTask. On a background thread
 * the task makes two HTTP calls: a GET for a name lookup and a JSON POST of requestBody to apiUrl.
 * On the main thread, parseResult reads both responses, fills the name, carrier and location
 * views, and stores latitude and longitude for the map button. The progress dialog shown in
 * onPreExecute is dismissed on every parseResult path, or in onDestroy if the screen goes first.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.extra.HttpUtil;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;
import com.torteren.number.tracker.location.gps.share.NetworkUtils;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNumberResultActivity extends AppCompatActivity {
  Button mapButton;
  LinearLayout foundLayout,notFoundLayout;
  TextView locationView, numberView, nameView, carrierView;
  String operator, latitude, longitude, circle, mobileNumber;
  boolean found = false;

  ProgressDialog progressDialog;
  String blockedChars = "0\u03c0!\u0178\u0152\u0153~`\u20ac@\\\"$%^&*()_#-+=|\\\\ \\';:,.?/<>[]{}\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8`\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00bd\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff";


    public String apiUrl = "https://mobileinfo.p.mashape.com/";


    /**
     * Built by the task's onPreExecute as {"mobile":<number>} and posted by fetchData. For
     * 9876543210 it becomes {"mobile":9876543210}, with the number unquoted.
     */
    public String requestBody = "";

  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    loadNativeAd();
    setContentView(R.layout.activity_search_number_result);


    //Declearation
    foundLayout=(LinearLayout)findViewById(R.id.layoutfound);
    notFoundLayout=(LinearLayout)findViewById(R.id.layoutnofound);
    // Both panels stay hidden while the search runs. parseResult later makes exactly one of them
    // visible.
    foundLayout.setVisibility(View.GONE);
    notFoundLayout.setVisibility(View.GONE);
    mapButton = (Button)findViewById(R.id.showmap);
    nameView = (TextView)findViewById(R.id.name);
    carrierView = (TextView)findViewById(R.id.carrier);
    locationView = (TextView)findViewById(R.id.location);
    numberView = (TextView)findViewById(R.id.number);
    Intent intent=getIntent();
    // The extra is shown with a fixed "+91" prefix. For example, 9876543210 displays as
    // "+919876543210".
    numberView.setText("+91" + intent.getStringExtra("number"));

    ImageView backButton = (ImageView) findViewById(R.id.back);
    ImageView moreButton = (ImageView) findViewById(R.id.iv_moreapp);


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
          if (AppState.moreAppsAvailable) {
            MoreAppLauncher.openNextMoreApp(SearchNumberResultActivity.this);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      }
    });


    // The dialog is built before the task starts because onPreExecute shows it only when it is
    // non-null.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(SearchNumberResultActivity.this);
      progressDialog.setMessage("Searching...");
      progressDialog.setCancelable(false);
    }
    SearchNumberResultActivity.SearchResultTask task = new SearchNumberResultActivity.SearchResultTask();
    // The task reads the number from the intent itself, so it is started with an empty parameter
    // array.
    task.execute(new String[0]);



    mapButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        //Show on map
            if (NetworkUtils.checkConnection(SearchNumberResultActivity.this)) {
              try {
                // latitude and longitude are set only by a found parseResult. For example, lat
                // 28.6 and lon 77.2 give query=28.6,77.2. Before a found result, both values are
                // null.
                String uri = "https://www.google.com/maps/search/?api=1&map_action=map&query=" + latitude + ',' + longitude;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                // Naming the maps app's activity makes startActivity throw when that app is
                // missing. The catch then opens the app's store page instead.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
              } catch (Exception ex) {
                ex.printStackTrace();
                Intent intent=new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                startActivity(intent);
              }

            }
      }
    });
  }



    @Override
    protected void onDestroy() {
        // The search may still be running: its dialog goes with this screen, so that it does not
        // leak and the late parseResult finds it not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The ad is held in a local variable captured by the listener, and it is rendered at a fixed
     * height into native_ad_container once it loads.
     */
    private void loadNativeAd() {
        NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_ad_unit_id));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
                Log.e("Facebook", "ERRROR" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.e("Facebook", "Load");

                // This screen always uses HEIGHT_100, whatever screenHeight holds.
                View    adView = NativeAdView.render(SearchNumberResultActivity.this,nativeAd, NativeAdView.Type.HEIGHT_100);

                // Add the Ad view into the ad container.
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                // Add the ad view to your activity layout
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad a) {
                Log.e("Facebook", "Clicked");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad a) {
                Log.e("Facebook", "ERRROR");
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * onPreExecute runs on the main thread: it shows the dialog, reads the number and builds
     * requestBody. doInBackground passes the parameters to fetchData, which stores both raw
     * responses in fields. onPostExecute then hands off to parseResult on the main thread, which
     * reads those fields.
     */
    private class SearchResultTask extends AsyncTask {

    String responsee,responsee1;
    String number;
    /**
     * Stays "UNKNOWN" unless the first response yields a non-null title, and that value is what
     * the name view shows.
     */
    String title = "UNKNOWN";
    @Override
    protected void onPreExecute() {

      if (progressDialog != null) {
        progressDialog.show();
      }
      Intent intent=getIntent();
      number = intent.getStringExtra("number");


        requestBody = "{\"mobile\":" + number + "}";

        foundLayout.setVisibility(View.GONE);

      super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
      return fetchData((String[]) params);
    }

    protected Void fetchData(String... params) {
      try {
        // The plus sign of the country code is percent-encoded. For example, 9876543210 gives
        // e164=%2B919876543210, and spaces become %20.
        String url = "http://redirector.whosthat.mobi/whosthat/batchsearch?e164=%2B91"+number;
        url = url.replaceAll(" ", "%20");
        // Both requests share one try block, so an exception in the first skips the second.
        // Exceptions here are only printed.
        responsee = HttpUtil.fetch(new URL(url));
        responsee1 = HttpUtil.postJson(new URL(apiUrl), requestBody);
        Log.e("URL",url);
      }catch (Exception ex) {
        ex.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Object aVoid) {
      parseResult((Void) aVoid);
    }

    protected void parseResult(Void aVoid) {

        Log.e("respanse", responsee);
        Log.e("respanse", String.valueOf(responsee1));


        // An empty second response skips all parsing and shows the not-found panel.
        if (!responsee1.equals("")) {
          try {
            // The name lookup is optional: when it failed ("") or has no usable first entry, the
            // title stays "UNKNOWN" and the second response is still shown.
            try {
              JSONObject jobj = new JSONObject(responsee);
              JSONObject statusObject = jobj.getJSONObject("status");
              String statuscode = statusObject.getString("code");


              // The status code is compared as the string "0". Only then does the first entry of
              // data supply the title, and a null title leaves "UNKNOWN".
              if (statuscode.equalsIgnoreCase("0")) {
                JSONArray dataArray = jobj.getJSONArray("data");
                JSONObject model = dataArray.getJSONObject(0);
                if (!model.isNull("title"))
                  title = model.getString("title");
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }

                JSONObject jobj1 = new JSONObject(responsee1);

            if (jobj1 != null) {
                // Any "error" key in the second response means not found, whatever else the
                // response holds.
                if (jobj1.has("error")) {
                    found = false;
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    notFoundLayout.setVisibility(View.VISIBLE);
                    foundLayout .setVisibility(View.GONE);
                }
                else{
                  // Response is successfull;
                    if (jobj1.has("lat")) {
                        // The presence of "lat" is the success test. If lon, circle, mobile or
                        // operator is then missing, getString throws and the outer catch shows the
                        // not-found panel instead.
                        found = true;
                        latitude = jobj1.getString("lat");
                        longitude = jobj1.getString("lon");
                        circle = jobj1.getString("circle");
                        mobileNumber = jobj1.getString("mobile");
                        operator = jobj1.getString("operator");

                        nameView.setText("" + title.toString());
                        carrierView.setText("" + operator.toString());
                        locationView.setText("" + circle.toString());

                            notFoundLayout.setVisibility(View.GONE);
                            foundLayout .setVisibility(View.VISIBLE);

                        Log.e("data","lat"+latitude+";;lon"+longitude+";;circle"+circle);
                    }

                    else{
                        found = false;
                        notFoundLayout.setVisibility(View.VISIBLE);
                        foundLayout .setVisibility(View.GONE);
                    }
                }
            }


            // This dismissal covers every branch above. In the error branch the dialog is already
            // dismissed, and the isShowing check makes this call a no-op.
            if (progressDialog.isShowing()) {
              progressDialog.dismiss();
            }

          } catch (JSONException e){
            // Malformed JSON in the second response ends in the not-found panel.
            e.printStackTrace();

            if (progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
            found = false;
            notFoundLayout.setVisibility(View.VISIBLE);
            foundLayout .setVisibility(View.GONE);

          }
        } else {
          found = false;

          if (progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          notFoundLayout.setVisibility(View.VISIBLE);
          foundLayout .setVisibility(View.GONE);

        }

    }
  }
}
