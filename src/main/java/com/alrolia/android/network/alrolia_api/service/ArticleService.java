/*
 * Retrofit interface that sends a GET to a caller-supplied full URL and emits the parsed
 * ArticleItem as an Observable.
 */
package com.alrolia.android.network.alrolia_api.service;

import com.alrolia.android.network.alrolia_api.model.ArticleItem;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface ArticleService {

    @GET
    Observable<ArticleItem> getArticle(@Url String url);

}
