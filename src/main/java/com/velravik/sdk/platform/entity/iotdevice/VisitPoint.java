package com.velravik.sdk.platform.entity.iotdevice;

import java.io.Serializable;

/**
 * 云台预置位 (visit_point)
 */
public class VisitPoint implements Serializable {
    public int point_id;
    public String point_name;
    public String snap_url;

    public int getPoint_id() {
        return point_id;
    }

    public void setPoint_id(int point_id) {
        this.point_id = point_id;
    }

    public String getPoint_name() {
        return point_name;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public String getSnap_url() {
        return snap_url;
    }

    public void setSnap_url(String snap_url) {
        this.snap_url = snap_url;
    }
}
