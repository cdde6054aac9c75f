package com.velravik.video.device.model;

/**
 * The model a player controller plays from.
 */
public interface IVideoPlayModel {
}
