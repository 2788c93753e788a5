package com.fentavik.carbon.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens URLs and social profiles with ACTION_VIEW intents, preferring the native app when its
 * package is installed.
 */
public final class LinkingUtils
{
    private LinkingUtils()
    {
        // Hidden constructor
    }

    /**
     * startActivity throws ActivityNotFoundException if no installed app handles the URL.
     */
    public static void openBrowser(Context context, String url)
    {
        Intent i = newViewIntent(url);
        context.startActivity(i);
    }

    /**
     * The app link uses the page ID, while the web fallback uses the page URL path, so callers
     * must pass both.
     */
    public static void openFacebook(Context context, String facebookPageUrl, String facebookPageID)
    {
        Intent i;
        if (isAppInstalled(context, "com.facebook.katana"))
        {
            //Check if the Facebook App is installed if so use the URI to open the Facebook app
            i = newViewIntent("fb://page/" + facebookPageID);
        }
        else
        {
            //Facebook App not installed, use web link for the Facebook page
            i = newViewIntent("https://www.facebook.com/" + facebookPageUrl);
        }
        context.startActivity(i);
    }

    public static void openTwitter(Context context, String twitterUserName)
    {
        Intent i;
        if (isAppInstalled(context, "com.twitter.android"))
        {
            //Twitter App is installed, use the URI to open the Twitter app
            i = newViewIntent("twitter://user?screen_name=" + twitterUserName);
        }
        else
        {
            //Twitter App not installed, use web link for the Twitter profile
            i = newViewIntent("https://twitter.com/" + twitterUserName);
        }
        context.startActivity(i);
    }

    public static void openGPlus(Context context, String gPlusUserName)
    {
        Intent i = newViewIntent("https://plus.google.com/" + gPlusUserName);
        context.startActivity(i);
    }

    /**
     * Both branches build web URLs. The /_u/ path form is used only when the Instagram app is
     * installed.
     */
    public static void openInstagram(Context context, String instagramUserName)
    {
        Intent i;
        if (isAppInstalled(context, "com.instagram.android"))
        {
            //Instagram App is installed, use the URI to open the Instagram app
            i = newViewIntent("http://instagram.com/_u/" + instagramUserName);
        }
        else
        {
            //Instagram App not installed, use web link for the Instagram profile
            i = newViewIntent("http://instagram.com/" + instagramUserName);
        }
        context.startActivity(i);
    }

    public static void openYoutube(Context context, String youTubeChannelId)
    {
        Intent i = newViewIntent("https://www.youtube.com/user/" + youTubeChannelId);
        context.startActivity(i);
    }

    private static Intent newViewIntent(String url)
    {
        return new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
    }

    /**
     * Only the presence of the package counts; GET_ACTIVITIES just adds detail to the result. A
     * missing package is logged and gives false.
     */
    private static boolean isAppInstalled(Context context, String packageName)
    {
        try
        {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
