package app.net.portcache;

/**
 * 端口探测所需的常量。
 * 包含端口候选构建和探测过程中使用的常量值。
 *
 */
public class PortConstants {

    /**
     * HTTP 候选端口列表。
     */
    public static final Integer[] HTTP_PORTS = new Integer[] {
            9080,
            80,
            9051,
            109,
            110,
            25,     // SMTP
            993,    // IMAPS（安全 IMAP）
    };

    /**
     * HTTPS 候选端口列表。
     */
    public static final Integer[] HTTPS_PORTS = new Integer[] {
            443,
            8080,
            8090,
            8051,
            53,     // DNS
            995,    // POP3S（安全 POP3）
            465,    // SMTPS（安全 SMTP）
            143,    // IMAP
    };

    /**
     * HTTP 协议标识。
     */
    public static final String SCHEME_HTTP = "http";

    /**
     * HTTPS 协议标识。
     */
    public static final String SCHEME_HTTPS = "https";

    /**
     * 协议与主机的分隔符。
     */
    public static final String SCHEME_SEPARATOR = "://";

    /**
     * 主机与端口的分隔符。
     */
    public static final String PORT_SEPARATOR = ":";

    /** 路径分隔符。 */
    public static final String PATH_SEPARATOR = "/";

    /** 端口无效时使用的占位值。 */
    public static final int INVALID_PORT = -1;

    /**
     * 健康检测的最小超时时间（毫秒）。
     */
    public static final long MIN_TIMEOUT_MS = 2000;

    /**
     * 默认缓存有效期（毫秒）。
     */
    public static final long DEFAULT_CACHE_VALIDITY_MS = 30_000L;
}
