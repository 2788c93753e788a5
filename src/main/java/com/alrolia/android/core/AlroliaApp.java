/*
 * The application class, which hands CarbonApp this app's color, navigation and theme providers,
 * its notification handler, its ad keywords and its network managers. The content manager is built
 * with a Gson that has a Date adapter registered. The hits and stats managers are each built from
 * their own base-URL key. Screens and the request controllers reach all of these through
 * getInstance.
 */
package com.alrolia.android.core;

import com.alrolia.android.network.AlroliaDateTypeAdapter;
import com.alrolia.android.network.alrolia_api.AlroliaNetworkManager;
import com.alrolia.android.network.hits_api.HitsNetworkManager;
import com.alrolia.android.network.stats_api.StatsNetworkManager;
import com.alrolia.android.provider.AlroliaColorProvider;
import com.alrolia.android.provider.AlroliaNavigationProvider;
import com.alrolia.android.provider.AlroliaThemeProvider;
import com.alrolia.android.receiver.AlroliaNotificationOpenedHandler;
import com.alrolia.android.utils.CustomKeywordUtils;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.provider.CarbonColorProvider;
import com.fentavik.carbon.provider.CarbonNavigationProvider;
import com.fentavik.carbon.provider.CarbonThemeProvider;
import com.fentavik.carbon.push.CarbonNotificationOpenedHandler;
import com.fentavik.carbon.seamless.utils.CustomKeyword;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.List;

/**
 * The application. Each network manager is built on first use from its key in url.properties and
 * then reused, like the other lazily created parts of CarbonApp.
 */
public class AlroliaApp extends CarbonApp {

    /**
     * Keys in url.properties. The content manager reads the default key instead, so these two
     * pings can go to hosts other than the content API's.
     */
    private static final String KEY_HITS_BASE_URL = "hits_base_url";
    private static final String KEY_STATS_BASE_URL = "stats_base_url";

    /**
     * Each manager stays null until its getter first runs; code should call the getters rather
     * than read these fields.
     */
    private AlroliaNetworkManager networkManager;
    private HitsNetworkManager hitsNetworkManager;
    private StatsNetworkManager statsNetworkManager;

    /**
     * Null until CarbonApp.onCreate has run.
     */
    public static AlroliaApp getInstance() {
        // The cast holds because the app registered with CarbonApp is this class.
        return (AlroliaApp) CarbonApp.getInstance();
    }

    @Override
    public boolean isSeamlessEnabled() {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * The content API reads the default base_url key. Its Gson parses dates in the service's own
     * format, so ArticleItem dates are filled in.
     */
    @Override
    public AlroliaNetworkManager getNetworkManager() {
        if (networkManager == null) {
            // Without the registered adapter Gson would parse dates in its own default way, and
            // the service's date strings would not fill ArticleItem's Date fields.
            networkManager = (AlroliaNetworkManager) new AlroliaNetworkManager.Builder(this)
                    .gson(new GsonBuilder()
                            .registerTypeAdapter(Date.class, new AlroliaDateTypeAdapter())
                            .create())
                    .build();
        }
        return networkManager;
    }

    public HitsNetworkManager getHitsNetworkManager() {
        if (hitsNetworkManager == null) {
            // The key makes the builder take its base URL from hits_base_url rather than the
            // default key.
            hitsNetworkManager = (HitsNetworkManager) new HitsNetworkManager.Builder(this)
                    .key(KEY_HITS_BASE_URL)
                    .build();
        }
        return hitsNetworkManager;
    }

    public StatsNetworkManager getStatsNetworkManager() {
        if (statsNetworkManager == null) {
            // Same pattern as the hits manager, with the base URL read from stats_base_url.
            statsNetworkManager = (StatsNetworkManager) new StatsNetworkManager.Builder(this)
                    .key(KEY_STATS_BASE_URL)
                    .build();
        }
        return statsNetworkManager;
    }

    @Override
    protected CarbonColorProvider createColorProvider() {
        // Each call returns a new provider.
        return new AlroliaColorProvider();
    }

    @Override
    protected CarbonNavigationProvider createNavigationProvider() {
        return new AlroliaNavigationProvider();
    }

    @Override
    protected CarbonThemeProvider createThemeProvider() {
        return new AlroliaThemeProvider();
    }

    /**
     * Called from CarbonApp.onCreate while OneSignal starts, so it uses nothing set up later.
     */
    @Override
    protected CarbonNotificationOpenedHandler<?> getNotificationOpenedHandler() {
        return new AlroliaNotificationOpenedHandler(this);
    }

    @Override
    public List<CustomKeyword> getCustomKeywords() {
        // Passes the application as the context for building the keyword list.
        return CustomKeywordUtils.getCustomKeywords(this);
    }
}
