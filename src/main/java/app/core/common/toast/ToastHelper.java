package app.core.common.toast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

/**
 * Short toasts in five kinds: normal, success, error, warning and info. Each returns the Toast
 * for the caller to show(). Where the platform still gives the toast a view, the kind tints its
 * background (green, red, orange, blue; normal keeps the system look).
 */
public class ToastHelper {

    private static final int COLOR_SUCCESS = 0xFF2E7D32;
    private static final int COLOR_ERROR = 0xFFC62828;
    private static final int COLOR_WARNING = 0xFFEF6C00;
    private static final int COLOR_INFO = 0xFF1565C0;

    private static Toast make(Context context, CharSequence text, int color) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (color != 0 && view != null && view.getBackground() != null) {
            view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return toast;
    }

    public static Toast showNormal(Context context, String text) {
        return make(context, text, 0);
    }

    public static Toast showNormal(Context context, int resId) {
        return showNormal(context, context.getString(resId));
    }

    public static Toast showSuccess(Context context, String text) {
        return make(context, text, COLOR_SUCCESS);
    }

    public static Toast showSuccess(Context context, int resId) {
        return showSuccess(context, context.getString(resId));
    }

    public static Toast showError(Context context, String text) {
        return make(context, text, COLOR_ERROR);
    }

    public static Toast showError(Context context, int resId) {
        return showError(context, context.getString(resId));
    }

    public static Toast showWarning(Context context, String text) {
        return make(context, text, COLOR_WARNING);
    }

    public static Toast showWarning(Context context, int resId) {
        return showWarning(context, context.getString(resId));
    }

    public static Toast showInfo(Context context, String text) {
        return make(context, text, COLOR_INFO);
    }

    public static Toast showInfo(Context context, int resId) {
        return showInfo(context, context.getString(resId));
    }
}
