/*
 * Callback for a generic item event with position, view type, adapter, view and a Bundle,
 * returning a boolean.
 */
package com.common.view.recyclerview.adapter.listener;

import android.os.Bundle;
import android.view.View;

import com.common.view.recyclerview.adapter.AbstractMultiAdapter;

/**
 * ItemEvent
 */
public interface AdapterItemEventListener {

    boolean onItemEvent(int position, int viewType, AbstractMultiAdapter adapter, View view, Bundle args);
}
