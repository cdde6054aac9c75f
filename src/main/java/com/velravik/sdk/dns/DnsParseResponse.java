package com.velravik.sdk.dns;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * HTTP-DNS answer: the addresses of each domain name asked for.
 */
public class DnsParseResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<DnsParseRequest> getRelateRequestClass() {
        return DnsParseRequest.class;
    }

    public class Body {
        public String domain_name;
        public List<String> ip_addr;
    }
}
