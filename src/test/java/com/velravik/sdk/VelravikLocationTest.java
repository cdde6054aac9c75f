package com.velravik.sdk;

import static com.velravik.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velravik.sdk.location.LocationService;
import com.velravik.sdk.location.SetLocationRequestV5;
import com.velravik.sdk.platform.constant.countrycode.Language;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.entity.device.Device;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VelravikLocationTest {

    @After
    public void uninstall() {
        SdkTestSupport.uninstall();
    }

    @Before
    public void setUp() throws Throwable {
        SdkTestSupport.install();
    }

    @Test
    public void countryCodesInTheAskedLanguage() {
        Map<String, CountryCode> english = new HashMap<>();
        for (CountryCode code : await(Velravik.get().getLocaitonService().getCountryCodes(1, Language.ENGLISH)).getCountryCodes()) {
            english.put(code.getRegionCode(), code);
        }
        assertEquals("86", english.get("CN").getPhoneCode());
        assertEquals("China", english.get("CN").getRegionName());
        assertEquals(1, english.get("US").getIsdefault());
        for (CountryCode code : await(Velravik.get().getLocaitonService().getCountryCodes(1, Language.CHINESE)).getCountryCodes()) {
            if (code.getRegionCode().equals("CN")) {
                assertEquals("中国", code.getRegionName());
                assertEquals(1, code.getIsdefault());
            }
        }
    }

    @Test
    public void deviceLocationIsStored() {
        SdkTestSupport.newLoggedInUser();
        String id = "DEV" + System.nanoTime();
        await(Velravik.get().getDeviceInfoService().addDevice(1, id, "Gate", "", SubscripType.NOT_SUBSCRIBE));
        await(new LocationService().setLocation(1, SetLocationRequestV5.TYPE_DEVICE, id, 116.4, 39.9));
        boolean found = false;
        for (Device device : await(Velravik.get().getDeviceInfoService().getDeviceList(1)).getDeviceList()) {
            if (device.getDeviceId().equals(id)) {
                assertEquals("39.9,116.4", device.getLocation());
                found = true;
            }
        }
        assertTrue(found);
    }
}
