/*
 * Contract for producing an Upgrade stream for a given account.
 */
package app.upgrade;

import com.velravik.sdk.device.upgrade.Upgrade;

public interface UpgradeCreator {
    rx.Observable<Upgrade> createUpgrade(String account);
}
