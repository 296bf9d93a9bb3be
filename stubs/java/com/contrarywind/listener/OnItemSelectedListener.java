// Stand-in for the Android-PickerView library (com.contrarywind wheelview), which no reachable
// registry serves: only the members this app calls.
package com.contrarywind.listener;

/**
 * Told the new index each time the wheel's selection changes by a user scroll.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
