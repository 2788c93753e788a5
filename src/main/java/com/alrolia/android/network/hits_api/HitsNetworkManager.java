/*
 * Extends the shared network manager base to expose a HitsService that Retrofit creates. Instances
 * come only from the nested Builder, because the constructor is private.
 */
package com.alrolia.android.network.hits_api;

import android.content.Context;

import com.fentavik.carbon.network.CarbonNetworkManager;

import retrofit2.Retrofit;

public class HitsNetworkManager extends CarbonNetworkManager {

    private HitsService hitsService;

    private HitsNetworkManager(Builder builder) {
        super(builder);
    }

    /**
     * The service field stays null until this hook has run, so getHitsService returns null before
     * then.
     */
    @Override
    protected void createServices(Retrofit retrofit) {
        hitsService = retrofit.create(HitsService.class);
    }

    public HitsService getHitsService() {
        return hitsService;
    }

    public static class Builder extends CarbonNetworkManager.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public HitsNetworkManager build() {
            return new HitsNetworkManager(this);
        }

    }

}
