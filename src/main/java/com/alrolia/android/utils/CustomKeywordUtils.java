/*
 * Builds custom keywords from device state. An "isp" keyword carries the ISP name from Isp.get()
 * when it is not null. It is followed by a "tethering" keyword of "1" or "0", based on the Wi-Fi
 * hotspot state read through reflection.
 */
package com.alrolia.android.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.alrolia.android.network.alrolia_api.model.Isp;
import com.fentavik.carbon.seamless.utils.CustomKeyword;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class CustomKeywordUtils {
	public static List<CustomKeyword> getCustomKeywords(Context context){

		boolean isTetheringState = isTetheringEnabled(context);

		CustomKeyword tethering = new CustomKeyword.Builder()
				.withKey("tethering")
				.addValue(isTetheringState ? "1" : "0")
				.build();

		List<CustomKeyword> customKeywords = new ArrayList<CustomKeyword>();

		// When this is null, no isp keyword is added and the list holds only the tethering entry.
		String ispName = Isp.get();

		if (ispName != null){
			CustomKeyword isp = new CustomKeyword.Builder()
					.withKey("isp")
					.addValue(ispName)
					.build();
			customKeywords.add(isp);
		}

		// Tethering is always added last, so the list has one or two entries, with isp first if
		// present.
		customKeywords.add(tethering);

		return customKeywords;
	}

	// Hotspot state is read through the hidden WifiManager.isWifiApEnabled method via reflection
	private static boolean isTetheringEnabled(Context c) {
		WifiManager manager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		// getDeclaredMethods searches only the manager's runtime class and not its superclasses.
		Method[] methods = manager.getClass().getDeclaredMethods();

		// Stays false if no matching method is found or the call throws, so a failure reports
		// tethering as off.
		boolean isTetheringState = false;
		for (Method method : methods) {
			if (method.getName().equals("isWifiApEnabled")) {
				try {
					isTetheringState = (Boolean) method.invoke(manager);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}

		return isTetheringState;
	}

}
