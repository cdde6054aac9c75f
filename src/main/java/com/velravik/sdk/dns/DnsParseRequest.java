/*
 * Builds a DNS query request whose body lists the app's API, policy and blob host names read from
 * ConfigManager.
 */
package com.velravik.sdk.dns;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V3BaseRequest;

import app.config.ConfigException;
import app.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class DnsParseRequest extends V3BaseRequest {

    public Body body;

    public DnsParseRequest(int requestId) {
        // Passes the fixed command name "QueryA" and the request id to the base request before the
        // body is built.
        super("QueryA", requestId);
        this.body = initBody();
    }

    private Body initBody() {
        Body body = new Body();
        List<String> hosts = new ArrayList<>();
        try {
            hosts.add(ConfigManager.getInstance().getAppApi(Velravik.get().getBuilder().getContext()));
            hosts.add(ConfigManager.getInstance().getAppPolicy(Velravik.get().getBuilder().getContext()));
            hosts.add(ConfigManager.getInstance().getAppBlob(Velravik.get().getBuilder().getContext()));
        } catch (ConfigException e) {
            e.printStackTrace();
        }
        body.domain_name = hosts;
        return body;
    }

    @Override
    public boolean verifyParameters() {
        // Accepts the request whatever the host list holds.
        return true;
    }

    public class Body {
        public List<String> domain_name;
    }
}
