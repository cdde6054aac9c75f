/*
 * Stands in for the HTTP CGI that an AP-mode camera serves on its own hotspot, which
 * ApSettingActivity calls at the camera address setting (res/values/config.xml
 * camera_ap_address): set_first_config.cgi hands the camera the home Wi-Fi (kept on
 * PlainCamera.nearby() as "ssid"/"wpa_psk") and answers the camera's id; reboot_first.cgi answers
 * that the camera restarts. A plain HTTP/1.1 server on 127.0.0.1 built on JDK sockets, on the port
 * that camera_ap_address names (18981; the camera itself uses 81).
 * Answer of set_first_config.cgi: var result="ok";\nvar id="<camera id>"; (the id is the last
 * quoted value, which is where the app reads it).
 */
package stub.camera;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import stub.cloud.CloudPlatformStub;

public final class CameraCgiStub {

    private static ServerSocket serverSocket;
    private static int reboots;

    private CameraCgiStub() {
    }

    /** Starts the server on port (0 picks a free one) and returns the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        if (serverSocket != null && !serverSocket.isClosed()) {
            return serverSocket.getLocalPort();
        }
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        serverSocket = socket;
        Thread accept = new Thread(() -> acceptLoop(socket), "camera-cgi-accept");
        accept.setDaemon(true);
        accept.start();
        return socket.getLocalPort();
    }

    /** How often the camera was told to restart. */
    public static synchronized int reboots() {
        return reboots;
    }

    private static void acceptLoop(ServerSocket listening) {
        while (!listening.isClosed()) {
            try (Socket client = listening.accept()) {
                client.setSoTimeout(5000);
                serve(client);
            } catch (SocketException e) {
                return;
            } catch (IOException | RuntimeException e) {
                // next connection
            }
        }
    }

    private static void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String requestLine = CloudPlatformStub.readLine(in);
        if (requestLine == null) {
            return;
        }
        String line;
        while ((line = CloudPlatformStub.readLine(in)) != null && !line.isEmpty()) {
            // headers are not needed
        }
        String[] parts = requestLine.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        String path = target;
        Map<String, String> params = new HashMap<>();
        int q = target.indexOf('?');
        if (q >= 0) {
            path = target.substring(0, q);
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                String key = eq >= 0 ? pair.substring(0, eq) : pair;
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                try {
                    params.put(key, URLDecoder.decode(value, "UTF-8"));
                } catch (IllegalArgumentException e) {
                    params.put(key, value);
                }
            }
        }
        int status = 200;
        String answer;
        PlainCamera camera = PlainCamera.nearby();
        if ("/set_first_config.cgi".equals(path)) {
            try {
                JSONObject wifi = new JSONObject();
                wifi.put("ssid", params.containsKey("ssid") ? params.get("ssid") : params.get("wifi_name"));
                wifi.put("wpa_psk", params.containsKey("wpa_psk") ? params.get("wpa_psk") : params.get("wifi_key_buff"));
                camera.set(wifi.toString());
            } catch (JSONException e) {
                status = 400;
            }
            answer = "var result=\"ok\";\nvar id=\"" + camera.id + "\";\n";
        } else if ("/reboot_first.cgi".equals(path)) {
            synchronized (CameraCgiStub.class) {
                reboots++;
            }
            answer = "var result=\"ok\";\n";
        } else {
            status = 404;
            answer = "var result=\"error\";\n";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        OutputStream os = client.getOutputStream();
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: text/plain\r\n"
                + "Content-Length: " + out.length + "\r\n"
                + "Connection: close\r\n\r\n";
        os.write(head.getBytes(StandardCharsets.ISO_8859_1));
        os.write(out);
        os.flush();
    }
}
