// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no reachable registry
// serves: only the members this app calls.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Gets the wheels' date each time the user moves a wheel.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
