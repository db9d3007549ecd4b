/*
 * Dagger members injector that assigns a GamestashHomePresenter, taken from a Provider, to the
 * fragment's package-visible mPresenter field.
 */
package com.aldanex.app.view.fragment;

import com.aldanex.app.view.presenter.GamestashHomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GamestashHomeFragment_MembersInjector implements MembersInjector<GamestashHomeFragment> {
    private final Provider<GamestashHomePresenter> mPresenterProvider;

    public GamestashHomeFragment_MembersInjector(Provider<GamestashHomePresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<GamestashHomeFragment> create(Provider<GamestashHomePresenter> mPresenterProvider) {
        return new GamestashHomeFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(GamestashHomeFragment instance) {
        // A null target is rejected with an explicit message before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPresenter = mPresenterProvider.get();
    }

    /**
     * Static form of the same assignment without the null check, so a null instance fails on the
     * field write instead.
     */
    public static void injectMPresenter(GamestashHomeFragment instance, Provider<GamestashHomePresenter> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
