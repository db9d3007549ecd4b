/*
 * Subclasses supply initInjector and getPresenter, and the base maps lifecycle callbacks onto
 * presenter calls. These are setView after injection in onCreate, create once the view exists,
 * resume and pause with the fragment, and preDestroy on destroy. The mStopped flag lets onStart
 * tell a return from the background apart from the first start. Every call is skipped when
 * getPresenter returns null.
 */
package com.aldanex.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.aldanex.app.view.presenter.Presenter;

/**
 * Base fragment: injects its dependencies, hands itself to its presenter as the view and drives the
 * presenter's lifecycle. Fragments without a presenter return null from getPresenter.
 */
public abstract class ParentFragment extends Fragment {

    private boolean mStopped;

    public abstract void initInjector();

    public abstract Presenter getPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before getPresenter is read, since it fills the presenter field.
        // Otherwise the check below would see null and skip setView.
        initInjector();
        if (getPresenter() != null) {
            getPresenter().setView(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getPresenter() != null) {
            getPresenter().create();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a start that follows onStop calls fromBackground, because the first start after
        // creation finds mStopped false.
        if (mStopped && getPresenter() != null) {
            getPresenter().fromBackground();
        }
        mStopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            getPresenter().resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPresenter() != null) {
            getPresenter().pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) {
            getPresenter().preDestroy();
        }
    }
}
