/*
 * Shows the home screen after the splash. On start it fetches an ad configuration for this
 * package, or when offline rebuilds the ad list from the response saved in preferences under
 * "splash_ad_data". AdFetchTask downloads the response and passes it to AdDataLoadTask, which
 * parses it into this activity's lists and the shared AppState lists and shows the ad grid.
 * BitmapCacheTask then downloads each full-size image, saves the results under "full_ad_img" and
 * fills AppState.moreAppsSecond. The start button opens MainActivity, and FullScreenAdActivity as
 * well when moreAppsSecond has items, advancing a stored "ad_index" into AppState.adCounter. The
 * back key opens an exit dialog instead of leaving directly.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.adapter.AdAdapter;
import com.torteren.number.tracker.location.gps.model.AdItem;
import com.torteren.number.tracker.location.gps.model.AppCenter;
import com.torteren.number.tracker.location.gps.model.MoreAppLink;
import com.torteren.number.tracker.location.gps.extra.HttpUtil;
import com.torteren.number.tracker.location.gps.share.AppSettings;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.BaseActivity;
import com.torteren.number.tracker.location.gps.share.DisplayUtil;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;
import com.torteren.number.tracker.location.gps.share.NetworkUtils;
import com.torteren.number.tracker.location.gps.share.Prefs;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashHomeActivity extends BaseActivity {

    /**
     * Items given to the grid adapter; only AdDataLoadTask fills it, with the same AdItem objects
     * it puts in allAds and AppState.moreAppsFirst.
     */
    private ArrayList<AdItem> adapterItems = new ArrayList<>();
    TextView retryText;
    private LinearLayout adLayout;
    private LinearLayout adDataLayout;
    private LinearLayout noConnectionLayout;
    private Button startButton;
    private RecyclerView adsRecycler;
    ImageView halfLogo;
    /**
     * Every parsed ad except this app's own package; BitmapCacheTask reads it by index, so it must
     * be filled before that task starts.
     */
    private ArrayList<AdItem> allAds = new ArrayList<>();
    Activity activity;
    private Handler handler;
    private Runnable pendingRunnable;
    private FirebaseAnalytics analytics;

    /**
     * Stores the screen size in AppSettings, binds the views and sets up a three-column grid, then
     * chooses by connectivity. Online, it shows progress and starts AdFetchTask. Offline, it shows
     * the no-connection layout and, if a response was saved earlier, rebuilds the ad lists from it
     * with loadCachedAds.
     */
    @TargetApi(17)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_home);
        activity = this;
        analytics = FirebaseAnalytics.getInstance(this);
        // Display size in pixels, kept in static AppSettings fields so it outlives this activity.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        AppSettings.screenWidth = size.x;
        AppSettings.screenHeight = size.y;
        Log.e("height", AppSettings.screenHeight + "");
        Log.e("DPI", DisplayUtil.getDensityName() + "");

        adLayout = (LinearLayout) findViewById(R.id.ll_adview);
        adDataLayout = (LinearLayout) findViewById(R.id.ll_ad_data);
        noConnectionLayout = (LinearLayout) findViewById(R.id.ll_no_connection);
        retryText = (TextView) findViewById(R.id.tv_retry_start);
        adsRecycler = (RecyclerView) findViewById(R.id.rv_load_ads);
        adDataLayout = (LinearLayout) findViewById(R.id.ll_ad_data);
        startButton = (Button) findViewById(R.id.start);
        halfLogo = (ImageView) findViewById(R.id.iv_half_logo);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        adsRecycler.setLayoutManager(gridLayoutManager);
        Log.e("TAG", "SPLASH_AD_DATA :" + Prefs.getString(activity, "splash_ad_data"));

        if (NetworkUtils.isConnected(activity)) {
            showProgress(activity, getString(R.string.loading));
            new AdFetchTask().execute();
        } else {
            Log.e("TAG", "else :");
            showNoConnection();

            String adData = Prefs.getString(activity, "splash_ad_data");
            // Only a non-empty saved response is parsed; AdDataLoadTask writes this key only when
            // the server status is "1".
            if (!adData.equals("")) {
                loadCachedAds();
            }
        }

        // Retry repeats the online branch of onCreate; without a connection it only shows the
        // no-connection layout again and does not reread the saved response.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(activity)) {
                    showProgress(activity, SplashHomeActivity.this.getString(R.string.loading));
                    new AdFetchTask().execute();
                } else {
                    showNoConnection();
                }
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("after full_ad.size()", "" + AppState.moreAppsSecond.size());

                // Rotating index into moreAppsSecond: read the stored value, wrap it to 0 once it
                // reaches the list size, publish it as AppState.adCounter and store the next
                // value. For example, with 3 cached ads and a stored 3, index wraps to 0 and 1 is
                // stored, so the next press uses 1. With an empty list the check always resets to
                // 0, and 1 is still stored. A read that throws leaves index at 0.
                int index = 0;
                try {
                    index = Prefs.getInt(getApplicationContext(), "ad_index");
                } catch (Exception e) {
                }
                if (index >= AppState.moreAppsSecond.size()) {
                    index = 0;
                    Prefs.setInt(getApplicationContext(), "ad_index", index);
                }
                Log.e("index", "index" + index);
                AppState.adCounter = index;
                Prefs.setInt(getApplicationContext(), "ad_index", index + 1);
                // MainActivity is started before FullScreenAdActivity, so the full-screen ad sits
                // above MainActivity in the back stack; this activity is not finished.
                Intent startMain = new Intent(activity, MainActivity.class);
                startActivity(startMain);
                if (AppState.moreAppsSecond.size() > 0) {
                    Log.e("full_ad_size", "> 0");
                    Intent fullScreenAdintent = new Intent(activity, FullScreenAdActivity.class);
                    startActivity(fullScreenAdintent);
                }
            }
        });
    }

    /**
     * Rebuilds allAds and AppState.moreAppsFirst from the saved response's "data" array, leaving
     * out the entry whose package_name is this app's, then starts BitmapCacheTask. Unlike
     * AdDataLoadTask it does not touch adapterItems, the category lists or the grid, so the
     * offline screen shows no ad grid. A missing field in any entry throws JSONException, which
     * ends the loop with the earlier entries kept and BitmapCacheTask not started.
     */
    private void loadCachedAds() {
        String adData = Prefs.getString(activity, "splash_ad_data");
        allAds.clear();
        AppState.moreAppsFirst.clear();
        try {
            JSONObject resObj = new JSONObject(adData.toString());
            JSONArray jsonArray = resObj.getJSONArray("data");
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject obj = jsonArray.getJSONObject(x);
                if (!getApplicationContext().getPackageName().equals(obj.getString("package_name"))) {
                    AdItem adItem = new AdItem();
                    adItem.setAppLink(obj.getString("app_link"));
                    adItem.setThumbImage(obj.getString("thumb_image"));
                    adItem.setFullThumbImage(obj.getString("full_thumb_image"));
                    adItem.setPackageName(obj.getString("package_name"));
                    adItem.setName(obj.getString("name"));

                    allAds.add(adItem);
                    AppState.moreAppsFirst.add(adItem);
                }
            }
            BitmapCacheTask bitmapCacheTask = new BitmapCacheTask();
            bitmapCacheTask.execute("");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back opens an exit dialog as wide as the screen minus 50 pixels instead of leaving. The
     * dialog can be dismissed with back, but not by touching outside it. Any exception while
     * building the dialog is caught, and back then has no effect.
     */
    @Override
    public void onBackPressed() {

        try {
            final Dialog exitDialog = new Dialog(this);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.dlg_exit);
            exitDialog.getWindow().setLayout(DisplayUtil.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();
            Button exitNo_btn = (Button) exitDialog.findViewById(R.id.btnNo);
            Button exitYes_btn = (Button) exitDialog.findViewById(R.id.btnYes);
            Button exitRating_btn = (Button) exitDialog.findViewById(R.id.btnRating);
            exitRating_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.cancel();
                    // The market: URI is tried first; when no activity can handle it, the https
                    // store page for the same package opens instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });
            // "No" leaves the app: it brings up the launcher home screen in a new, cleared task
            // and then ends the process with System.exit(0).
            exitNo_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.cancel();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    System.exit(0);
                    finish();
                }
            });
            exitYes_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button acts only once ads have loaded (moreAppsAvailable true). Otherwise
                    // the dialog stays open and nothing happens.
                    if (AppState.moreAppsAvailable) {
                        exitDialog.cancel();
                        MoreAppLauncher.openNextMoreApp(SplashHomeActivity.this);
                    }
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Clearing moreAppsAvailable here also disables the exit dialog's Yes button.
     */
    private void showNoConnection() {
        AppState.moreAppsAvailable = false;
        halfLogo.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);
        adDataLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the server status is not "1". Unlike showNoConnection, it also hides the logo and
     * collapses the no-connection layout, and it makes adLayout INVISIBLE so the layout keeps its
     * space. Like showNoConnection, it clears moreAppsAvailable.
     */
    private void hideAds() {
        AppState.moreAppsAvailable = false;
        halfLogo.setVisibility(View.GONE);
        adLayout.setVisibility(View.INVISIBLE);
        adDataLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.GONE);
    }

    /**
     * Callbacks are removed only when handler has been set; a null handler skips the cleanup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Downloads the full-size ad images and stores them Base64-encoded in preferences.
    private class BitmapCacheTask extends AsyncTask<String, Void, Void> {
        /**
         * Parallel lists: bitmaps.get(k) is the image for allAds.get(positions.get(k)), so skipped
         * ads leave no gap. For example, if ad 1 has no full image, positions holds 0 and 2 for
         * the first two bitmaps.
         */
        ArrayList<Bitmap> bitmaps = new ArrayList<>();

        ArrayList<Integer> positions = new ArrayList<>();

        // Filled off the UI thread and handed to moreAppsSecond in onPostExecute.
        ArrayList<AdItem> cachedAds = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(activity, getString(R.string.loading));
            // moreAppsSecond is emptied before the background fill and refilled when it ends. Until
            // then, the start button sees an empty list and opens no full-screen ad.
            AppState.moreAppsSecond.clear();
        }

        /**
         * Works in two passes. The first downloads each non-empty full_thumb_image as a 300 by 300
         * bitmap through Glide's blocking get(). The second encodes each bitmap as JPEG, stores
         * the Base64 text on its AdItem and collects the item. The collected list is saved as JSON
         * under "full_ad_img". An exception outside the per-image try skips the save, and
         * cachedAds then keeps only the items collected so far.
         */
        @Override
        protected Void doInBackground(String... strings) {
            try {
                for (int i = 0; i < allAds.size(); i++) {
                    if (allAds.get(i).getFullThumbImage() != null && !allAds.get(i).getFullThumbImage().equalsIgnoreCase("")) {
                        try {
                            Bitmap bitmap = Glide.with(activity)
                                    .load(allAds.get(i).getFullThumbImage())
                                    .asBitmap().into(300, 300)
                                    .get();
                            Log.e("bitmap", String.valueOf(bitmap));
                            bitmaps.add(bitmap);
                            positions.add(i);
                        } catch (Exception e) {
                            // An image that fails to download is skipped like one with no URL, so
                            // the others are still cached.
                            e.printStackTrace();
                        }
                    }
                }

                for (int i = 0; i < positions.size(); i++) {
                    Log.e("TAG", "offline_list :" + allAds.get(positions.get(i)));
                    AdItem adItem = allAds.get(positions.get(i));
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG setting; Base64.DEFAULT breaks the text into
                    // lines, which Gson stores as escaped characters.
                    bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // The AdItem is the same object held in AppState.moreAppsFirst, so the encoded
                    // image shows up there as well.
                    adItem.setBitmap(Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
                    cachedAds.add(adItem);
                }
                Gson gson = new Gson();
                String jsonList = gson.toJson(cachedAds);
                Prefs.setString(getApplicationContext(), "full_ad_img", jsonList);
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
            }
            return null;
        }

        /**
         * Runs on the UI thread, so moreAppsSecond changes from empty to the complete list in one
         * step.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AppState.moreAppsSecond.addAll(cachedAds);
            hideProgress();
        }
    }

    // Parses the ad response and fills the shared ad and app lists.
    private class AdDataLoadTask extends AsyncTask<String, Void, Void> {
        String json;

        /**
         * Keeps the raw response. doInBackground parses it into the lists, and onPostExecute
         * parses it again to decide which views to show.
         */
        public AdDataLoadTask(String json) {
            this.json = json;
        }

        /**
         * Runs on the UI thread before the parse, so a response that fails or whose status is not
         * "1" leaves both lists empty.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("LoadAdData", "onPreExecute");
            adapterItems.clear();
            allAds.clear();
        }



        /**
         * Acts only on a status of "1". It clears the shared lists, saves the raw response for
         * loadCachedAds, and then reads "data", "app_center", "home", "more_apps" and "native_add"
         * in that order. All of these are read inside one try, so adapterItems is filled before
         * any later section can fail, and the grid can still appear when a later section fails.
         */
        @Override
        protected Void doInBackground(String... strings) {

            try {
                JSONObject obj = new JSONObject(json);
                if (obj.getString("status").equals("1")) {
                    AppState.moreAppsFirst.clear();
                    AppState.homeCategories.clear();
                    AppState.appCenterCategories.clear();
                    // The response is saved before any entry is read, so it stays cached in full
                    // even if a later section fails.
                    Prefs.setString(activity, "splash_ad_data", json.toString());
                    JSONArray data = obj.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject subobj = data.getJSONObject(i);
                        if (!getApplicationContext().getPackageName().equals(subobj.getString("package_name"))) {
                            AdItem adItem = new AdItem();
                            adItem.setAppLink(subobj.getString("app_link"));
                            adItem.setThumbImage(subobj.getString("thumb_image"));
                            adItem.setFullThumbImage(subobj.getString("full_thumb_image"));
                            adItem.setPackageName(subobj.getString("package_name"));
                            adItem.setName(subobj.getString("name"));
                            adapterItems.add(adItem);
                            allAds.add(adItem);
                            AppState.moreAppsFirst.add(adItem);
                        }
                    }

                    // "app_center" fills appCenterCategories and "home" fills homeCategories, with
                    // identical field sets. A missing key in either aborts everything after it.
                    JSONArray app_center = obj.getJSONArray("app_center");
                    for (int index = 0; index < app_center.length(); index++) {
                        // This local json hides the field of the same name; the field still holds
                        // the whole response for onPostExecute.
                        JSONObject json = app_center.getJSONObject(index);
                        AppCenter result = new AppCenter();
                        result.setId(json.getString("id"));
                        result.setName(json.getString("name"));
                        result.setActive(json.getString("is_active"));
                        //sub_category
                        ArrayList<MoreAppLink> results = new ArrayList<>();
                        JSONArray sub_category = json.getJSONArray("sub_category");
                        for (int i = 0; i < sub_category.length(); i++) {
                            JSONObject sub_categories = sub_category.getJSONObject(i);
                            MoreAppLink moreAppLink = new MoreAppLink();
                            moreAppLink.setId(sub_categories.getString("id"));
                            moreAppLink.setAppId(sub_categories.getString("app_id"));
                            moreAppLink.setPosition(sub_categories.getString("position"));
                            moreAppLink.setName(sub_categories.getString("name"));
                            moreAppLink.setIcon(sub_categories.getString("icon"));
                            moreAppLink.setStar(sub_categories.getString("star"));
                            moreAppLink.setInstalledRange(sub_categories.getString("installed_range"));
                            moreAppLink.setAppLink(sub_categories.getString("app_link"));
                            moreAppLink.setBannerImage(sub_categories.getString("banner_image"));
                            results.add(moreAppLink);
                        }
                        result.setSubCategories(results);
                        AppState.appCenterCategories.add(result);
                    }

                    JSONArray home = obj.getJSONArray("home");

                    for (int index = 0; index < home.length(); index++) {
                        JSONObject json = home.getJSONObject(index);
                        AppCenter result = new AppCenter();
                        result.setId(json.getString("id"));
                        result.setName(json.getString("name"));
                        result.setActive(json.getString("is_active"));
                        //sub_category
                        ArrayList<MoreAppLink> results = new ArrayList<>();
                        JSONArray sub_category = json.getJSONArray("sub_category");
                        for (int i = 0; i < sub_category.length(); i++) {
                            JSONObject sub_categories = sub_category.getJSONObject(i);
                            MoreAppLink moreAppLink = new MoreAppLink();
                            moreAppLink.setId(sub_categories.getString("id"));
                            moreAppLink.setAppId(sub_categories.getString("app_id"));
                            moreAppLink.setPosition(sub_categories.getString("position"));
                            moreAppLink.setName(sub_categories.getString("name"));
                            moreAppLink.setIcon(sub_categories.getString("icon"));
                            moreAppLink.setStar(sub_categories.getString("star"));
                            moreAppLink.setInstalledRange(sub_categories.getString("installed_range"));
                            moreAppLink.setAppLink(sub_categories.getString("app_link"));
                            moreAppLink.setBannerImage(sub_categories.getString("banner_image"));
                            results.add(moreAppLink);
                        }
                        result.setSubCategories(results);
                        AppState.homeCategories.add(result);
                    }
                    // Only the first element of "more_apps" is read. Its entries carry "banner"
                    // rather than "banner_image". linkItemsSecond is replaced only when the array
                    // is non-empty, so an empty array keeps the previous list.
                    JSONArray more_apps = obj.getJSONArray("more_apps");
                    if (more_apps.length() > 0) {
                        JSONObject json = more_apps.getJSONObject(0);
                        ArrayList<MoreAppLink> results = new ArrayList<>();
                        JSONArray sub_category = json.getJSONArray("sub_category");
                        for (int i = 0; i < sub_category.length(); i++) {
                            JSONObject sub_categories = sub_category.getJSONObject(i);
                            MoreAppLink moreAppLink = new MoreAppLink();
                            moreAppLink.setId(sub_categories.getString("id"));
                            moreAppLink.setAppId(sub_categories.getString("app_id"));
                            moreAppLink.setPosition(sub_categories.getString("position"));
                            moreAppLink.setName(sub_categories.getString("name"));
                            moreAppLink.setIcon(sub_categories.getString("icon"));
                            moreAppLink.setStar(sub_categories.getString("star"));
                            moreAppLink.setInstalledRange(sub_categories.getString("installed_range"));
                            moreAppLink.setAppLink(sub_categories.getString("app_link"));
                            moreAppLink.setBanner(sub_categories.getString("banner"));

                            results.add(moreAppLink);
                        }
                        AppState.linkItemsSecond.clear();
                        AppState.linkItemsSecond.addAll(results);
                    }

                    // "native_add" must be an object; its "image" and "playstore_link" strings go
                    // into AppState.currentTitle and currentSubtitle.
                    JSONObject arr_nativ_add = obj.getJSONObject("native_add");
                    Log.e("TAG","arr_nativ_add-----" + arr_nativ_add.toString());
                    AppState.currentTitle = arr_nativ_add.getString("image");
                    AppState.currentSubtitle = arr_nativ_add.getString("playstore_link");

                    Log.e("TAG","Image " + AppState.currentTitle + " ---0--- " + AppState.currentSubtitle);

                } else {
                    Log.e("TAG", "else ==> status 0");
                    hideProgress();
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Parses the response again to choose the views. With status "1" and at least one item, it
         * sets moreAppsAvailable, shows the grid and starts BitmapCacheTask, which shows its own
         * progress and hides it when done. With status "1" and no items, it shows the
         * no-connection layout. Any other status hides the ad area. A response that cannot be
         * parsed, or has no status, ends in the catch, which only hides progress.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("LoadAdData", "onPostExecute");

            try {
                JSONObject obj = new JSONObject(json);
                if (obj.getString("status").equals("1")) {
                    if (adapterItems.size() > 0) {
                        AppState.moreAppsAvailable = true;
                        Log.e("TAG", "ADD_FLAG :" + AppState.moreAppsAvailable);
                        AdAdapter adapter = new AdAdapter(activity, adapterItems);
                        adsRecycler.setAdapter(adapter);
                        halfLogo.setVisibility(View.VISIBLE);
                        adLayout.setVisibility(View.VISIBLE);
                        adDataLayout.setVisibility(View.VISIBLE);
                        noConnectionLayout.setVisibility(View.GONE);
                        new BitmapCacheTask().execute("");
                    } else {
                        hideProgress();
                        showNoConnection();
                    }
                } else {
                    // Views are touched on the UI thread only, so the ad area is hidden here.
                    hideAds();
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
            }
        }
    }

    // Fetches the raw ad configuration for this package from the server.
    private class AdFetchTask extends AsyncTask<String, Void, Void> {
        /**
         * Written on the background thread and read in onPostExecute; it stays null when the fetch
         * throws.
         */
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Builds the endpoint from a fixed base plus this package name, encodes any spaces as %20,
         * and fetches the body through HttpUtil.
         */
        @Override
        protected Void doInBackground(String... strings) {
            try {
                response = HttpUtil.fetch(new URL(("https://ads.example/artwork_apps/api/AdvertiseNewApplications/17/" + SplashHomeActivity.this.getPackageName()).replaceAll(" ", "%20")));
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
            }
            return null;
        }

        /**
         * A null or empty body is treated as no connection: progress is hidden and the offline
         * layout is shown. The saved response is not loaded on this path.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("GetAdData", "onPostExecute");
            if (response != null && !response.equals("")) {
                try {
                    // moreAppsAvailable is set before parsing, so the exit dialog's Yes button is live
                    // while AdDataLoadTask runs.
                    AppState.moreAppsAvailable = true;
                    AdDataLoadTask adDataLoadTask = new AdDataLoadTask(response);
                    adDataLoadTask.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
            } else {
                Log.e("TAG", "else==>");

                hideProgress();
                showNoConnection();
            }
        }
    }
}
