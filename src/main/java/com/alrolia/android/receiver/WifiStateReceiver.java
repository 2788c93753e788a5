package com.alrolia.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrolia.android.core.AlroliaApp;
import com.alrolia.android.network.alrolia_api.model.Isp;
import com.fentavik.carbon.utils.PropertyUtils;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Looks up the name of the user's internet provider when the Wi-Fi state changes, and stores it
 * for the "isp" ad keyword.
 */
public class WifiStateReceiver extends BroadcastReceiver {

    private static final String PROPERTIES_FILE_NAME = "url.properties";
    private static final String KEY_ISP_URL = "isp_url";

    @Override
    public void onReceive(Context context, Intent intent) {
        fetchIspName();
    }

    /**
     * Asks the ISP service at the URL kept under isp_url in url.properties on an IO thread and
     * saves the name it returns. A failed lookup keeps the name saved before.
     */
    public static void fetchIspName() {
        final AlroliaApp app = AlroliaApp.getInstance();
        app.getNetworkManager().getIspService()
                .getIspName(PropertyUtils.getValueForKey(app, PROPERTIES_FILE_NAME, KEY_ISP_URL))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Isp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Isp isp) {
                        Isp.save(isp.getIspName());
                    }
                });
    }
}
