/*
 * Main screen with a drawer menu, a home fragment and an optional live broadcast button in the
 * toolbar. Static start overloads pass a push item, a menu list, or a menu list plus a live
 * broadcast through the intent. onNewIntent stores the live broadcast, rebuilds the options menu,
 * then opens an article when the intent is a VIEW link with a numeric id. The search menu item is
 * reused as the live button: it shows the broadcast icon loaded by Glide and opens VideoActivity
 * on the broadcast URL as a live stream.
 */
package com.alrolia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.alrolia.android.R;
import com.alrolia.android.controller.LogController;
import com.alrolia.android.fragment.DrawerFragment;
import com.alrolia.android.fragment.HomeFragment;
import com.alrolia.android.network.alrolia_api.model.LiveBroadcastItem;
import com.alrolia.android.network.alrolia_api.model.Push;
import com.alrolia.android.utils.OpenAppManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fentavik.carbon.activity.CarbonBrowserActivity;
import com.fentavik.carbon.activity.CarbonMainActivity;
import com.fentavik.carbon.config.CarbonVideoConfig;
import com.fentavik.carbon.network.model.CarbonLiveBroadcastInterface;
import com.fentavik.carbon.network.model.CarbonMenuInterface;
import com.fentavik.carbon.network.model.CarbonPushInterface;
import com.fentavik.carbon.utils.BundleUtils;
import com.fentavik.carbon.utils.IntentUtils;

import java.util.ArrayList;

public class MainActivity extends CarbonMainActivity {

    /**
     * Set only in onNewIntent from the live_broadcast_item extra; while it is null the live button
     * stays hidden.
     */
    private LiveBroadcastItem liveBroadcastItem;

    /**
     * The search item is still inflated in onCreateOptionsMenu, but there it serves as the live
     * broadcast button.
     */
    @Override
    protected boolean isSearchEnabled() {
        return false;
    }

    public static void start(Context context){
        LogController.debug("Tessaro","MainActivity->start()",null);
        Intent intent = new Intent(context, MainActivity.class);

        context.startActivity(intent);
    }

    /**
     * The caller's flags are added on top of the push extra, so the caller controls how the
     * activity is launched or reused.
     */
    public static void start(Context context, Push push, int flag){
        Intent intent = new Intent(context, MainActivity.class);
        IntentUtils.putPushItemToIntent(intent, push);
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    public static void start(Context context, ArrayList<? extends CarbonMenuInterface> menuItems){
        Bundle bundle = new Bundle();
        BundleUtils.putMenuItemsToBundle(bundle, menuItems);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, ArrayList<? extends CarbonMenuInterface> menuItems,
                             CarbonLiveBroadcastInterface liveBroadcastItem){
        Bundle bundle = new Bundle();
        BundleUtils.putMenuItemsToBundle(bundle, menuItems);
        BundleUtils.putLiveBroadcastToBundle(bundle, liveBroadcastItem);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without the extra clears the live broadcast, and the rebuilt menu hides the
        // live item.
        if(intent.hasExtra("live_broadcast_item"))
            liveBroadcastItem =
                    intent.getParcelableExtra("live_broadcast_item");
        else
            liveBroadcastItem = null;
        supportInvalidateOptionsMenu();

        // Every new intent is also checked as a possible deep link, after the live state has been
        // updated.
        handleDeepLinkIntent(intent);
    }

    /**
     * Pulls an article id out of a VIEW intent's data and opens ArticlePagerActivity with it. Any
     * other action, or a missing data string, does nothing.
     */
    private void handleDeepLinkIntent(Intent intent) {

        String action = intent.getAction();
        String data = intent.getDataString();

        if(Intent.ACTION_VIEW.equals(action) && data!=null) {
            Uri uri = Uri.parse(data);
            String id = "";
            // A non-empty feedId query parameter, such as feedId=42, takes precedence over
            // anything in the path.
            if(!TextUtils.isEmpty(uri.getQueryParameter("feedId"))) {
                id = uri.getQueryParameter("feedId");
            } else {
                // The id is the second to last dash-separated part of the last path segment
                String[] pathItems = data.split("/");
                String[] idArray = new String[0];
                if(pathItems.length >0 ) {
                    idArray = pathItems[pathItems.length - 1].split("-");
                }

                // With two or more dash parts the second to last one is used: a last segment of
                // title-123-x splits into title, 123 and x, giving 123. A segment with no dash is
                // taken whole, so 123 gives 123.
                if(idArray.length>1) {
                    id = idArray[idArray.length - 2];
                } else {
                    id = idArray[0];
                }
            }

            if(!TextUtils.isEmpty(id)) {
                // Only an id made entirely of ASCII digits opens an article; any other candidate
                // is dropped without feedback.
                if(id.matches("[0-9]+")) {
                    ArticlePagerActivity.start(this, id);
                }
            }
        }
    }

    @Override
    protected void openDetailActivityWithPushItem(CarbonPushInterface pushItem) {
        // Checked in order: first the web type, compared case-insensitively with a string
        // resource, then the literal type 4, compared case-sensitively. Everything else, including
        // a null or empty type, goes to the article pager.
        if (!TextUtils.isEmpty(pushItem.getType())
                && pushItem.getType().equalsIgnoreCase(getString(R.string.alrolia_push_type_web))){
            CarbonBrowserActivity.open(this, pushItem.getId());
        } else if(OpenAppManager.isStringNotEmpty(pushItem.getType()) && pushItem.getType().equals("4")) {
            OpenAppManager.askUser(this);
        } else{
            ArticlePagerActivity.start(this, pushItem);
        }
    }

    @Override
    protected Fragment createDrawerFragment() {
        return DrawerFragment.newInstance();
    }

    @Override
    protected Fragment createDrawerFragment(ArrayList<? extends CarbonMenuInterface> menuItems) {
        // The raw ArrayList cast lets the wildcard-typed list pass to DrawerFragment.newInstance;
        // element types are not checked here.
        return DrawerFragment.newInstance((ArrayList) menuItems);
    }

    @Override
    protected Fragment createMainFragment() {
        return HomeFragment.newInstance();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.carbon_menu_main, menu);
        // The search item from the shared main menu becomes the live button: it is shown as an
        // action when there is room, and its title is cleared.
        final MenuItem item = menu.findItem(R.id.carbon_main_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setTitle(null);

        if(liveBroadcastItem == null) item.setVisible(false);
        else {
            item.setVisible(true);
            // Glide loads the icon as a bitmap fitted to 128 by 128 and sets it when ready, so
            // until then the item keeps whatever icon the menu resource gave it.
            Glide.with(this)
                    .load(liveBroadcastItem.getIcon())
                    .asBitmap()
                    .fitCenter()
                    .into(new SimpleTarget<Bitmap>(128, 128) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            item.setIcon(new BitmapDrawable(getResources(), resource));
                        }
                    });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is visible only when liveBroadcastItem is set, so a tap here has a broadcast
        // URL to play as a live stream.
        if (item.getItemId() == R.id.carbon_main_search){
            VideoActivity.start(this, CarbonVideoConfig.builder(liveBroadcastItem.getUrl())
                    .liveStream(true)
                    .build());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
