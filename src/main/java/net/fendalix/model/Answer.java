/*
 * Holds a reply made of an int code, a text message and an optional nested Info label/value pair;
 * the methods only read and write the public fields.
 */
package net.fendalix.model;

public class Answer {
    public int code;
    public String message;
    public Info info;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Static nested, so an Info can be built alone and attached with setInfo; if it is never set,
     * getInfo returns null.
     */
    public static class Info {

        public String label;
        public String value;

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
