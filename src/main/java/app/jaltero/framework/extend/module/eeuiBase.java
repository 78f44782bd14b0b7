package app.jaltero.framework.extend.module;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The framework's app settings. The app config is the JSON file assets/eeui/config.json
 * ({"homePage": url, "homePageParams": {...}}); without it the home page is the bundled index page.
 */
public class eeuiBase {
    public static String appName = "eeui";
    public static String appGroup = "eeui";

    public static final String DEFAULT_HOME_URL = "file://assets/eeui/pages/index.js";

    public interface OnHomeUrlListener {
        void result(String url);
    }

    /**
     * data is never null: it starts empty, and load resets it before reading.
     */
    public static class config {
        private static Context appContext;
        private static JSONObject data = new JSONObject();

        static void load(Context context) {
            // The application context is kept, so no activity is held by this static field.
            appContext = context.getApplicationContext();
            data = new JSONObject();
            try (InputStream in = appContext.getAssets().open("eeui/config.json");
                 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JSONObject read = JSON.parseObject(scanner.hasNext() ? scanner.next() : "{}");
                // The text "null" parses to null; data then stays empty.
                if (read != null) {
                    data = read;
                }
            } catch (Exception ignored) {
            }
        }

        /** The home page URL: "homePage" of the config, a bare name taken under assets/eeui/pages. */
        public static void getHomeUrl(OnHomeUrlListener listener) {
            String home = data.getString("homePage");
            if (home == null || home.isEmpty()) {
                home = DEFAULT_HOME_URL;
            } else if (!home.contains("://")) {
                home = "file://assets/eeui/pages/" + home;
            }
            listener.result(home);
        }

        /** A value of the config's "homePageParams", as text; the default when it is absent. */
        public static String getHomeParams(String key, String defaultValue) {
            JSONObject params = data.getJSONObject("homePageParams");
            if (params == null || !params.containsKey(key) || params.get(key) == null) {
                return defaultValue;
            }
            Object value = params.get(key);
            // Non-text values come back as JSON text: 3 gives "3", {"a":1} gives "{"a":1}".
            return value instanceof String ? (String) value : JSON.toJSONString(value);
        }
    }

    public static class cloud {
        /**
         * Refreshes the app data. There is no cloud service behind this app's pages, so the data is
         * the local config, read again; client=true would also ask the cloud, which is left out.
         */
        public static void appData(boolean client) {
            // Before load has run there is no context and nothing is reread.
            if (config.appContext != null) {
                config.load(config.appContext);
            }
        }
    }
}
