/*
 * Base activity giving subclasses one shared progress dialog. showProgress builds and shows it
 * only when no dialog is held, so repeated calls never stack dialogs. hideProgress dismisses it
 * and clears the field for the next call.
 */
package com.torteren.number.tracker.location.gps.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;

    public void showProgress(Activity activity, String str) {
        try {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(activity);
                this.progressDialog.setMessage(str);
                this.progressDialog.setCancelable(false);
                // When the activity is finishing, the dialog is created and kept but not shown.
                if (!activity.isFinishing()) {
                    this.progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }


}
