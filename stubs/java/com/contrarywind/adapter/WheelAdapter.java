// Stand-in for the Android-PickerView library (com.contrarywind wheelview), which no reachable
// registry serves: only the members this app calls.
package com.contrarywind.adapter;

/**
 * The items a WheelView shows; each item is shown as its toString().
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
