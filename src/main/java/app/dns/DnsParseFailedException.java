/*
 * Marks that every DNS query URL failed, which sends DnsManager's chain into its failure branch.
 */
package app.dns;

public class DnsParseFailedException extends Throwable{
    public DnsParseFailedException(String msg) {
        super(msg);
    }

    public DnsParseFailedException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
