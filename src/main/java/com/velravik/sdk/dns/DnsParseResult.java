/*
 * Turns a DNS response into a map from each domain name to its first IP address.
 */
package com.velravik.sdk.dns;

import com.velravik.sdk.platform.base.PlatformApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DnsParseResult extends PlatformApiResult<DnsParseResponse> {

    public Map<String, String> parseResult;

    public DnsParseResult(DnsParseResponse response) {
        super(response);
        createBy(response);
    }

    public Map<String, String> getDnsResult() {
        return parseResult;
    }

    /**
     * Rebuilds the map on each call; a null body yields an empty map, entries with no IPs are
     * skipped, and a repeated domain keeps the later entry, e.g. two bodies for one host leave
     * only the second one's first IP.
     */
    @Override
    public void createBy(DnsParseResponse response) {
        parseResult = new HashMap<>();
        List<DnsParseResponse.Body> bodys = response.body;
        if (bodys != null) {
            for (DnsParseResponse.Body body : bodys) {
                List<String> iplist = body.ip_addr;
                if (iplist != null && iplist.size() > 0) {
                    parseResult.put(body.domain_name, body.ip_addr.get(0));
                }
            }
        }

    }


}
