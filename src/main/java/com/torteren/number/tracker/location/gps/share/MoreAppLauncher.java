package com.torteren.number.tracker.location.gps.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class MoreAppLauncher {

    private static String[] moreAppUrls = {};

    /**
     * Opens the link at the index stored under "more_app_count", then stores the next index. An
     * index stored before the list became shorter wraps around; an empty list throws.
     */
    public static void openNextMoreApp(Context context) {
        // Get the current value of "more_app_count"
        int currentCount = Prefs.getInt(context, "more_app_count") % AppState.linkItemsSecond.size();
        Log.e("TAG", "flag1 => " + currentCount);
        if (currentCount == 0) {
            String url = AppState.linkItemsSecond.get(currentCount).url;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            // Wraps here too: with a single link the next call opens it again.
            Prefs.setInt(context, "more_app_count", (currentCount + 1) % AppState.linkItemsSecond.size());
        } else {
            String url = AppState.linkItemsSecond.get(currentCount).url;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            // Wrap around to the first app after the last one
            int nextCount=currentCount+1;
            // With three links, index 2 opens the third link and stores 0, so the next call starts
            // over.
            if(nextCount==AppState.linkItemsSecond.size()){
                nextCount=0;
            }
            Prefs.setInt(context, "more_app_count", nextCount);
        }
    }
}
