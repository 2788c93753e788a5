/*
 * Queries the manifest's ad containers with RxJava streams that run synchronously. A shared helper
 * keeps the containers whose categories include the given category and flattens their ads in list
 * order. The standalone query then takes the first ad of the matching type, and the feed query
 * collects every ad into a list. The video query returns the first matching video container
 * instead. Each query returns null when the manifest has no list of that kind.
 */
package com.fentavik.carbon.seamless.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavik.carbon.seamless.network.model.Ad;
import com.fentavik.carbon.seamless.network.model.AdContainer;
import com.fentavik.carbon.seamless.network.model.AdType;
import com.fentavik.carbon.seamless.network.model.FeedAd;
import com.fentavik.carbon.seamless.network.model.Manifest;
import com.fentavik.carbon.seamless.network.model.VideoAdContainer;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/* All of the methods are private or package-private. No one should access RxAdUtils directly by any means. RxAdUtils only adds RxJava capabilities into Object Graph. */
final class RxAdUtils {

    private RxAdUtils() {}

    /**
     * The adContainers list must be non-null, and the callers check this before calling.
     */
    @NonNull private static <T extends Ad> Observable<T> getAdObservable(List<AdContainer<T>> adContainers, final String category) {
        return Observable.from(adContainers)
                .filter(new Func1<AdContainer<T>, Boolean>() {
                    @Override
                    public Boolean call(@NonNull final AdContainer<T> adContainer) {
                        return adContainer.containsCategory(category);
                    }
                })
                .flatMap(new Func1<AdContainer<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(@NonNull final AdContainer<T> adContainer) {
                        // Ads from several matching containers are joined in container order,
                        // because each inner Observable.from emits synchronously before the next
                        // container is handled.
                        return Observable.from(adContainer.getAds());
                    }
                });
    }

    static Ad getStandaloneAd(@NonNull final Manifest manifest, @NonNull final AdType adType, final String category) {
        // Returns null when no container matches or when no matching container holds an ad of this
        // type.
        return manifest.getStandaloneAds() != null ?
                getAdObservable(manifest.getStandaloneAds(), category)
                        .filter(new Func1<Ad, Boolean>() {
                            @Override public Boolean call(@NonNull final Ad ad) {
                                return ad.getAdType() == adType;
                            }
                        })
                        .toBlocking()
                        .firstOrDefault(null)
                : null;
    }

    @Nullable static List<FeedAd> getFeedAds(@NonNull final Manifest manifest, @NonNull final String category) {
        return manifest.getFeedAds() != null ?
                getAdObservable(manifest.getFeedAds(), category)
                        .toList()
                        .toBlocking()
                        .firstOrDefault(null)
                : null;
    }

    @Nullable static VideoAdContainer getVideoAds(@NonNull final Manifest manifest, @NonNull final String category) {
        // Returns only the first container that lists the category, and its video ads are not
        // merged with those of later matches.
        return manifest.getVideoAdContainers() != null ?
                Observable.from(manifest.getVideoAdContainers())
                        .filter(new Func1<VideoAdContainer, Boolean>() {
                            @Override public Boolean call(VideoAdContainer videoAdContainer) {
                                return videoAdContainer.containsCategory(category);
                            }
                        })
                        .toBlocking()
                        .firstOrDefault(null)
                : null;
    }

}
