/*
 * Retrofit interface for the start menu, which sends a GET with the fixed query ?URL=mobil/start
 * against the base URL.
 */
package com.alrolia.android.network.alrolia_api.service;

import com.alrolia.android.network.alrolia_api.response.MenuItemResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface MenuService {

  @GET("?URL=mobil/start")
  Observable<MenuItemResponse> getMenuList();

}
