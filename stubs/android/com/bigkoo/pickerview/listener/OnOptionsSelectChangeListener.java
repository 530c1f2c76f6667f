// Replacement for the Android-PickerView library (com.bigkoo.pickerview), written from the app's call sites.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
