// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no reachable registry
// serves: only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * A date/time picker in a Dialog: up to six wheels (year, month, day, hour, minute, second) kept
 * inside the start..end range. Moving a wheel narrows the wheels below it to the values still
 * allowed (e.g. the days of the chosen month, or only the months up to the end date in its year).
 */
public class TimePickerView {
    private final PickerOptions options;
    private final Dialog dialog;
    private final WheelView[] wheels = new WheelView[6];
    /** Selected year, month (1-12), day, hour, minute, second. */
    private final int[] values;
    /** The value each wheel's first row stands for. */
    private final int[] lowest = new int[6];
    private final int[] start;
    private final int[] end;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;

        FrameLayout frame = new FrameLayout(context);
        View layout = LayoutInflater.from(context).inflate(options.layoutRes, frame, false);
        frame.addView(layout);
        if (options.customListener != null) {
            options.customListener.customLayout(layout);
        }

        LinearLayout container = layout.findViewById(
                context.getResources().getIdentifier("timepicker", "id", context.getPackageName()));
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setBackgroundColor(options.bgColorWheel);

        if (options.startDate != null && options.endDate != null) {
            start = fields(options.startDate);
            end = fields(options.endDate);
        } else {
            start = new int[]{1900, 1, 1, 0, 0, 0};
            end = new int[]{2100, 12, 31, 23, 59, 59};
        }
        values = fields(options.date != null ? options.date : Calendar.getInstance());
        if (compare(values, start) < 0) {
            System.arraycopy(start, 0, values, 0, 6);
        } else if (compare(values, end) > 0) {
            System.arraycopy(end, 0, values, 0, 6);
        }

        for (int i = 0; i < 6; i++) {
            final int column = i;
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(options.cyclic);
            wheel.setItemsVisibleCount(options.itemsVisibleCount);
            wheel.setDividerColor(options.dividerColor);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    values[column] = lowest[column] + index;
                    fillWheelsFrom(column + 1);
                    if (options.timeSelectChangeListener != null) {
                        options.timeSelectChangeListener.onTimeSelectChanged(getTime());
                    }
                }
            });
            int visibility = options.type[i] ? View.VISIBLE : View.GONE;
            wheel.setVisibility(visibility);
            container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (options.isCenterLabel && options.labels[i] != null) {
                TextView label = new TextView(context);
                label.setText(options.labels[i]);
                label.setVisibility(visibility);
                container.addView(label, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            wheels[i] = wheel;
        }
        fillWheelsFrom(0);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(frame);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        // This stub always shows the picker in a Dialog and, when isDialog is false, only pins
        // that Dialog's window to the bottom at full width, unlike the library, which in that case
        // adds the picker to the activity's own window instead of opening a Dialog.
        if (!options.isDialog) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Hands the wheels' date to the OnTimeSelectListener given to the builder.
     */
    public void returnData() {
        if (options.timeSelectListener != null) {
            // This stub always passes null as the View, unlike the library, which passes the view
            // that was clicked to return the data.
            options.timeSelectListener.onTimeSelect(getTime(), null);
        }
    }

    private Date getTime() {
        return new GregorianCalendar(values[0], values[1] - 1, values[2], values[3], values[4], values[5]).getTime();
    }

    /**
     * Refills the wheels from column on, each with the values its higher columns still allow, and
     * moves a selection that fell outside into range.
     */
    private void fillWheelsFrom(int column) {
        for (int i = column; i < 6; i++) {
            boolean atStart = true;
            boolean atEnd = true;
            for (int k = 0; k < i; k++) {
                atStart &= values[k] == start[k];
                atEnd &= values[k] == end[k];
            }
            int low = atStart ? start[i] : (i == 1 || i == 2 ? 1 : 0);
            int high = atEnd ? end[i] : highest(i);
            values[i] = Math.max(low, Math.min(high, values[i]));
            lowest[i] = low;
            List<String> items = new ArrayList<>();
            for (int v = low; v <= high; v++) {
                String text = i == 0 ? String.valueOf(v) : String.format(Locale.ROOT, "%02d", v);
                if (!options.isCenterLabel && options.labels[i] != null) {
                    text += options.labels[i];
                }
                items.add(text);
            }
            wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
            wheels[i].setCurrentItem(values[i] - low);
        }
    }

    /** The largest value column i can take with nothing but the calendar limiting it. */
    private int highest(int i) {
        switch (i) {
            case 1:
                return 12;
            case 2:
                return new GregorianCalendar(values[0], values[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int[] fields(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 6; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }
}
