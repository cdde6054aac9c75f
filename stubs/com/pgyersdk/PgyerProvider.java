// Stand-in for the Pgyer SDK's com.pgyersdk.PgyerProvider: only the static application Context
// field (a_4) the shake feedback code reads. The app sets it; the stand-in never does.
package com.pgyersdk;

import android.annotation.SuppressLint;
import android.content.Context;

public class PgyerProvider {

    @SuppressLint("StaticFieldLeak")
    public static Context a_4;
}
