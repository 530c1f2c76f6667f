/*
 * Lifecycle callbacks that an activity forwards to a delegate, using Activity's own method names
 * and Bundle arguments.
 */
package com.obrirex.mvp.base;

import android.os.Bundle;

public interface IActivityDelegate {
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
