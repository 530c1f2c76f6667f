/*
 * Lifecycle callbacks in Fragment order, from onAttach to onDetach, that an implementing delegate
 * receives, plus isAdded. onCreateView is handed the already created content view rather than
 * creating one.
 */
package com.obrirex.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Mirrors the Fragment lifecycle callbacks so a delegate can receive each one.
 */
public interface IFragmentDelegate {
    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    void onCreateView(View contentView, Bundle savedInstanceState);

    void onActivityCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroyView();

    void onDestroy();

    void onDetach();

    boolean isAdded();
}
