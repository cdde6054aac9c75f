package app.upgrade;

import com.velravik.sdk.device.upgrade.Upgrade;

public interface UpgradeCreator {
    o.c_2<Upgrade> createUpgrade(String account);
}
