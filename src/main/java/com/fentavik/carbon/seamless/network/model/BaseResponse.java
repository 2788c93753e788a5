package com.fentavik.carbon.seamless.network.model;

/**
 * Common base of the seamless response bodies (the ad manifest and the test config list), which
 * Gson fills from JSON.
 */
public abstract class BaseResponse {
}
