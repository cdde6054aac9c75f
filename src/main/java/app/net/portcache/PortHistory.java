/*
 * Holds one host's lists of ports that worked and ports that failed, as kept in PortCache's memory
 * cache.
 */
package app.net.portcache;

import java.util.ArrayList;
import java.util.List;

public class PortHistory {

    //请求的host
    public String host;

    //请求成功端口
    public List<Integer> availablePorts;

    //请求失败端口
    public List<Integer> failedPorts;

    public String getHost() {
        return host;
    }

    public void setAvailablePorts(List<Integer> availablePorts) {
        this.availablePorts = availablePorts;
    }

    /**
     * Both getters create an empty list on first use, so callers can add to the result without a
     * null check, even after a setter has stored null.
     */
    public List<Integer> getAvailablePorts() {
        if (availablePorts == null) {
            availablePorts = new ArrayList<Integer>();
        }
        return availablePorts;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public List<Integer> getFailedPorts() {
        if (failedPorts == null) {
            failedPorts = new ArrayList<Integer>();
        }
        return failedPorts;
    }

    public void setFailedPorts(List<Integer> failedPorts) {
        this.failedPorts = failedPorts;
    }
}
