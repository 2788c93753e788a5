/*
 * Collects, as plain string constants, the ad unit paths and video ad tag URLs that the app
 * requests ads with. Display slots are paths whose suffix names the creative size. The three roll
 * constants are full tag URLs that ask for a VAST response (output=vast) for a 640x360 player.
 */
package com.fentavik.carbon.config;

public class ConstantsAd {

    /**
     * Six feed slots of the same size, one per array index; index 0 maps to the unit ending in -1
     * and index 5 to the unit ending in -6.
     */
    public static final String[] BANNER_FEED_300_250_ARRAY = {
            "/YOUR_NETWORK_CODE/ExampleBrand/ExampleBrand-App-Android-300x250-1",
            "/YOUR_NETWORK_CODE/ExampleBrand/ExampleBrand-App-Android-300x250-2",
            "/YOUR_NETWORK_CODE/ExampleBrand/ExampleBrand-App-Android-300x250-3",
            "/YOUR_NETWORK_CODE/ExampleBrand/ExampleBrand-App-Android-300x250-4",
            "/YOUR_NETWORK_CODE/ExampleBrand/ExampleBrand-App-Android-300x250-5",
            "/YOUR_NETWORK_CODE/ExampleBrand/ExampleBrand-App-Android-300x250-6",
    };

    public static final String MASTHEAD_TOP_320_142 = "/YOUR_NETWORK_CODE/ExampleBrand/ExampleBrand-App-Android-Masthead";
    public static final String STICKY_BOTTOM_320_50 = "/YOUR_NETWORK_CODE/ExampleBrand/ExampleBrand-App-Android-320x50-Sticky";
    /**
     * The bracketed tokens such as [timestamp] are part of the string as written; nothing in this
     * class replaces them.
     */
    public static final String PREROLL = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/YOUR_NETWORK_CODE/ExampleBrand/ExampleBrand-App-Android-Preroll&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
    public static final String MIDROLL = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/YOUR_NETWORK_CODE/ExampleBrand/ExampleBrand-App-Android-Midroll&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
    public static final String POSTROLL = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/YOUR_NETWORK_CODE/ExampleBrand/ExampleBrand-App-Android-Postroll&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
    public static final String INTERSTITIAL_320_480 = "/YOUR_NETWORK_CODE/ExampleBrand/ExampleBrand-App-Android-Interstitial-320x480";

}
