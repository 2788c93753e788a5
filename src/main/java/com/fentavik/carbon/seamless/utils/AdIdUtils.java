package com.fentavik.carbon.seamless.utils;

import android.content.Context;

import com.fentavik.carbon.utils.Keys;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class AdIdUtils {

    private AdIdUtils() {}

    /**
     * Looks up the Google advertising id on an io thread, since the lookup blocks and may not run
     * on the main thread, and stores it in Hawk under "advertising_id", where ad requests read it
     * as the publisher provided id. If the lookup fails, nothing is stored.
     */
    public static void storeAdvertisingId(Context context) {
        final Context appContext = context.getApplicationContext();
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String advertisingId) {
                        Hawk.put(Keys.KEY_ADVERTISING_ID, advertisingId);
                    }
                });
    }
}
