package com.velravik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.throwable.PlatformApiError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VelravikErrorCodeTest {

    @After
    public void uninstall() {
        SdkTestSupport.uninstall();
    }

    @Test
    public void platformErrorHasItsText() throws Throwable {
        Velravik sdk = SdkTestSupport.install();
        String user = SdkTestSupport.newLoggedInUser();
        try {
            SdkTestSupport.await(sdk.getAccountServiceV5().login(1, user, "wrong", UserType.EMAIL, "", "", null,
                    LoginDetect.CLOSE, ""));
            fail("wrong password accepted");
        } catch (PlatformApiError e) {
            assertEquals("Wrong password.", e.getErrorDescription());
        }
        assertEquals("The device was not found.", new PlatformApiError(30001).getErrorDescription());
        assertEquals("99999", new PlatformApiError(99999).getErrorDescription());
    }
}
