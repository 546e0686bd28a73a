// Stand-in for com.onesignal.OneSignal (OneSignal push SDK), which can't be had here. Nothing is
// registered with a push service: init keeps the opened-notification handler, and openNotification
// hands it a notification opened with a launch URL.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    // Entry point for a notification that was opened (called by a test or the host): builds the
    // open result carrying the launch URL and hands it to the handler that init registered.
    public static void openNotification(String launchUrl) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenResult(launchUrl));
        }
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * The flag is ignored, whereas in OneSignal it makes the device unsubscribe from push when
         * the user turns notifications off.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
