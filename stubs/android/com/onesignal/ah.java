// Stand-in for com.onesignal.OneSignal (OneSignal push SDK), named ah as the app's code names it;
// the real SDK can't be had here. ah.a(context) = startInit, whose builder has
// a(handler) = setNotificationOpenedHandler, a(boolean) = unsubscribeWhenNotificationsAreDisabled
// and a() = init; ah.f = NotificationOpenedHandler. Nothing is registered with a push service:
// init keeps the handler, and openNotification hands it a notification opened with a launch URL.
package com.onesignal;

import android.content.Context;

public class ah {
    private static f openedHandler;

    public static Builder a(Context context) {
        return new Builder();
    }

    // Entry point for a notification that was opened (called by a test or the host): builds the
    // open result carrying the launch URL and hands it to the handler that init registered.
    public static void openNotification(String launchUrl) {
        if (openedHandler != null) {
            openedHandler.a(new aa(launchUrl));
        }
    }

    public interface f {
        void a(aa result);
    }

    public static class Builder {
        private f handler;

        public Builder a(f handler) {
            this.handler = handler;
            return this;
        }

        public Builder a(boolean unsubscribeWhenNotificationsAreDisabled) {
            return this;
        }

        public void a() {
            openedHandler = handler;
        }
    }
}
