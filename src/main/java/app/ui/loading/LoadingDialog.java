/*
 * Provides a loading dialog with one message line and keeps a static registry of instances keyed
 * by integer. Repeated show calls with the same key and context reuse one dialog. The static show
 * methods only find or build and register the dialog, so displaying it is left to the caller.
 * dismiss removes the instance from the registry, so the next show for that key builds a new one.
 */
package app.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravik.cloud.R;

import java.util.Map;

public class LoadingDialog extends Dialog {
    /**
     * Key used when no key is given; getCurrent reads this slot.
     */
    public static final Integer defaultKey = Integer.MIN_VALUE;
    public static Map<Integer, LoadingDialog> dialogs = new ArrayMap<>();
    public final TextView messageView;

    public LoadingDialog(Context context) {
        this(context, R.string.loading);
    }

    public LoadingDialog(Context context, int stringId) {
        this(context, context.getResources().getString(stringId));
    }

    public LoadingDialog(Context context, String message) {
        // Dialog wraps the context in a ContextThemeWrapper for this theme, which is why show also
        // compares against the wrapper's base context.
        super(context, R.style.common_dialog_style_2);

        View view = getLayoutInflater().inflate(R.layout.velravik_loading, null);

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = (TextView) view.findViewById(R.id.velravik_loading_tv);
        messageView.setText(message);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public LoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public LoadingDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public static LoadingDialog show(Context context) {
        return show(context, defaultKey);
    }

    public static LoadingDialog show(Context context, int key) {
        return show(context, key, null);
    }

    public static LoadingDialog show(Context context, int key, int stringId) {
        return show(context, key, context.getResources().getString(stringId));
    }

    public static LoadingDialog show(Context context, int key, String message) {
        if (context == null) return null;
        // A stored dialog is reused only if it was built on the same context. Otherwise a new one
        // replaces it in the map, and the old one is left as it is.
        if (dialogs.containsKey(key)) {
            LoadingDialog dialog = dialogs.get(key);
            if (dialog != null) {
                if (dialog.getContext().equals(context)) {
                    return dialog;
                } else if (dialog.getContext() instanceof ContextThemeWrapper &&
                        context.equals(((ContextThemeWrapper) dialog.getContext()).getBaseContext())) {
                    return dialog;
                }
            }
        }

        // create new one
        LoadingDialog dialog = null;
        // An empty or null message falls back to the R.string.loading text.
        if (TextUtils.isEmpty(message)) {
            dialog = new LoadingDialog(context);
        } else {
            dialog = new LoadingDialog(context, message);
        }
        dialogs.put(key, dialog);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the first registry entry holding this instance, whatever its key.
        dialogs.values().remove(this);
    }

    public static LoadingDialog getCurrent() {
        return dialogs.get(defaultKey);
    }

    public static LoadingDialog getDialog(int key) {
        return dialogs.get(key);
    }
}
