/*
 * Starts StandinServer once per JVM and rewrites the promo config file it serves. The first call
 * copies app1.png to app3.png into PROMO/images and starts the server with the standin.port
 * property, the test data folder and PROMO. It then sets the standin.running property, so later
 * calls skip that step. Every call writes THREE_APPS afresh through promo, so a config that one
 * test changed does not reach the next. app and category build the numbered JSON entries 1 to 3.
 */
package com.torteren.number.tracker.location.gps;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.StandinServer;

/** Starts the stand-in servers once per test JVM, with the tests' own data and promo folder. */
public final class Standin {
    public static final File PROMO = new File("target/test-promo");
    /**
     * The path under PROMO that promo writes the config to.
     */
    public static final String CONFIG = "artwork_apps/api/AdvertiseNewApplications/17/com.torteren.number.tracker.location.gps";

    /** A promo config with three apps, one "app_center" category (Tools), one "home" category and three more-apps links. */
    public static final String THREE_APPS = "{\"status\":\"1\",\"data\":[" + app(1) + "," + app(2) + "," + app(3) + "],"
            + "\"app_center\":[" + category("Tools", "banner_image") + "],\"home\":[" + category("Popular", "banner_image") + "],"
            + "\"more_apps\":[" + category("More", "banner") + "],"
            + "\"native_add\":{\"image\":\"https://ads.example/images/app1.png\",\"playstore_link\":\"https://play.google.com/store/apps/details?id=promo.native\"}}";

    private Standin() {
    }

    public static void start() throws Exception {
        // A system property is JVM-wide, so this check holds however many test classes call start.
        // The server is never stopped here and lives as long as the JVM.
        if (System.getProperty("standin.running") == null) {
            File images = new File(PROMO, "images");
            images.mkdirs();
            for (int i = 1; i <= 3; i++) {
                // REPLACE_EXISTING lets a rerun overwrite images left in target. A missing source
                // image makes Files.copy throw NoSuchFileException.
                Files.copy(new File("stubs/promo/images/app" + i + ".png").toPath(), new File(images, "app" + i + ".png").toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            StandinServer.start(Integer.getInteger("standin.port"), new File("src/test/resources/standin/data"), PROMO);
            System.setProperty("standin.running", "1");
        }
        // Runs on every call, even when the server was already started, to reset the config.
        promo(THREE_APPS);
    }

    /** Serves this text as the app's promo config. */
    public static void promo(String json) throws Exception {
        File config = new File(PROMO, CONFIG);
        config.getParentFile().mkdirs();
        // Files.write replaces any earlier file content, so the newest call wins.
        Files.write(config.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * For example, app(2) gives package promo.app2, the name "Promo App 2", and ads.example image
     * links ending in app2.png.
     */
    private static String app(int i) {
        return "{\"app_link\":\"https://play.google.com/store/apps/details?id=promo.app" + i + "\",\"thumb_image\":\"https://ads.example/images/app" + i
                + ".png\",\"full_thumb_image\":\"https://ads.example/images/app" + i + ".png\",\"package_name\":\"promo.app" + i
                + "\",\"name\":\"Promo App " + i + "\"}";
    }

    /**
     * Builds a category with three sub_category apps whose links use the lowercased name, e.g.
     * Tools gives tools.app1 to tools.app3. bannerKey only names the field that carries an empty
     * banner value.
     */
    private static String category(String name, String bannerKey) {
        StringBuilder apps = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            // The comma goes before entries 2 and 3 only, which keeps the array valid JSON.
            apps.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"app_id\":\"").append(i).append("\",\"position\":\"").append(i)
                    .append("\",\"name\":\"").append(name).append(" App ").append(i).append("\",\"icon\":\"https://ads.example/images/app").append(i)
                    .append(".png\",\"star\":\"4\",\"installed_range\":\"1000+\",\"app_link\":\"https://play.google.com/store/apps/details?id=")
                    .append(name.toLowerCase()).append(".app").append(i).append("\",\"").append(bannerKey).append("\":\"\"}");
        }
        return "{\"id\":\"1\",\"name\":\"" + name + "\",\"is_active\":\"1\",\"sub_category\":[" + apps + "]}";
    }
}
