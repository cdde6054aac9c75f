package app.net.portcache;

/**
 * 当前请求的协议、主机、端口与路径信息。
 *
 */
public class UrlInfo {

    public String scheme;

    public String host;

    /**
     * Kept as text. buildPortCandidates requires it to parse as an integer.
     */
    public String port;

    public String path;

    public UrlInfo() {

    }

    /**
     * 获取 host
     * @return host
     */
    public String getHost() {
        return host;
    }

    /**
     * 获取 port
     * @return port
     */
    public String getPort() {
        return port;
    }


    /**
     * 获取 scheme
     * @return scheme
     */
    public String getScheme() {
        return scheme;
    }


    /**
     * 获取路径
     * @return path
     */
    public String getPath() {
        return path;
    }


    @Override
    public String toString() {
        return scheme + PortConstants.SCHEME_SEPARATOR + host
                + PortConstants.PORT_SEPARATOR + port + PortConstants.PATH_SEPARATOR + path;
    }

    /**
     * 设置 host
     * @param host 主机
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * 设置 port
     * @param port 端口
     */
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * 设置 scheme
     * @param scheme 协议
     */
    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * 设置 path
     * @param path 路径
     */
    public void setPath(String path) {
        this.path = path;
    }

}
