package app.core.common.picker;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import lib.common.ui.picker.PickerSheet;

/**
 * Bottom sheet (PickerSheet) that picks one item of a list on a wheel. Confirm hands the chosen
 * index to the listener as options1 (options2 and options3 are always 0: the picker has one
 * column). Each item shows as its toString() followed by the label.
 */
public class OptionsPicker<T> extends PickerSheet {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final NumberPicker wheel;
    private List<T> items = new ArrayList<>();
    private String label = "";
    private int selected;
    private OnOptionsSelectListener listener;

    public OptionsPicker(Context context) {
        super(context);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        submitView.setOnClickListener(v -> {
            selected = wheel.getValue();
            if (listener != null) {
                listener.onOptionsSelect(selected, 0, 0);
            } else {
                dismiss();
            }
        });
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
