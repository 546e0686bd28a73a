/*
 * Full-screen, non-cancelable dialog telling the user to check the internet connection. Its only
 * way out is the OK button, which closes the dialog and finishes the activity that opened it. The
 * window's look and size are set in onCreate before the message text and click listener are bound.
 */
package com.torteren.number.tracker.location.gps.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.R;

public class NoInternetDialog extends Dialog {
    Activity activity;

    public NoInternetDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_error);
        setCancelable(false);


        // The window attributes are read and written twice: first to set width and height, then to
        // set a half-strength dim behind the window.
        ViewGroup.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -1;
        getWindow().setAttributes((WindowManager.LayoutParams) attributes);
        WindowManager.LayoutParams dimAttributes = getWindow().getAttributes();
        dimAttributes.dimAmount = 0.5f;
        getWindow().setAttributes(dimAttributes);
        getWindow().addFlags(4);
        setCancelable(false);

        ((TextView) findViewById(R.id.txt_msg)).setText(
                "Please check your internet connection");

        ((TextView) findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoInternetDialog.this.dismiss();
                // Finishing the host activity after dismissing means the user leaves that screen
                // instead of staying on it without a connection.
                NoInternetDialog.this.activity.finish();
            }
        });
    }
}
