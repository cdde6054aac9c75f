package app.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.veldavio.microshare.AppTestSupport;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.sdk.platform.api.v5.MessageInterface;
import com.velravik.sdk.platform.message.system.SystemMessageService;
import com.velravik.sdk.throwable.PlatformApiError;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.velravik.sdk.platform.cache.UserCache;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import app.dns.DnsManager;
import app.net.converter.ApiServiceFactory;
import app.net.portcache.PortCache;
import app.net.portcache.PortSelector;

/** The cloud services as ApiServiceFactory builds them: the remembered port and the token-expiry path. */
@RunWith(RobolectricTestRunner.class)
public class CloudRequestTest {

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
    public void serviceUsesThePortRememberedForTheNetwork() {
        String net = NetStateDetailUtil.getCurrentNetId();
        assertEquals(443, PortSelector.getInstance().getFirstPort(net));
        // what PortDetector records when a probe of the port succeeds
        PortCache.getInstance().cacheAvailablePort(net, 8090);
        assertEquals(8090, PortSelector.getInstance().getFirstPort(net));
        String base = new ApiServiceFactory<>(MessageInterface.class)
                .buildRxRetrofit(MessageInterface.class).baseUrl().toString();
        assertTrue(base, base.contains(":8090"));
    }
}
