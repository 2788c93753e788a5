package com.fentavik.carbon.seamless.network;

import android.content.Context;

/**
 * Network entry point of the seamless ad system, created lazily by CarbonApp. The ad manifest is
 * built in code (AdUtils.createManifestManually), so nothing in the project requests the remote
 * manifest or test-config services through this manager.
 */
public class SeamlessNetworkManager {

    public SeamlessNetworkManager(Context context) {
    }
}
