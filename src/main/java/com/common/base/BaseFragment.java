/*
 * Fragment template whose onViewCreated runs the view steps in order and then either loads data at
 * once or defers it. Deferred loading goes through lazyLoad, which both onResume and
 * setUserVisibleHint call, and isDataLoaded keeps initData to one run per created view.
 */
package com.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the older fragments. A lazy fragment loads its data the first time it is resumed while visible.
 */
public abstract class BaseFragment extends Fragment {

    private Context attachContext;
    private boolean isViewCreated;
    /**
     * Reset to false on every onViewCreated, so a recreated view gets initData again.
     */
    private boolean isDataLoaded;
    private Bundle savedState;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        attachContext = context;
    }

    public Context getAttachContext() {
        return attachContext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that a deferred initData receives the same bundle; it is null when no state was
        // saved.
        savedState = savedInstanceState;
        isViewCreated = true;
        isDataLoaded = false;
        initViewIds(view);
        initView(view);
        if (!useLazyFragment()) {
            isDataLoaded = true;
            initData(savedInstanceState);
        }
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    /**
     * Acts only while resumed, because onResume covers the case where the hint became true
     * earlier. Example: an off-screen lazy page resumes with hint false and loads nothing; a later
     * setUserVisibleHint(true) loads it once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (isViewCreated && !isDataLoaded && getUserVisibleHint() && !isHidden()) {
            isDataLoaded = true;
            initData(savedState);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that a hint change before the next onViewCreated cannot call initData
        // without views.
        isViewCreated = false;
        super.onDestroyView();
    }

    public abstract int getLayout();

    public abstract void initViewIds(View view);

    public abstract void initView(View view);

    public abstract void initData(Bundle savedInstanceState);

    public void initArguments() {
    }

    public void initListener() {
    }

    /**
     * true: initData waits until the fragment is first resumed while visible.
     */
    public boolean useLazyFragment() {
        return false;
    }
}
