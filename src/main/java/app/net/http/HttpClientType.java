package app.net.http;

/**
 * Kinds of plain OkHttp clients HttpClientFactory builds.
 */
public enum HttpClientType {
    /**
     * Certificate checks as the platform does them.
     */
    DEFAULT,
    /**
     * Accepts any server certificate and host name. Used for the HTTP-DNS query, which is sent to
     * the DNS server's bare IP address as well.
     */
    UNSAFE_HTTPS
}
