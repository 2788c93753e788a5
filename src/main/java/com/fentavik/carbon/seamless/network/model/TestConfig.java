/*
 * Deserializes a list of named test URLs from the "data" JSON key. It also stores one chosen test
 * manifest URL in Hawk under a fixed key. The static save, get, exists and remove methods act only
 * on that stored string, never on a TestConfig instance.
 */
package com.fentavik.carbon.seamless.network.model;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public final class TestConfig extends BaseResponse {

	private static final String KEY_TEST_MANIFEST_URL = "carbon_seamless_test_manifest_url";

	@SerializedName("data")
	private List<TestData> dataList;

	public static String get() {
		return Hawk.get(KEY_TEST_MANIFEST_URL);
	}

	public static void save(String testManifestUrl) {
		Hawk.put(KEY_TEST_MANIFEST_URL, testManifestUrl);
	}

	public static boolean exists() {
		return Hawk.contains(KEY_TEST_MANIFEST_URL);
	}

	public static void remove() {
		Hawk.delete(KEY_TEST_MANIFEST_URL);
	}

	public List<TestData> getDataList() {
		return dataList;
	}

	@Override
	public String toString() {
		return "TestConfig{" +
				"dataList=" + dataList +
				'}';
	}

	/**
	 * Neither field has a setter or constructor, so only reflective deserialization fills them.
	 */
	public static final class TestData {
		private String url;
		private String name;

		public String getUrl() {
			return url;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return "TestData{" +
					"url='" + url + '\'' +
					", name='" + name + '\'' +
					'}';
		}
	}
}
