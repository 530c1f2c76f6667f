/*
 * Implements IFragmentDelegate with empty lifecycle hooks while holding the fragment and its
 * FragmentManager. onDestroy is the only hook with a body, and it drops both references. isAdded
 * forwards to the fragment and returns false once that reference is gone.
 */
package com.obrirex.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obrirex.mvp.base.IFragmentDelegate;

public class FragmentDelegateImpl implements IFragmentDelegate {
    private FragmentManager fragmentManager;
    private Fragment fragment;

    public FragmentDelegateImpl(FragmentManager manager, Fragment fragment) {
        this.fragmentManager = manager;
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreate(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public boolean isAdded() {
        // After onDestroy the fragment is null, so this returns false instead of throwing.
        return fragment != null && fragment.isAdded();
    }


    @Override
    public void onCreateView(View contentView, Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onDestroy() {
        // Releasing the references lets the fragment and manager be collected even if this
        // delegate is still held elsewhere.
        fragment = null;
        fragmentManager = null;
    }
}
