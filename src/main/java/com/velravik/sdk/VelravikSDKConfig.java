/*
 * Fixes the SDK version label and marks the build type as DEBUG.
 */
package com.velravik.sdk;

/**
 * SDK配置文件
 */

public class VelravikSDKConfig {
    final public static String VERSION = "V1.0";
    final public static BuildType SDK_STATE = BuildType.DEBUG;

    public enum BuildType {

        DEBUG, RELEASE;
    }
}
