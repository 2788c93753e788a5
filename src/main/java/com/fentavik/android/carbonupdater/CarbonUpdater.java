package com.fentavik.android.carbonupdater;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.fentavik.carbon.network.CarbonNetworkManager;
import com.fentavik.carbon.utils.AppUtils;

import retrofit2.Retrofit;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Entry point of the update check. It asks the updater server whether this app version should
 * update, and reports the outcome to the listener exactly once: a built, not yet shown dialog when
 * an update is available, otherwise null.
 */
public final class CarbonUpdater {

    /**
     * Key of the updater server's base URL in url.properties.
     */
    private static final String PROPERTIES_KEY = "updater_base_url";

    private CarbonUpdater() {
        // Hidden constructor
    }

    /**
     * Sends the package name, the version name, the Android version and whether Wi-Fi is connected.
     * The request runs off the main thread and the answer arrives on it.
     */
    public static void check(Context context, @StyleRes int dialogThemeResId, UpdateDialogListener listener) {
        UpdateDialogManager dialogManager = new UpdateDialogManager(context, dialogThemeResId, listener);

        // key() returns the untyped builder, so build() is called on the typed one.
        UpdateNetworkManager.Builder builder = new UpdateNetworkManager.Builder(context);
        builder.key(PROPERTIES_KEY);

        builder.build().getUpdateApi()
                .getUpdateConfig(context.getPackageName(), AppUtils.getAppVersion(context),
                        Build.VERSION.RELEASE, isWiFiConnected(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateConfigSubscriber(dialogManager, listener));
    }

    private static boolean isWiFiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Holds the Retrofit proxy of UpdateApi; built only through its Builder.
     */
    private static final class UpdateNetworkManager extends CarbonNetworkManager {

        private UpdateApi updateApi;

        private UpdateNetworkManager(Builder builder) {
            super(builder);
        }

        @Override
        protected void createServices(@NonNull Retrofit restAdapter) {
            updateApi = restAdapter.create(UpdateApi.class);
        }

        UpdateApi getUpdateApi() {
            return updateApi;
        }

        static final class Builder extends CarbonNetworkManager.Builder<UpdateNetworkManager> {

            Builder(Context context) {
                super(context);
            }

            @Override
            public UpdateNetworkManager build() {
                return new UpdateNetworkManager(this);
            }
        }
    }
}
