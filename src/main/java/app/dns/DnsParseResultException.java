/*
 * Carries a successful DnsParseResult through the RxJava error channel, so that DnsManager's error
 * handler can take it out and finish the parse.
 */
package app.dns;

import com.velravik.sdk.dns.DnsParseResult;

public class DnsParseResultException extends Throwable {
    public DnsParseResult result;

    public DnsParseResultException(String msg, DnsParseResult result) {
        super(msg);
        this.result = result;
    }

    public DnsParseResultException(String msg, DnsParseResult result, String reason, Throwable cause) {
        super(msg, cause);
        this.result = result;
    }

    public DnsParseResult getResult() {
        return result;
    }
}
