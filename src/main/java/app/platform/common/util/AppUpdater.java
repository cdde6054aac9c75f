package app.platform.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.veldavio.common.entity.AppVersionInfo;
import com.veldavio.microshare.R;

/**
 * Offers a newer app version: a dialog with its name and release notes whose "update" button
 * opens the download address. A required update (forceUpdate) cannot be put off.
 */
public class AppUpdater {

    private static AppUpdater instance;

    private final Context context;

    private AppUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new AppUpdater(context);
        }
        return instance;
    }

    /**
     * Shows the offer over activity. With cancelable the dialog has a "later" button and goes
     * away on back, unless the version is a required one.
     */
    public void showUpdate(Activity activity, AppVersionInfo info, boolean cancelable) {
        if (activity == null || activity.isFinishing() || info == null) {
            return;
        }
        boolean canPutOff = cancelable && !info.isForceUpdate();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.app_update_title, info.getVersionName()))
                .setMessage(info.getDescription())
                .setCancelable(canPutOff)
                .setPositiveButton(R.string.app_update_now, (dialog, which) -> openDownload(activity, info.getDownloadUrl()));
        if (canPutOff) {
            builder.setNegativeButton(R.string.app_update_later, null);
        }
        builder.show();
    }

    private void openDownload(Activity activity, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser: nothing opens
        }
    }
}
