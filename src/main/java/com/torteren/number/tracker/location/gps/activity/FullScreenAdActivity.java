/*
 * Decodes a promo image held in memory and shows it with no title or status bar. The entry shown
 * is chosen by AppState.adCounter, so the caller must fill moreAppsSecond and set that index
 * before starting this screen.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.model.AdItem;
import com.torteren.number.tracker.location.gps.share.AppState;

/**
 * Full-screen promo shown over MainActivity: the cached image of AppState.moreAppsSecond at
 * AppState.adCounter. A tap on it opens the promoted app's link; Close finishes.
 */
public class FullScreenAdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features cannot be changed once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_ad);

        // adCounter must be a valid index into moreAppsSecond, otherwise get throws before
        // anything is shown.
        final AdItem adItem = AppState.moreAppsSecond.get(AppState.adCounter);
        // BitmapCacheTask stored the image as a Base64 JPEG string.
        byte[] jpeg = Base64.decode(adItem.getBitmap(), Base64.DEFAULT);
        ImageView image = (ImageView) findViewById(R.id.iv_full_ad);
        // decodeByteArray returns null for bytes that are not an image, which leaves the view
        // blank.
        image.setImageBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is parsed on each tap, so the promo's current app link is what opens.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adItem.getAppLink())));
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
