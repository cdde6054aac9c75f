/*
 * Stands in for the vendor's cloud platform: the HTTP-DNS server the app asks for its API hosts,
 * and the platform API (accounts, devices bound to accounts, messages, cloud services, push
 * settings, firmware orders, IoT commands, regions) that com.velravik.sdk's services call.
 * It is a small HTTP/1.1 server on 127.0.0.1 built on plain JDK sockets; what it knows is kept in
 * memory (CloudPlatformState) and built only from the requests it is sent.
 *
 * Wire format (the one app.net.converter parses):
 *   request:  POST <path>?client_id=<id>&token=<user token>, body = the SDK request bean as JSON,
 *             i.e. the base request's fields (one of them names the command, e.g. "UserLogin") and
 *             "body": { ...command fields... }
 *   answer:   200, {"code": 0 | error code, "msg": "...", "body": <command answer>}
 *   HTTP-DNS: POST /query with {"body": {"domain_name": [names]}} answers
 *             {"code": 0, "body": [{"domain_name": name, "ip_addr": [address]}]}; the address is this
 *             server's base URL, "http://127.0.0.1:<port>/#", which ApiServiceFactory uses as host.
 * A TLS handshake (the app tries https first) is closed at once, so the app falls back to http.
 * Paths under /v1/ are the app's own backend (AppBackendState), reached through the server-domain
 * setting; there the login token comes in the "accessToken" header. GET /update.txt is that
 * backend's version file (AppBackendState.updateFile). GET /cloud/... is the cloud storage: the
 * record clips (CloudPlatformState.cloudClip) that UserDeviceGetRecordInfo answers with.
 */
package stub.cloud;

import com.velravik.sdk.config.DanaConfigEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudPlatformStub {

    /**
     * The port that src/main/assets/conf/client_id_type.conf names. The system property
     * stub.cloud.port overrides it.
     */
    public static final int DEFAULT_PORT = 18931;

    private static ServerSocket serverSocket;
    private static ExecutorService workers;
    private static Thread acceptThread;
    private static CloudPlatformState state;
    private static AppBackendState appBackend;

    /**
     * Starts the server on the configured port (or returns the port it already runs on).
     */
    public static synchronized int start() throws IOException {
        return start(Integer.getInteger("stub.cloud.port", DEFAULT_PORT));
    }

    /**
     * Starts the server on port (0 picks a free one) and returns the port it listens on.
     */
    public static synchronized int start(int port) throws IOException {
        if (serverSocket != null && !serverSocket.isClosed()) {
            return serverSocket.getLocalPort();
        }
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        serverSocket = socket;
        state = new CloudPlatformState();
        appBackend = new AppBackendState(state);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stub-worker");
            t.setDaemon(true);
            return t;
        });
        final ServerSocket listening = socket;
        acceptThread = new Thread(() -> acceptLoop(listening), "cloud-stub-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return socket.getLocalPort();
    }

    /**
     * Runs the server in the foreground (for a start script): java stub.cloud.CloudPlatformStub [port]
     */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("stub.cloud.port", DEFAULT_PORT));
        System.out.println("cloud platform stand-in on 127.0.0.1:" + port);
        Thread accept = acceptThread;
        if (accept != null) {
            accept.join();
        }
    }

    public static synchronized int port() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /**
     * The base URL the HTTP-DNS answer gives for every platform host.
     */
    public static String baseAddress(int port) {
        return "http://127.0.0.1:" + port + "/#";
    }

    /**
     * The value of the config's app-http-dns keys for a server on port. DnsManager puts a scheme
     * in front and ":443/query" (or ":80/query") behind it; the fragment mark keeps that tail
     * out of the request.
     */
    public static String httpDnsAddress(int port) {
        return "127.0.0.1:" + port + "/query#";
    }

    /**
     * Points an already loaded app config at a server on port (for a port other than the one the
     * config file names).
     */
    public static void pointConfigAt(DanaConfigEntity config, int port) {
        config.setApp_http_dns(httpDnsAddress(port));
        config.setApp_http_dns_ip(httpDnsAddress(port));
        config.setApp_http_dns_ip_zh_Hans_CN(httpDnsAddress(port));
    }

    /**
     * The verification code last sent to an account (the stand-in for its mailbox or SMS inbox),
     * or null.
     */
    public static String verifyCodeSentTo(String userName) {
        CloudPlatformState s = state;
        return s == null ? null : s.verifyCodeSentTo(userName);
    }

    /**
     * Stands in for a device raising an alarm: stores a device message for deviceId.
     */
    public static String postDeviceMessage(String deviceId, int msgType, int channel) {
        CloudPlatformState s = state;
        return s == null ? null : s.postDeviceMessage(deviceId, msgType, channel);
    }

    /**
     * Gives a bound device its class code (type), comma-separated feature numbers and product
     * config JSON, as the device list and the product config answers report them.
     */
    public static boolean describeDevice(String deviceId, String classCode, String features, String productConfig) {
        CloudPlatformState s = state;
        return s != null && s.describeDevice(deviceId, classCode, features, productConfig);
    }

    /**
     * Stands in for a bound device going off the network (online false) or coming back; the device
     * list reports it offline (0), else online (1), or suspended (2) while the app has it asleep.
     */
    public static boolean setDeviceOnline(String deviceId, boolean online) {
        CloudPlatformState s = state;
        return s != null && s.setDeviceOnline(deviceId, online);
    }

    /**
     * Stands in for publishing a release of the app: an update check from an older version of
     * clientId is then told about it.
     */
    public static void publishAppRelease(String clientId, int versionCode, String versionName, String fullUrl,
                                         String fullMd5, boolean force) {
        CloudPlatformState s = state;
        if (s != null) {
            s.publishAppRelease(clientId, versionCode, versionName, fullUrl, fullMd5, force);
        }
    }

    /**
     * Stands in for publishing a release of the app on its own backend: the version check
     * (/v1/app/check) from an older version of packageName and the version file then offer it.
     */
    public static void publishAppVersion(String packageName, int versionCode, String versionName, String downloadUrl,
                                         String description, boolean force) {
        AppBackendState b = appBackend;
        if (b != null) {
            b.publishVersion(packageName, versionCode, versionName, downloadUrl, description, force);
        }
    }

    private static void acceptLoop(ServerSocket listening) {
        while (!listening.isClosed()) {
            try {
                final Socket client = listening.accept();
                ExecutorService pool = workers;
                if (pool == null) {
                    client.close();
                    return;
                }
                pool.execute(() -> serve(client));
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
                // next connection
            }
        }
    }

    private static void serve(Socket client) {
        try (Socket socket = client) {
            socket.setSoTimeout(15000);
            PushbackInputStream in = new PushbackInputStream(socket.getInputStream(), 1);
            int first = in.read();
            if (first < 0) {
                return;
            }
            if (first == 0x16) {
                // TLS ClientHello: this server speaks plain HTTP only.
                return;
            }
            in.unread(first);
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                return;
            }
            String method = parts[0].toUpperCase(Locale.ROOT);
            String target = parts[1];
            int contentLength = 0;
            String accessToken = null;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    contentLength = Integer.parseInt(line.substring(colon + 1).trim());
                } else if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("accessToken")) {
                    accessToken = line.substring(colon + 1).trim();
                }
            }
            byte[] body = new byte[contentLength];
            int read = 0;
            while (read < contentLength) {
                int n = in.read(body, read, contentLength - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String path = target;
            String query = "";
            int q = target.indexOf('?');
            if (q >= 0) {
                path = target.substring(0, q);
                query = target.substring(q + 1);
            }
            CloudPlatformState s = state;
            String answer;
            byte[] binary = null;
            int status = 200;
            String contentType = "application/json; charset=UTF-8";
            if (s == null) {
                status = 503;
                answer = "{\"code\":503,\"msg\":\"stopped\"}";
            } else if (path.startsWith("/v1/") && appBackend != null
                    && ("POST".equals(method) || "GET".equals(method))) {
                // The app's own backend: HttpClient's /v1 calls.
                answer = appBackend.handle(method, path, query, accessToken,
                        new String(body, 0, read, StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && "/update.txt".equals(path) && appBackend != null) {
                // The app's version file (res/values/config_me.xml update_url).
                answer = appBackend.updateFile();
                contentType = "text/plain; charset=UTF-8";
            } else if ("POST".equals(method) && CloudPlatformState.isPayPage(path)) {
                answer = s.payPage(path, new String(body, 0, read, StandardCharsets.UTF_8));
                contentType = CloudPlatformState.payPageContentType(path);
            } else if ("POST".equals(method)) {
                answer = s.handle(path, queryParam(query, "token"), new String(body, 0, read, StandardCharsets.UTF_8),
                        socket.getLocalPort());
            } else if ("GET".equals(method) && path.startsWith(CloudPlatformState.CLIP_PATH)) {
                // Cloud storage: the clip files that UserDeviceGetRecordInfo points at.
                binary = s.cloudClip(path);
                status = binary == null ? 404 : 200;
                answer = binary == null ? "{\"code\":404,\"msg\":\"no such clip\"}" : "";
                contentType = binary == null ? contentType : "application/octet-stream";
            } else if ("HEAD".equals(method) || "GET".equals(method)) {
                // Health probe of app.net.portcache: any answer means the port works.
                answer = "{\"code\":0,\"msg\":\"ok\"}";
            } else {
                status = 405;
                answer = "{\"code\":405,\"msg\":\"method not allowed\"}";
            }
            byte[] out = binary != null ? binary : answer.getBytes(StandardCharsets.UTF_8);
            OutputStream os = socket.getOutputStream();
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: " + contentType + "\r\n"
                    + "Content-Length: " + out.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            os.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(method)) {
                os.write(out);
            }
            os.flush();
        } catch (IOException | RuntimeException e) {
            // the connection is dropped; the client sees a failed call
        }
    }

    /** One line of an HTTP head, without its line end; null at the end of the stream. */
    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                buf.write(c);
            }
        }
        if (c < 0 && buf.size() == 0) {
            return null;
        }
        return buf.toString("ISO-8859-1");
    }

    private static String queryParam(String query, String name) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            if (key.equals(name)) {
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                try {
                    return java.net.URLDecoder.decode(value, "UTF-8");
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    return value;
                }
            }
        }
        return "";
    }
}
