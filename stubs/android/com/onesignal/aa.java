// Stand-in for com.onesignal.OSNotificationOpenResult (OneSignal push SDK), named aa as the app's
// code names it; the real SDK can't be had here. a = the notification, a.d = its payload,
// a.d.k = the launch URL, a.d.g = the additional data.
package com.onesignal;

public class aa {
    public Notification a;

    aa(String launchUrl) {
        a = new Notification();
        a.d = new Payload();
        a.d.k = launchUrl;
    }

    public static class Notification {
        public Payload d;
    }

    public static class Payload {
        public String k;
        public String g;
    }
}
