/*
 * Extends the shared network manager base to expose a StatsService that Retrofit creates. It is
 * built only through the nested Builder, since the constructor is private.
 */
package com.alrolia.android.network.stats_api;

import android.content.Context;

import com.fentavik.carbon.network.CarbonNetworkManager;

import retrofit2.Retrofit;

public class StatsNetworkManager extends CarbonNetworkManager {

	private StatsService statsService;

	private StatsNetworkManager(Builder builder) {
		super(builder);
	}

	/**
	 * The service field stays null until this hook runs, and getStatsService returns it as is.
	 */
	@Override
	protected void createServices(Retrofit retrofit) {
		statsService = retrofit.create(StatsService.class);
	}

	public StatsService getStatsService() {
		return statsService;
	}

	public static class Builder extends CarbonNetworkManager.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public StatsNetworkManager build() {
			return new StatsNetworkManager(this);
		}

	}

}
