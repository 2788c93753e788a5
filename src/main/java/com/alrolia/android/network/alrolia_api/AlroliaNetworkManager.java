/*
 * Holds one Retrofit proxy for each of the five backend service interfaces: menu, feed, article,
 * gallery and Isp. Instances come only from Builder.build, which hands the builder to
 * CarbonNetworkManager. createServices fills the five fields from the Retrofit it receives, and
 * the getters return them. Until createServices has run, every getter returns null.
 */
package com.alrolia.android.network.alrolia_api;

import android.content.Context;

import com.alrolia.android.network.alrolia_api.service.ArticleService;
import com.alrolia.android.network.alrolia_api.service.FeedService;
import com.alrolia.android.network.alrolia_api.service.GalleryService;
import com.alrolia.android.network.alrolia_api.service.IspService;
import com.alrolia.android.network.alrolia_api.service.MenuService;
import com.fentavik.carbon.network.CarbonNetworkManager;

import retrofit2.Retrofit;

public class AlroliaNetworkManager extends CarbonNetworkManager {

    private MenuService menuService;
    private FeedService feedService;
    private ArticleService articleService;
    private GalleryService galleryService;
    private IspService ispService;

    /**
     * Private, so construction goes through Builder; all setup is left to the parent constructor.
     */
    private AlroliaNetworkManager(Builder builder) {
        super(builder);
    }

    public static class Builder extends CarbonNetworkManager.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Narrows the return type so callers get this subclass without a cast.
         */
        @Override
        public AlroliaNetworkManager build() {
            return new AlroliaNetworkManager(this);
        }
    }

    @Override
    protected void createServices(Retrofit retrofit) {

        // Retrofit.create returns a proxy that turns each annotated interface method into an HTTP
        // call. The call uses this Retrofit's base URL and converters.
        menuService = retrofit.create(MenuService.class);
        feedService = retrofit.create(FeedService.class);
        galleryService = retrofit.create(GalleryService.class);
        articleService = retrofit.create(ArticleService.class);
        ispService = retrofit.create(IspService.class);
    }

    public GalleryService getGalleryService() {
        return galleryService;
    }

    public MenuService getMenuService() {
        return menuService;
    }

    public ArticleService getArticleService() {
        return articleService;
    }

    public FeedService getFeedService() {
        return feedService;
    }

    public IspService getIspService() {
        return ispService;
    }
}
