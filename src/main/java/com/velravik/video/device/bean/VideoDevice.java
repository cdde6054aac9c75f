package com.velravik.video.device.bean;

/**
 * The device a player controller currently shows.
 */
public class VideoDevice {
}
