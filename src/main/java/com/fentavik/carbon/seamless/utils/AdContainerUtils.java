/*
 * Returns the first container in a list whose categories include a given category. It returns null
 * for a null or empty list, or when nothing matches.
 */
package com.fentavik.carbon.seamless.utils;

import com.fentavik.carbon.seamless.network.model.BaseAdContainer;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class AdContainerUtils {

    private AdContainerUtils() {}

    public static <T extends BaseAdContainer> T getAdContainer(List<T> adContainers, final String category) {
        if (adContainers == null || adContainers.isEmpty()) {
            return null;
        }

        // toBlocking runs the in-memory stream synchronously, and list order decides which match
        // wins.
        return Observable.from(adContainers)
                .filter(new Func1<T, Boolean>() {
                    @Override public Boolean call(T baseAdContainer) {
                        return baseAdContainer.containsCategory(category);
                    }
                })
                .toBlocking()
                .firstOrDefault(null);
    }

}
