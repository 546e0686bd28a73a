// Stand-in for com.onesignal.OSNotificationOpenResult (OneSignal push SDK), which can't be had here:
// the opened notification and its payload, as far as the app reads them.
package com.onesignal;

public class OSNotificationOpenResult {
    public Notification notification;

    OSNotificationOpenResult(String launchUrl) {
        notification = new Notification();
        notification.payload = new Payload();
        notification.payload.launchURL = launchUrl;
    }

    public static class Notification {
        public Payload payload;
    }

    public static class Payload {
        public String launchURL;
        public String smallIcon;
    }
}
