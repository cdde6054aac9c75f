package com.velravik.sdk.errorcode.file;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Opens a file of the app's assets as UTF-8 text.
 */
public class GetAssetFile {

    public Reader open(Context context, String fileName) throws IOException {
        return new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8);
    }
}
