/*
 * Row type for the wifi_info table, holding one network's SSID, password and net id. The
 * column-name constants are also used by queries that filter or update on these columns.
 */
package com.velravik.sdk.netstate.bean;

import com.velravik.sdk.database.xutils.annotation.Column;
import com.velravik.sdk.database.xutils.annotation.Id;
import com.velravik.sdk.database.xutils.annotation.Table;

@Table(name = "wifi_info")
public class WifiBean {
    public static final String SSID = "ssid";
    public static final String PASSWORD = "password";
    public static final String NETID = "net_id";

    @Id
    public int id;

    @Column(column = SSID)
    public String ssid;

    @Column(column = PASSWORD)
    public String password;

    /**
     * -1 means no net id is set. WifiInfoDBHelper's private update uses the same value to mean
     * "keep the stored net id".
     */
    @Column(column = NETID)
    public int netId = -1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getNetId() {
        return netId;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }
}
