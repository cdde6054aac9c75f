/*
 * Carries a command name, an int request id and an optional Body2 holding content text and a
 * start/end pair of longs.
 */
package net.fendalix.model;

import java.io.Serializable;

public class Request implements Serializable {

    public String cmd;
    public int request_id;
    public Body2 body;

    public Body2 getBody() {
        return body;
    }

    public String getCmd() {
        return cmd;
    }

    public int getRequest_id() {
        return request_id;
    }

    public void setBody(Body2 body) {
        this.body = body;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

    /**
     * Body2 does not implement Serializable, so Java serialization of a Request works only while
     * body is null. With a body set, writeObject throws NotSerializableException.
     */
    public static class Body2 {
        public String content;
        public long start;
        public long end;

        public void setContent(String content) {
            this.content = content;
        }

        public long getStart() {
            return start;
        }

        public String getContent() {
            return content;
        }

        public long getEnd() {
            return end;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public void setEnd(long end) {
            this.end = end;
        }
    }
}
