/*
 * Describes a task for the pecker: a command and request id, a file path and push URL, the pecker
 * type, a start/end window as two longs, and a key string. It only stores these values and applies
 * no checks.
 */
package net.fendalix.model;

import java.io.Serializable;

public class PeckerTask implements Serializable {

    public String cmd;
    public int request_id;
    public String filePath;
    public String pushUrl;
    /**
     * Unlike EventReport.pecker_type, which is an int, this one is a String, so moving a value
     * between the two needs explicit parsing or formatting.
     */
    public String pecker_type;
    /**
     * Nothing checks that pecker_start is not after pecker_end, and both read 0 when unset.
     */
    public long pecker_start;
    public long pecker_end;
    public String secretKey;

    public String getCmd() {
        return cmd;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getPecker_end() {
        return pecker_end;
    }

    public long getPecker_start() {
        return pecker_start;
    }

    public String getPecker_type() {
        return pecker_type;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public int getRequest_id() {
        return request_id;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPecker_end(long pecker_end) {
        this.pecker_end = pecker_end;
    }

    public void setPecker_start(long pecker_start) {
        this.pecker_start = pecker_start;
    }

    public void setPecker_type(String pecker_type) {
        this.pecker_type = pecker_type;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
