package com.fentavik.carbon;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fentavik.carbon";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 147;
  public static final String VERSION_NAME = "2.5.17";
  public static final String SEAMLESS_BASE_URL = "http://config-api.example/api/";
  public static final String SEAMLESS_MANIFEST_ENDPOINT = "getJson";
  public static final String SEAMLESS_TEST_CONFIG_BASE_URL = "http://ads.example/";
  public static final String SEAMLESS_TEST_CONFIG_ENDPOINT = "carbon_seamless/debug/manifest_list.json";
}
