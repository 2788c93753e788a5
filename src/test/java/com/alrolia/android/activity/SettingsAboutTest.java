/*
 * Tests for SettingsActivity and AboutActivity. Both are opened by clicking the main screen's
 * views R.id.settings and R.id.info, and Screens.next picks up the activity each click starts.
 * setUp runs before every test: it starts the stub server, grants fine location and builds a
 * MainActivity. The settings test covers two things: a text-size change that persists into a fresh
 * settings screen, and a cache-size row that goes to zero after the clear is confirmed. The about
 * tests read the laid-out texts, and check that an adapter row reused for another position drops
 * its click action.
 */
package com.alrolia.android.activity;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrolia.android.R;
import com.alrolia.android.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two screens the drawer footer opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

    /**
     * The Robolectric application. Its cache directory and strings are used to build the expected
     * values.
     */
    private Application app;
    /**
     * The main screen built in setUp, from which each test opens the screen under test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Screens.startServer();
        app = RuntimeEnvironment.getApplication();
        // Otherwise the main screen's permission request is the last activity it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void textSizePersistsAndClearingTheCacheEmptiesIt() throws Exception {
        // Sparse, and shown rounded to whole MB, so images the main screen caches meanwhile don't
        // change the row.
        File cached = new File(app.getCacheDir(), "cached.bin");
        // setLength makes a file of exactly 100000000 bytes without writing data. The expected row
        // text is formatted from that same number with Formatter.formatFileSize.
        RandomAccessFile file = new RandomAccessFile(cached, "rw");
        file.setLength(100000000L);
        file.close();
        main.findViewById(R.id.settings).performClick();
        SettingsActivity settings = Screens.next(main, SettingsActivity.class);

        TextView preview = (TextView) settings.findViewById(R.id.carbon_settings_text_size_info);
        // The expected size is the preview's current size plus 4 sp converted to pixels with the
        // app's display metrics. So seek-bar progress 4 should enlarge the preview by exactly 4
        // sp.
        float larger = preview.getTextSize()
                + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, app.getResources().getDisplayMetrics());
        ((SeekBar) settings.findViewById(R.id.carbon_settings_text_size_seek_bar)).setProgress(4);
        // The sp conversion yields a float in pixels, so a 0.01 tolerance absorbs rounding.
        assertEquals(larger, preview.getTextSize(), 0.01f);

        TextView cacheSize = (TextView) settings.findViewById(R.id.carbon_settings_cache_size);
        assertEquals(app.getString(R.string.carbon_settings_cache_size, Formatter.formatFileSize(app, 100000000L)),
                cacheSize.getText().toString());
        // Clicking the row opens a confirmation dialog. Only its positive button clears the cache,
        // and idle lets the clearing and the row's refresh finish.
        settings.findViewById(R.id.carbon_settings_cache_size_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(cached.exists());
        // After clearing, the row shows the formatted size of 0 bytes.
        assertEquals(app.getString(R.string.carbon_settings_cache_size, Formatter.formatFileSize(app, 0)),
                cacheSize.getText().toString());

        // A fresh settings screen can only show progress 4 and the larger size if the value was
        // stored, not held in the first instance.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(4, ((SeekBar) reopened.findViewById(R.id.carbon_settings_text_size_seek_bar)).getProgress());
        assertEquals(larger, ((TextView) reopened.findViewById(R.id.carbon_settings_text_size_info)).getTextSize(), 0.01f);
    }

    /**
     * The app names no social page, so the follow-us area is hidden.
     */
    @Test
    public void aboutShowsItsContent() {
        // The about screen is laid out before its texts are gathered, so list rows are bound and
        // their strings included.
        main.findViewById(R.id.info).performClick();
        AboutActivity about = Screens.next(main, AboutActivity.class);
        Screens.layout(about);
        List<String> texts = Screens.texts(about);
        for (int id : new int[]{R.string.alrolia_about_toolbar_title, R.string.alrolia_about_app_title,
                R.string.alrolia_about_app_description, R.string.alrolia_about_contact_title,
                R.string.alrolia_about_contact_description}) {
            // The message lists every text found, so a failure shows what the screen actually
            // displayed.
            assertTrue(texts + "", texts.contains(app.getString(id)));
        }
        // GONE rather than INVISIBLE, so the area takes no space either.
        assertEquals(View.GONE, about.findViewById(R.id.carbon_follow_us_layout).getVisibility());
    }

    /**
     * The contact row, whose description opens the mail app, reused for the app row.
     */
    @Test
    public void reusedAboutRowDoesNotKeepTheContactAction() {
        main.findViewById(R.id.info).performClick();
        AboutActivity about = Screens.next(main, AboutActivity.class);
        ListView list = (ListView) about.findViewById(R.id.carbon_about_list_view);
        ListAdapter adapter = list.getAdapter();
        // Adapter positions include the list's header views, so the first content row sits at the
        // header count.
        int first = list.getHeaderViewsCount();
        // Builds the contact row fresh at position first + 1, then passes it as the convertView
        // for position first. The adapter must rebind it as the app row.
        View row = adapter.getView(first + 1, null, list);
        adapter.getView(first, row, list);
        row.findViewById(R.id.carbon_about_description).performClick();
        // Nothing may be started: the rebound row's description must not keep the mail action.
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
