/*
 * Retrofit interface that fetches an Isp object with a GET to a caller-supplied URL and emits it
 * as an Observable.
 */
package com.alrolia.android.network.alrolia_api.service;

import com.alrolia.android.network.alrolia_api.model.Isp;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface IspService {

  @GET
  Observable<Isp> getIspName(@Url String url);

}
