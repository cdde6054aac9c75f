package app.net.portcache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.HttpUrl;

/**
 * 端口候选构建与解析的工具类。
 * 包含用于端口列表构建、判断和转换的辅助方法。
 *
 */
public class PortUtils {

    /**
     * 将数组转换为列表。
     * @param from 输入数组。
     * @param <T> 元素类型。
     * @return 包含数组元素的列表。
     */
    public static <T> List<T> toList(T[] from) {
        // A null array throws. The result is a new ArrayList, so callers can add and remove
        // entries without touching the constant arrays.
        List<T> to = new ArrayList<>();
        for (int i = 0; i < from.length; i++) {
            to.add(from[i]);
        }
        return to;
    }

    /**
     * 获取特定方案的默认端口。
     * @param scheme 协议方案 ("http" 或 "https")。
     * @return 默认端口列表，如果找不到则返回 null。
     */
    public static List<Integer> getDefaultPorts(String scheme) {
        // The match ignores case. Any other scheme returns null.
        if (PortConstants.SCHEME_HTTP.equalsIgnoreCase(scheme)) {
            return toList(PortConstants.HTTP_PORTS);
        } else if (PortConstants.SCHEME_HTTPS.equalsIgnoreCase(scheme)) {
            return toList(PortConstants.HTTPS_PORTS);
        }
        return null;
    }

    /**
     * 构建 UrlInfo 对象。
     * @param request HTTP 请求。
     * @return 包含 URL 信息的 UrlInfo 对象。
     */
    public static UrlInfo buildUrlInfo(Request request) {
        UrlInfo urlInfo = new UrlInfo();
        HttpUrl url = request.url();
        urlInfo.setScheme(url.scheme());
        urlInfo.setHost(url.host());
        // Path is left unset here, so toString prints "null" for it.
        urlInfo.setPort(String.valueOf(url.port()));
        return urlInfo;
    }

    /**
     * 构建端口候选列表
     *
     * @param urlInfo 请求的地址信息
     * @return 候选端口列表；请求端口不在默认列表中时放在首位
     */
    public static List<Integer> buildPortCandidates(UrlInfo urlInfo) {
        String scheme = urlInfo.getScheme();
        // Throws NumberFormatException if the port text is not numeric, unlike parsePort.
        int primaryPort = Integer.valueOf(urlInfo.getPort());
        List<Integer> candidates = getDefaultPorts(scheme);
        if (candidates == null) {
            candidates = new ArrayList<>();
        }
        // For example, https with port 8443 gives [8443, 443, 8080, ...]. With port 443 the
        // default order is kept unchanged.
        if (candidates.indexOf(Integer.valueOf(primaryPort)) == -1){
            candidates.add(0, Integer.valueOf(primaryPort));
        }
        return candidates;
    }


    /**
     * 判断列表是否为空。
     * @param list 待判断的列表。
     * @return true 表示列表为空，false 表示列表不为空。
     */
    public static boolean isListEmpty(List list) {
        if (list == null){
            return true;
        }
        return list.isEmpty();
    }

    /**
     * 解析端口号字符串为整数。
     * @param portStr 端口字符串。
     * @return 解析后的端口号，失败时返回 Integer.MIN_VALUE。
     */
    public static int parsePort(String portStr) {
        int port;
        try {
            port = Integer.parseInt(portStr);
        } catch (NumberFormatException e) {
            // This failure value is distinct from INVALID_PORT (-1).
            port = Integer.MIN_VALUE;
        }
        return port;
    }
}
