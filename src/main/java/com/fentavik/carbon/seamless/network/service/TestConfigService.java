/*
 * Retrofit interface with two GET calls: one loads a test config from a fixed relative path, and
 * the other loads a manifest from a full URL given at call time.
 */
package com.fentavik.carbon.seamless.network.service;

import com.fentavik.carbon.seamless.network.model.Manifest;
import com.fentavik.carbon.seamless.network.model.TestConfig;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface TestConfigService {

    @GET("carbon_seamless/debug/manifest_list.json") Observable<TestConfig> getTestConfig();

    @GET Observable<Manifest> getManifest(@Url String manifestUrl);

}
