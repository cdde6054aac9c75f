/*
 * Represents a local account on a device, paired with a danaName and a description. Identity rests
 * only on localName: equals, hashCode and compareTo all read that field alone. Two users with the
 * same localName but a different danaName are therefore equal and sort together, which keeps
 * hash-based and sorted collections consistent.
 */
package com.velravik.sdk.platform.entity.v5;

import java.io.Serializable;

/**
 * 设备本地账号信息<br/>
 * 按localName判等和排序
 */
public class DevLocalUser implements Serializable, Comparable<DevLocalUser> {

    /**
     * 内部名称，局域网用户名称
     */
    public String localName;

    /**
     * 平台账号名称
     */
    public String danaName;

    /**
     * 描述
     */
    public String desc;


    public String getDanaName() {
        return danaName;
    }

    public String getDesc() {
        return desc;
    }

    public String getLocalName() {
        return localName;
    }

    public void setDanaName(String danaName) {
        this.danaName = danaName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    @Override
    public String toString() {
        return "LocalUser{" +
                "localName='" + localName + '\'' +
                ", danaName='" + danaName + '\'' +
                ", user_desc=" + desc +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DevLocalUser.class != o.getClass()) return false;

        DevLocalUser user = (DevLocalUser) o;

        // True when both localName values are null, or when both are non-null and equal by
        // String.equals.
        return !(localName != null ? !localName.equals(user.localName) : user.localName != null);

    }

    @Override
    public int hashCode() {
        return localName != null ? localName.hashCode() : 0;
    }

    @Override
    public int compareTo(DevLocalUser another) {
        // A null argument sorts after this object, and users with a null localName sort after
        // named ones. For example, "bob" compared with a null-named user gives -1, and two null
        // names give 0.
        if (another == null) {
            return -1;
        }
        if (localName == null) {
            if (another.getLocalName() == null) {
                return 0;
            } else {
                return 1;
            }
        }
        if (another.getLocalName() == null) {
            return -1;
        }
        return localName.compareTo(another.getLocalName());
    }
}
