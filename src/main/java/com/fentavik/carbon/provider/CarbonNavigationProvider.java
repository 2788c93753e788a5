package com.fentavik.carbon.provider;

import android.content.Context;

import com.fentavik.carbon.event.FeedItemClickEvent;
import com.fentavik.carbon.event.MenuItemClickEvent;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.network.model.CarbonMenuInterface;

/**
 * Decides where a click on a menu item or a feed item leads.
 */
public interface CarbonNavigationProvider {
    <T extends CarbonMenuInterface> void onMenuItemClicked(Context context, MenuItemClickEvent<T> event);

    <T extends CarbonFeedInterface> void onFeedItemClicked(Context context, FeedItemClickEvent<T> event);
}
