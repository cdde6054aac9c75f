/*
 * Receives Firebase instance-ID token refreshes and prints the new token twice to standard output:
 * once on refresh and once in sendRegistrationToServer, which does nothing else.
 */
package com.veldavio.microshare;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class TokenRefreshService extends FirebaseInstanceIdService {
    public static final String TAG = "TokenRefreshService";

    @Override
    public void onTokenRefresh() {
        // getToken can return null when no token is available yet, and it is then printed as
        // "null".
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        System.out.println("FCM onTokenRefresh token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        System.out.println("FCM sendRegistrationToServer token: " + token);
    }
}
