/*
 * Stores saved Wi-Fi credentials in the wifi_info table, and each method works on the row it finds
 * by SSID. Each method starts by looking up the first row with that SSID; add becomes an update
 * when one is found. Updates overwrite only the password or net id they are given. Writes hold the
 * write lock, while reads take no lock. Database errors are printed and swallowed, so callers get
 * null, false or an empty list instead.
 */
package com.velravik.sdk.netstate.bean;

import android.content.Context;

import com.velravik.sdk.database.DbService;
import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class WifiInfoDBHelper extends DbService {
    /**
     * Used only as a write lock, around the save, delete and update calls.
     */
    public ReadWriteLock lock = new ReentrantReadWriteLock();

    public WifiInfoDBHelper(Context context) {
        super(context);
    }


    /**
     * 通过SSID查询到密码
     */
    public WifiBean check(String ssid) {
        // Runs two lookups: isExist, then findFirst again to fetch the row. An unknown SSID or a
        // database error returns null.
        if (isExist(ssid)) {
            try {
                Selector selector = Selector.from(WifiBean.class).where(WifiBean.SSID, "=", ssid);
                return getDb().findFirst(selector);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 增加一个wifi信息
     */
    public void add(String ssid, String password, int netId) {
        // An existing SSID is updated instead of saved a second time. A null password or a netId
        // of -1 then keeps the stored value.
        if (isExist(ssid)) {
            update(ssid, password, netId);
            return;
        }

        WifiBean wifiInfo = new WifiBean();
        wifiInfo.setSsid(ssid);
        wifiInfo.setPassword(password);
        wifiInfo.setNetId(netId);
        lock.writeLock().lock();
        try {
            getDb().save(wifiInfo);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }
    }


    /**
     * 删除一个wifi数据
     */
    public void delete(String ssid) {
        if (isExist(ssid)) {
            lock.writeLock().lock();
            try {
                Selector selector = Selector.from(WifiBean.class).where(WifiBean.SSID, "=", ssid);
                getDb().delete(selector);
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * 返回所有的Wifi信息,包括SSID和密码
     */
    public List<WifiBean> getWifiInfoList() {
        // If findAll throws, this empty list is returned.
        List<WifiBean> wifiInfos = new ArrayList();
        try {
            wifiInfos = getDb().findAll(WifiBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return wifiInfos;
    }

    /**
     * 判断该数据是否存在
     */
    public boolean isExist(String ssid) {
        try {
            Selector selector = Selector.from(WifiBean.class).where(WifiBean.SSID, "=", ssid);
            WifiBean wifiInfo = getDb().findFirst(selector);
            if (wifiInfo == null) {
                return false;
            } else {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();

            // A database error counts as "not found", so add would then go on to save a new row.
            return false;
        }
    }

    /**
     * 更新数据
     */

    public void update(String ssid, String password) {
        // -1 tells the private update to keep the stored net id.
        update(ssid, password, -1);
    }

    public void update(String ssid, int netId) {
        // A null password tells the private update to keep the stored password.
        update(ssid, null, netId);
    }

    private void update(String ssid, String password, int netId) {
        if (isExist(ssid)) {
            lock.writeLock().lock();
            try {
                Selector selector = Selector.from(WifiBean.class).where(WifiBean.SSID, "=", ssid);
                WifiBean wifiInfo = getDb().findFirst(selector);

                // For example, update("home", 5) passes a null password, so only the net id
                // becomes 5 and the old password is written back.
                if (password != null) {
                    wifiInfo.setPassword(password);
                }

                if (netId != -1) {
                    wifiInfo.setNetId(netId);
                }
                // Only the password and net_id columns are written, on rows whose ssid matches.
                getDb().update(wifiInfo, WhereBuilder.b(WifiBean.SSID, "=", ssid), WifiBean.PASSWORD, WifiBean.NETID);
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                lock.writeLock().unlock();
            }
        }
    }
}
