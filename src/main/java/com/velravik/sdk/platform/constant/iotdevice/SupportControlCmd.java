package com.velravik.sdk.platform.constant.iotdevice;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IoT 设备支持的控制命令，由命令类型 (cmd_type) 和命令 id (cmd_id) 确定。
 * 同样的类型和 id 总是得到同一个对象，可用作 Map 的键。
 */
public class SupportControlCmd implements Serializable {
    public static final Map<String, SupportControlCmd> CMDS = new ConcurrentHashMap<>();

    public final int cmdType;
    public final String cmd;

    public SupportControlCmd(int cmdType, String cmd) {
        this.cmdType = cmdType;
        this.cmd = cmd;
    }

    public static SupportControlCmd getSupportControlCmd(int cmdType, String cmdId) {
        String key = cmdType + "-" + cmdId;
        SupportControlCmd controlCmd = CMDS.get(key);
        if (controlCmd == null) {
            controlCmd = new SupportControlCmd(cmdType, cmdId);
            SupportControlCmd old = ((ConcurrentHashMap<String, SupportControlCmd>) CMDS).putIfAbsent(key, controlCmd);
            if (old != null) {
                controlCmd = old;
            }
        }
        return controlCmd;
    }

    public int getCmdType() {
        return cmdType;
    }

    public String getCmd() {
        return cmd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SupportControlCmd)) {
            return false;
        }
        SupportControlCmd other = (SupportControlCmd) o;
        return cmdType == other.cmdType && (cmd == null ? other.cmd == null : cmd.equals(other.cmd));
    }

    @Override
    public int hashCode() {
        return 31 * cmdType + (cmd == null ? 0 : cmd.hashCode());
    }

    @Override
    public String toString() {
        return "SupportControlCmd [cmdType=" + cmdType + ", cmd=" + cmd + "]";
    }
}
