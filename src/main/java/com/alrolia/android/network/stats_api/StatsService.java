/*
 * Retrofit interface that sends a GET to the base URL (".") with the map's entries as query
 * parameters, and emits the raw string Response.
 */
package com.alrolia.android.network.stats_api;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface StatsService {

	@GET(".")
	Observable<Response<String>> stats(@QueryMap Map<String, String> query);

}
