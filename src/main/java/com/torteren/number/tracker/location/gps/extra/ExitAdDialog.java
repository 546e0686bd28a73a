/*
 * Builds the exit confirmation in its constructor from promo values kept in AppState. The image
 * source is read once at construction and the link only when the image is tapped, so both must be
 * filled before they are used.
 */
package com.torteren.number.tracker.location.gps.extra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.share.AppState;

/**
 * Exit dialog with the promo image AppState.currentTitle, which opens AppState.currentSubtitle when
 * tapped. Yes finishes the activity, No only dismisses.
 */
public class ExitAdDialog extends Dialog {

    public ExitAdDialog(final Activity activity) {
        super(activity);
        // Must come before setContentView, since window features are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit_ad);

        ImageView promo = (ImageView) findViewById(R.id.iv_exit_ad);
        // currentTitle is handed to Glide as the image source and loaded into the view
        // asynchronously.
        Glide.with(activity).load(AppState.currentTitle).into(promo);
        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.currentSubtitle)));
            }
        });
        findViewById(R.id.btn_exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first so the dialog does not outlive the activity it is finishing.
                dismiss();
                activity.finish();
            }
        });
        findViewById(R.id.btn_exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
