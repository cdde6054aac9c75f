package com.velravik.sdk.platform.response.v5.deviceinfo;

/** The sub-device-list reply under its v5 name: the one in response.device. */
public class SubDeviceListResponse extends com.velravik.sdk.platform.response.device.SubDeviceListResponse {
}
