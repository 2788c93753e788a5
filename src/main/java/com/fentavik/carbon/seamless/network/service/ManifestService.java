/*
 * Retrofit interface that fetches the ad manifest as an RxJava Observable by sending a GET to
 * getJson with the bundle, version, platform and tablet query parameters.
 */
package com.fentavik.carbon.seamless.network.service;

import com.fentavik.carbon.seamless.network.model.Manifest;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ManifestService {

    @GET("getJson") Observable<Manifest> getManifest(
        @Query("bundleName") String packageName, @Query("versionNumber") String appVersion,
        @Query("osPlatform") String platform, @Query("isTablet") int isTablet
    );

}
