/*
 * Holds one compile-time flag, BUILD_DEBUG, set to false.
 */
package com.fentavik.carbon.config;

public class OtherConstants {

    public final static boolean BUILD_DEBUG = false;
}
