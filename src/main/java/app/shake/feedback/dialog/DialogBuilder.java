package app.shake.feedback.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.video.util.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an information dialog of "label: value" rows (for example the request to unbind a device
 * ID) over the screen that is open now. setColor gives the colour of the labels.
 */
public class DialogBuilder {

    private final List<String[]> items = new ArrayList<>();
    private boolean cancelable = true;
    private int color = Color.BLACK;
    private DialogType type = DialogType.DIALOG_TYPE;

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** color: "#RRGGBB" or "#AARRGGBB". */
    public DialogBuilder setColor(String color) {
        this.color = Color.parseColor(color);
        return this;
    }

    public DialogBuilder setType(DialogType type) {
        this.type = type;
        return this;
    }

    public DialogBuilder addItem(String label, String value) {
        items.add(new String[]{label, value});
        return this;
    }

    /** The dialog over the top screen; null when no screen is open. */
    public AlertDialog build() {
        Activity activity = ActivityStack.top();
        if (activity == null) {
            return null;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        for (String[] item : items) {
            TextView row = new TextView(activity);
            row.setTextColor(color);
            row.setText(item[0] + ": " + item[1]);
            content.addView(row);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(content)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
        return builder.create();
    }
}
