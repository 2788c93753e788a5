/*
 * Carries a provider name read by Gson from the isp key. Separately, it stores and reads one name
 * string in Hawk's persistent key-value storage under a fixed key.
 */
package com.alrolia.android.network.alrolia_api.model;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;

public class Isp {
    private static final String KEY_ISP_NAME = "com.alrolia.android.network.alrolia_api.model.IspName";
    @SerializedName("isp")
    private String ispName;

    /**
     * Overwrites any name saved earlier under the same key.
     */
    public static void save(String ispName) {
        Hawk.put(KEY_ISP_NAME, ispName);
    }

    public static String get() {
        // Returns null when nothing has been saved under the key.
        return Hawk.get(KEY_ISP_NAME);
    }

    public String getIspName() {
        return ispName;
    }
}
