package com.velravik.sdk.platform.response.v5.deviceinfo;

/** The device-list reply under its v5 name: the one in response.device. */
public class UserDeviceListResponse extends com.velravik.sdk.platform.response.device.UserDeviceListResponse {
}
