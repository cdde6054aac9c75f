package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldavio.microshare.AppTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.net.portcache.PortCache;
import app.net.portcache.PortSelector;
import okhttp3.Request;

/**
 * The port probe as DnsRemapInterceptor runs it when a request fails: candidate ports are checked
 * on this machine, the working one is remembered for the network id, each network on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PortSelectorTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        PortSelector.destroyInstance();
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void probesCandidatesAndRemembersTheWorkingPortPerNetwork() throws Exception {
        int closed;
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = gone.getLocalPort();
        }
        try (ServerSocket open = answerHttp(9080); ServerSocket own = answerHttp(0)) {
            // network A: the request's port is refused, the first candidate after it (9080) answers
            assertEquals(9080, detect("http://127.0.0.1:" + closed + "/v1/x", "wifi-A"));
            assertEquals(9080, PortSelector.getInstance().getFirstPort("wifi-A"));
            assertTrue(PortCache.getInstance().getFailedPorts("wifi-A").contains(closed));
            // network B has nothing remembered, then its own port
            assertEquals(443, PortSelector.getInstance().getFirstPort("wifi-B"));
            int port = own.getLocalPort();
            assertEquals(port, detect("http://127.0.0.1:" + port + "/v1/x", "wifi-B"));
            assertEquals(port, PortSelector.getInstance().getFirstPort("wifi-B"));
            assertEquals(9080, PortSelector.getInstance().getFirstPort("wifi-A"));
        }
    }

    private static int detect(String url, String netId) {
        return PortSelector.getInstance().createCall(new Request.Builder().url(url).build(), netId).detectNow();
    }

    /** A server on 127.0.0.1 that answers every request with an empty 200. */
    private static ServerSocket answerHttp(int port) throws Exception {
        ServerSocket server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    int a = 0, b = 0, c = 0, d;
                    while ((d = in.read()) >= 0 && !(a == '\r' && b == '\n' && c == '\r' && d == '\n')) {
                        a = b;
                        b = c;
                        c = d;
                    }
                    OutputStream out = s.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return server;
    }
}
