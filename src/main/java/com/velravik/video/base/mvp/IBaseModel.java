package com.velravik.video.base.mvp;

/**
 * Common type of the account screens' models (login, country list, verification code, password).
 */
public interface IBaseModel {
}
