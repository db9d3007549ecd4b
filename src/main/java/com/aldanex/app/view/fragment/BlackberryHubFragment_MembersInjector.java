/*
 * Assigns BlackberryHubFragment's package-private presenter field from a Dagger Provider. The
 * constructor and create both just store the provider, and each injectMembers call takes a value
 * from it with get().
 */
package com.aldanex.app.view.fragment;

import com.aldanex.app.view.presenter.BlackberryHubPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlackberryHubFragment_MembersInjector implements MembersInjector<BlackberryHubFragment> {
  private final Provider<BlackberryHubPresenter> mPresenterProvider;

  public BlackberryHubFragment_MembersInjector(Provider<BlackberryHubPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BlackberryHubFragment> create(Provider<BlackberryHubPresenter> mPresenterProvider) {
    return new BlackberryHubFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BlackberryHubFragment instance) {
    // A null instance is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form without the null check, for writing the field directly.
   */
  public static void injectMPresenter(BlackberryHubFragment instance, Provider<BlackberryHubPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
