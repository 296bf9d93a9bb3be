// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no reachable registry
// serves: only the members this app calls.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * The settings a TimePickerBuilder collects for its TimePickerView.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public CustomListener customListener;
    public int layoutRes;
    /** Shown columns: year, month, day, hour, minute, second. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cancelable = true;
    public boolean cyclic;
    public int bgColorWheel = 0xFFFFFFFF;
    public int itemsVisibleCount = 3;
    public int dividerColor = 0xFFD5D5D5;
    public float lineSpacingMultiplier = 2f;
    public int textColorCenter = 0xFF2A2A2A;
    public String[] labels = new String[6];
    public boolean isCenterLabel = true;
    public boolean isDialog;
}
