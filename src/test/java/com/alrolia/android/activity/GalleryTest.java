/*
 * Tests the photo gallery screens under Robolectric. A gallery row in the home feed opens
 * GalleryFeedActivity, a tapped image opens GalleryActivity at that image, and a share to a
 * missing app only shows a toast. setUp clears the EventBus default instance, starts the
 * StubServer and grants location. It then picks the first home-feed item of type galeri and its
 * image list from galleries.json, and each test compares the screens against those two. The viewer
 * test passes the viewer's result back to the list by hand through the shadow's receiveResult.
 */
package com.alrolia.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolia.android.R;
import com.alrolia.android.Screens;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.alrolia.stub.StubServer;
import com.fentavik.carbon.utils.IntentUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photo galleries (J12, J13): the home feed's gallery item and its images in the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * First home-feed item whose tip is galeri, found in setUp.
     */
    private JsonObject galleryItem;
    /**
     * That gallery's image entries from galleries.json, keyed "galeri/<id>". Their count is the
     * expected number of list rows and the N in each "k/N" counter.
     */
    private JsonArray images;

    @Before
    public void setUp() {
        // Screens left started by earlier tests stay subscribed to the process-wide bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Screens.startServer();
        // Else the main screen asks for it, and that request is the next activity it starts.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        for (JsonElement item : Screens.data("feeds.json").getAsJsonObject().getAsJsonArray("anasayfa/0")) {
            // The null check keeps the first match. JUnit makes a new instance for each test, so
            // the field starts null every time.
            if (galleryItem == null && item.getAsJsonObject().get("tip").getAsString().equals("galeri")) {
                galleryItem = item.getAsJsonObject();
            }
        }
        // A gallery id missing from galleries.json leaves images null here.
        images = Screens.data("galleries.json").getAsJsonObject()
                .getAsJsonArray("galeri/" + galleryItem.get("id").getAsString());
    }

    @Test
    public void galleryItemFromFeedOpensListWithImagesCaptionsAndStatsPing() {
        MainActivity main = Screens.launch();
        RecyclerView feed = Screens.waitForList(main);
        TextView title = null;
        // Scrolls one position at a time and lays out again until the gallery title shows, since a
        // RecyclerView binds only the rows in view.
        for (int i = 0; title == null && i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            Screens.layout(main);
            title = textView(feed, galleryItem.get("baslik").getAsString());
        }
        // The click goes to the row view, the list's direct child, not to the title text inside
        // it.
        rowOf(feed, title).performClick();

        GalleryFeedActivity gallery = Screens.next(main, GalleryFeedActivity.class);
        final RecyclerView list = Screens.waitForList(gallery);
        // The list shows one row per image entry.
        assertEquals(images.size(), list.getAdapter().getItemCount());
        final View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The first row shows a one-based counter over the total, "1/5" with five images, followed
        // by that image's spot caption, in that order.
        assertEquals(List.of("1/" + images.size(), images.get(0).getAsJsonObject().get("spot").getAsString()),
                Screens.texts(first));
        // The image arrives later than the row, so the looper runs until the ImageView has a
        // drawable.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) first.findViewById(R.id.gallery_feed_image)).getDrawable() != null;
            }
        });

        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stats request is sent on its own, and it counts only if one recorded ping
                // under stats_base_url carries this gallery's id and the type galeri.
                for (StubServer.Ping ping : StubServer.pings("stats_base_url")) {
                    if (galleryItem.get("id").getAsString().equals(ping.query.get("id"))
                            && "galeri".equals(ping.query.get("type"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void tappingSecondImageOpensViewerThereAndSwipingMovesIndicator() {
        // openGallery starts the list straight from an intent holding only the gallery id,
        // skipping the home feed.
        GalleryFeedActivity gallery = openGallery();
        RecyclerView list = Screens.waitForList(gallery);
        // Position 1 is the second image; the click goes to its image container.
        list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.gallery_feed_image_container).performClick();

        GalleryActivity viewer = Screens.next(gallery, GalleryActivity.class);
        TextView indicator = (TextView) viewer.findViewById(R.id.carbon_gallery_indicator);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.carbon_view_pager);
        // The indicator is one-based, so pager index 1 shows "2/N".
        assertEquals("2/" + images.size(), indicator.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        // setCurrentItem changes the page without a swipe, and the indicator is read straight
        // after, index 2 showing "3/N".
        pager.setCurrentItem(2);
        assertEquals("3/" + images.size(), indicator.getText().toString());

        // A tap on the image hides the toolbar.
        PhotoView photo = Screens.find(pager, PhotoView.class);
        // Calls the photo's tap listener directly at the centre, (0.5, 0.5).
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertEquals(View.GONE, viewer.findViewById(R.id.carbon_toolbar).getVisibility());

        // Back returns the last position, and the list scrolls there.
        viewer.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // last_position carries the pager index, 2, not the one-based number the indicator shows.
        assertEquals(2, shadowOf(viewer).getResultIntent().getIntExtra("last_position", -1));
        // The viewer's own intent stands in as the request, so the list's result handler gets the
        // same intent, code and data it would get from a real return.
        shadowOf(gallery).receiveResult(viewer.getIntent(), shadowOf(viewer).getResultCode(),
                shadowOf(viewer).getResultIntent());
        Screens.layout(gallery);
        // The list is scrolled as far towards that row as the rows below it allow.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void sharingToMissingAppShowsToast() {
        // Granted before the screen is built, so the share runs with storage access in place.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryFeedActivity gallery = openGallery();
        RecyclerView list = Screens.waitForList(gallery);
        list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.gallery_feed_share_facebook).performClick();
        // Running the looper lets the toast from the share attempt appear before it is read.
        Screens.idle();

        assertEquals(gallery.getString(R.string.carbon_gallery_share_app_not_found_error),
                ShadowToast.getTextOfLatestToast());
        // No activity starts: with the app missing, the share ends in the toast alone.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    private GalleryFeedActivity openGallery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryFeedActivity.class);
        // The FeedItem carries only the gallery id, which is enough for the list to request its
        // images.
        IntentUtils.putFeedItemToIntent(intent, new FeedItem(galleryItem.get("id").getAsString()));
        return Robolectric.buildActivity(GalleryFeedActivity.class, intent).setup().get();
    }

    private static TextView textView(View root, String text) {
        // contentEquals compares the whole text exactly. Views are searched depth first, hidden
        // ones included, and null comes back when none matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View rowOf(RecyclerView list, View view) {
        assertNotNull(view);
        View row = view;
        // Climbs from a view inside a row until its parent is the list, giving the row view. The
        // view must lie under list.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }
}
