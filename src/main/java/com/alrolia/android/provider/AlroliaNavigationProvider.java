/*
 * Routes clicks from the shared framework to screens. For menu clicks, the first match wins: a tab
 * pager for submenus with subcategories, a live video activity for "live" items, or the in-app
 * browser for items with a URL. Any other item puts the home fragment (ID "0") or a category
 * fragment into the main activity. For feed clicks, it finds the tapped item, possibly a pager
 * child, and then opens a gallery, a web page, or an article pager built from the non-gallery
 * items and their children.
 */
package com.alrolia.android.provider;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alrolia.android.R;
import com.alrolia.android.activity.ArticlePagerActivity;
import com.alrolia.android.activity.GalleryFeedActivity;
import com.alrolia.android.activity.VideoActivity;
import com.alrolia.android.fragment.CategoryFragment;
import com.alrolia.android.fragment.CategoryTabPagerFragment;
import com.alrolia.android.fragment.HomeFragment;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.alrolia.android.network.alrolia_api.model.MenuItem;
import com.alrolia.android.network.alrolia_api.model.SubMenuItem;
import com.fentavik.carbon.activity.CarbonBrowserActivity;
import com.fentavik.carbon.activity.CarbonMainActivity;
import com.fentavik.carbon.config.CarbonVideoConfig;
import com.fentavik.carbon.event.FeedItemClickEvent;
import com.fentavik.carbon.event.MenuItemClickEvent;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.network.model.CarbonMenuInterface;
import com.fentavik.carbon.provider.CarbonNavigationProvider;

import java.util.ArrayList;
import java.util.List;

public final class AlroliaNavigationProvider implements CarbonNavigationProvider {

	@Override
	public <T extends CarbonMenuInterface> void onMenuItemClicked(Context context, MenuItemClickEvent<T> event) {

		// The cast requires the context to be a CarbonMainActivity; a null context passes the cast
		// and is caught by the check below.
		CarbonMainActivity activity = (CarbonMainActivity) context;

		if (isActivityNullOrFinishing(activity)) {
			return;
		}

		T menuItem = event.getMenuItem();

		Fragment fragment;

		if ((menuItem instanceof SubMenuItem) && (((SubMenuItem) menuItem).hasSubCategories())) {

			fragment = CategoryTabPagerFragment.newInstance(((SubMenuItem) menuItem).getSubCategories());

		} else if ((menuItem instanceof MenuItem) && (((MenuItem) menuItem).getType().equals("live"))) {

			MenuItem item = (MenuItem) menuItem;

			VideoActivity.start(context, CarbonVideoConfig.builder(item.getUrl())
					.screenName(item.getTitle())
					.liveStream(true)
					.build());

			// Returns early because the video opens as its own activity, and no fragment is
			// swapped in.
			return;

		} else if ((menuItem instanceof MenuItem) && (!TextUtils.isEmpty(((MenuItem) menuItem).getUrl()))) {

			CarbonBrowserActivity.open(context, ((MenuItem) menuItem).getUrl());

			return;

		} else {

			// Reached only by items that matched no earlier branch; an ID of "0" selects
			// HomeFragment.
			if (menuItem.getId().equals("0")) {

				fragment = HomeFragment.newInstance();

			} else {

				fragment = CategoryFragment.newInstance(menuItem);
			}
		}

		activity.replaceMainFragment(fragment);

	}

	@Override
	public <T extends CarbonFeedInterface> void onFeedItemClicked(Context context, FeedItemClickEvent<T> event) {

		Activity activity = (Activity) context;

		if (isActivityNullOrFinishing(activity)) {
			return;
		}
		
		// The raw List copy lets the generic items be read as FeedItem, so every element must
		// really be a FeedItem.
		ArrayList<FeedItem> feedItems = new ArrayList<>((List) event.getFeedItems());
		
		FeedItem feedItem = feedItems.get(event.getPosition());

		List<FeedItem> pagerItems = feedItem.getPagerItems();

		// Pager position 0 keeps the parent item, and position n picks child n-1; for example,
		// position 2 opens pagerItems.get(1).
		if ((pagerItems != null) && (!pagerItems.isEmpty())) {

			int pagerPosition = event.getPagerPosition();

			if (pagerPosition != 0) {
				feedItem = pagerItems.get(pagerPosition - 1);
			}
		}

		if (feedItem.isGallery()) {

			GalleryFeedActivity.start(activity, feedItem);

		} else if (feedItem.getType().equalsIgnoreCase(context.getString(R.string.alrolia_push_type_web))) {

			if (!TextUtils.isEmpty(feedItem.getWebUrl())) {
				CarbonBrowserActivity.open(context, feedItem.getWebUrl());
			}

		} else {

			// The capacity only presizes the list for items plus some pager children, and the list
			// grows if more are added.
			ArrayList<FeedItem> finalFeedItems = new ArrayList<>(feedItems.size() * 2);

			// Flattens the feed so that each non-gallery item is followed by its own pager
			// children. For example, [A(a1,a2), gallery G, B] gives [A, a1, a2, B], and a
			// gallery's children are dropped along with it.
			for (FeedItem item : feedItems) {

				if (showInArticlePager(item)) {

					finalFeedItems.add(item);

					pagerItems = item.getPagerItems();

					if ((pagerItems != null) && (!pagerItems.isEmpty())) {
						finalFeedItems.addAll(pagerItems);
					}
				}
			}

			// indexOf uses FeedItem.equals to find where the tapped item or chosen child sits in
			// the flattened list.
			ArticlePagerActivity.start(activity, finalFeedItems, finalFeedItems.indexOf(feedItem));
		}
		
	}


	private boolean showInArticlePager(FeedItem item) {
		return (!item.isGallery());
	}

	private boolean isActivityNullOrFinishing(Activity activity) {
		return (activity == null || activity.isFinishing());
	}


}
