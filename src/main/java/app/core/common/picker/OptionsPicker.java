package app.core.common.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that picks one item of a list on a wheel: a header with cancel, the title and
 * the confirm button, and the wheel below. Confirm hands the chosen index to the listener as
 * options1 (options2 and options3 are always 0: the picker has one column). Colours are given as
 * colour resource ids. Each item shows as its toString() followed by the label.
 */
public class OptionsPicker<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout header;
    private final TextView cancelView;
    private final TextView titleView;
    private final TextView submitView;
    private final NumberPicker wheel;
    private List<T> items = new ArrayList<>();
    private String label = "";
    private int selected;
    private OnOptionsSelectListener listener;

    public OptionsPicker(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(0xFFF2F2F2);
        cancelView = new TextView(context);
        cancelView.setText(android.R.string.cancel);
        cancelView.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        submitView = new TextView(context);
        submitView.setText(android.R.string.ok);
        submitView.setPadding(pad, pad, pad, pad);
        header.addView(cancelView);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(submitView);
        root.addView(header);

        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        cancelView.setOnClickListener(v -> dismiss());
        submitView.setOnClickListener(v -> {
            selected = wheel.getValue();
            if (listener != null) {
                listener.onOptionsSelect(selected, 0, 0);
            } else {
                dismiss();
            }
        });
    }

    private int color(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    private void refresh() {
        String[] shown = new String[Math.max(1, items.size())];
        shown[0] = "";
        for (int i = 0; i < items.size(); i++) {
            shown[i] = String.valueOf(items.get(i)) + label;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(Math.min(Math.max(selected, 0), shown.length - 1));
    }

    public void setPicker(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        refresh();
    }

    public void setLabels(String label) {
        this.label = label == null ? "" : label;
        refresh();
    }

    public void setSelectOptions(int index) {
        selected = index;
        refresh();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleSize(float sizeSp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setTitleColor(int colorRes) {
        titleView.setTextColor(color(colorRes));
    }

    public void setTitleBgColor(int colorRes) {
        header.setBackgroundColor(color(colorRes));
    }

    public void setSubmitColor(int colorRes) {
        submitView.setTextColor(color(colorRes));
        cancelView.setTextColor(color(colorRes));
    }

    /** Size of the wheel's items. */
    public void setTextSize(float sizeSp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                    context.getResources().getDisplayMetrics()));
        }
    }

    public void setCyclic(boolean cyclic) {
        wheel.setWrapSelectorWheel(cyclic);
    }

    /** Whether a touch outside the sheet closes it. */
    public void setCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        refresh();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
