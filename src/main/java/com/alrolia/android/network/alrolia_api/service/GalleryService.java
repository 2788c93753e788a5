/*
 * Retrofit interface that sends a GET to a caller-supplied full URL and emits the parsed list of
 * gallery items as an Observable.
 */
package com.alrolia.android.network.alrolia_api.service;

import com.alrolia.android.network.alrolia_api.model.GalleryItem;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface GalleryService {
  
  @GET
  Observable<ArrayList<GalleryItem>> getGalleryItems(@Url String url);
  
}
