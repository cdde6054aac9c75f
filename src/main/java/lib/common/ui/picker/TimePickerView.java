package lib.common.ui.picker;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Bottom sheet (PickerSheet) that picks a date (year, month, day) or a time of day (hours,
 * minutes) on wheels. Confirm hands the picked moment to the listener; the label follows each
 * wheel value.
 */
public class TimePickerView extends PickerSheet {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;

    private final Type type;
    private final List<NumberPicker> wheels = new ArrayList<>();
    private final Calendar calendar = Calendar.getInstance();
    private String label = "";
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        int count = type == Type.YEAR_MONTH_DAY ? 3 : 2;
        for (int i = 0; i < count; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            wheels.add(wheel);
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (type == Type.YEAR_MONTH_DAY) {
            wheels.get(0).setOnValueChangedListener((p, o, n) -> refreshDays());
            wheels.get(1).setOnValueChangedListener((p, o, n) -> refreshDays());
        }

        submitView.setOnClickListener(v -> {
            readWheels();
            dialog.dismiss();
            if (listener != null) listener.onTimeSelect(calendar.getTime());
        });
        setTime(new Date());
    }

    private static void setRange(NumberPicker wheel, int min, int max, String label) {
        String[] shown = new String[max - min + 1];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = String.format("%02d", min + i) + label;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(shown);
    }

    private void refreshDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels.get(0).getValue(), wheels.get(1).getValue() - 1, 1);
        int day = wheels.get(2).getValue();
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(wheels.get(2), 1, max, label);
        wheels.get(2).setValue(Math.min(Math.max(day, 1), max));
    }

    private void fillWheels() {
        if (type == Type.YEAR_MONTH_DAY) {
            setRange(wheels.get(0), MIN_YEAR, MAX_YEAR, label);
            setRange(wheels.get(1), 1, 12, label);
            wheels.get(0).setValue(calendar.get(Calendar.YEAR));
            wheels.get(1).setValue(calendar.get(Calendar.MONTH) + 1);
            wheels.get(2).setDisplayedValues(null);
            wheels.get(2).setMinValue(1);
            wheels.get(2).setMaxValue(31);
            wheels.get(2).setValue(calendar.get(Calendar.DAY_OF_MONTH));
            refreshDays();
        } else {
            setRange(wheels.get(0), 0, 23, label);
            setRange(wheels.get(1), 0, 59, label);
            wheels.get(0).setValue(calendar.get(Calendar.HOUR_OF_DAY));
            wheels.get(1).setValue(calendar.get(Calendar.MINUTE));
        }
    }

    private void readWheels() {
        if (type == Type.YEAR_MONTH_DAY) {
            calendar.set(wheels.get(0).getValue(), wheels.get(1).getValue() - 1, wheels.get(2).getValue());
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, wheels.get(0).getValue());
            calendar.set(Calendar.MINUTE, wheels.get(1).getValue());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
    }

    /** The moment the wheels start on. */
    public void setTime(Date date) {
        calendar.setTime(date == null ? new Date() : date);
        fillWheels();
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : wheels) wheel.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label) {
        readWheels();
        this.label = label == null ? "" : label;
        fillWheels();
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    /** Size of the wheels' values. */
    public void setContentSize(float sizeSp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                    context.getResources().getDisplayMetrics());
            for (NumberPicker wheel : wheels) wheel.setTextSize(px);
        }
    }

    /** Colour of the cancel and confirm buttons. */
    public void setTextColor(int colorRes) {
        int color = color(colorRes);
        cancelView.setTextColor(color);
        submitView.setTextColor(color);
    }

    public void show() {
        fillWheels();
        dialog.show();
    }
}
