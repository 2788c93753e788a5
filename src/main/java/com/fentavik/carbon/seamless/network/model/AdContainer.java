/*
 * Pairs a list of ads of one Ad subtype with the categories inherited from BaseAdContainer, and
 * finds the first ad of a requested AdType.
 */
package com.fentavik.carbon.seamless.network.model;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class AdContainer<T extends Ad> extends BaseAdContainer {

	private List<T> ads;

	public AdContainer(List<T> ads) {
		this.ads = ads;
	}

	public List<T> getAds() {
		return ads;
	}

	@Override
	public String toString() {
		return "AdContainer{" + "adCategories=" +
				getAdCategories() +
				", ads=" + ads +
				'}';
	}

	/**
	 * @param adType {@link AdType}
	 * @return First {@link Ad} object that matches given {@link AdType}
	 */
	public Ad getAdForType(final AdType adType) {
		// Stays null when the list is null or empty. Otherwise the RxJava stream keeps ads whose
		// type is the same enum constant and returns the first match, or null if none matches.
		Ad result = null;
		if (ads != null && !ads.isEmpty()) {
			result = Observable.from(ads)
					.filter(new Func1<Ad, Boolean>() {
						@Override
						public Boolean call(Ad ad) {
							return ad.getAdType() == adType;
						}
					})
					.toBlocking()
					.firstOrDefault(null);
		}

		return result;
	}
}
