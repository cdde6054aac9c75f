/*
 * Plain holder for two strings, euid and template, both null until set; the accessors only read
 * and write the public fields.
 */
package com.velravik.sdk.platform.entity.device.extend;

public class EapilExtendData {

    public String euid;

    public String template;

    public String getEuid() {
        return euid;
    }

    public String getTemplate() {
        return template;
    }

    public void setEuid(String euid) {
        this.euid = euid;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
