// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no reachable registry
// serves: only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Gets the chosen date when the picker's returnData() runs.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
