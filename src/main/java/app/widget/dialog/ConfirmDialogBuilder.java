package app.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Window;

/**
 * Confirm dialog: an optional title, a message, cancel and OK. OK runs the listener; cancel only
 * closes. setWidth fixes the dialog's width in pixels.
 */
public class ConfirmDialogBuilder {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context context;
    private int width;
    private AlertDialog dialog;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public ConfirmDialogBuilder setWidth(int widthPx) {
        this.width = widthPx;
        return this;
    }

    public ConfirmDialogBuilder confirm(String title, String message, OnConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, (d, which) -> {
            if (listener != null) listener.onConfirm();
        });
        dialog = builder.create();
        return this;
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (width > 0 && window != null) {
            window.setLayout(width, window.getAttributes().height);
        }
    }
}
