/*
 * Defines how an Upgrade for a device is created and delivered through an Observable.
 */
package com.velravik.sdk.device.upgrade;

import com.velravik.sdk.device.constant.UpgradeType;

import rx.Observable;

public interface UpgradeManger {

    Observable<Upgrade> create(String deviceId, String fwType, UpgradeType upgradeType, String cusFw);
}
