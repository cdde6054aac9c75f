/*
 * Extends the event record with a device id, a user id, a connection type code and the time the
 * connection took, so one object carries every inherited event field plus these four.
 */
package net.fendalix.model;

import java.io.Serializable;
import net.fendalix.event.EventReport;

public class ConnectionReport extends EventReport implements Serializable {
    public String device_id;
    public String user_id;
    public int connect_type;//连接类型
    /**
     * Unit is not fixed here; like connect_type, it reads 0 when never set.
     */
    public int cost_time;//连接耗时

    public int getConnect_type() {
        return connect_type;
    }

    public int getCost_time() {
        return cost_time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setConnect_type(int connect_type) {
        this.connect_type = connect_type;
    }

    public void setCost_time(int cost_time) {
        this.cost_time = cost_time;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
