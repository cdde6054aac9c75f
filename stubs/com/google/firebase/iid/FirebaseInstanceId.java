/*
 * Stands in for the Firebase Cloud Messaging SDK (firebase-messaging / firebase-iid), which is
 * not served.
 * getToken answers the local token of the app (PushStandIns.token, "fcm-...") once a Firebase
 * service of the app has been created and Google Play services is on the phone (as the Play
 * services stand-in GoogleApiAvailability tells); before that, or without Play services, null,
 * as FCM does while it has no token.
 */
package com.google.firebase.iid;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import stub.push.PushStandIns;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile Context context;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Called by the Firebase services when they are created.
     */
    public static void attach(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public String getToken() {
        Context appContext = context;
        if (appContext == null || GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(appContext) != ConnectionResult.SUCCESS) {
            return null;
        }
        return PushStandIns.token(appContext, "fcm");
    }
}
