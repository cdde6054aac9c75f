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
     * Accepts any server certificate and host name. Used for the health check.
     */
    UNSAFE_HTTPS
}
