// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no reachable registry
// serves: only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Gets the picker's inflated custom layout, once, when the picker is built.
 */
public interface CustomListener {
    void customLayout(View v);
}
