/*
 * Sets the mPresenter field of a NewsSectionFragment from a Provider of NewsSectionPresenter,
 * either through a MembersInjector built by create or through the static injectMPresenter. Every
 * injection calls get(), so the provider decides whether fragments share one presenter.
 */
package com.aldanex.app.fragments;

import com.aldanex.app.view.presenter.NewsSectionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsSectionFragment_MembersInjector
    implements MembersInjector<NewsSectionFragment> {
  private final Provider<NewsSectionPresenter> mPresenterProvider;

  public NewsSectionFragment_MembersInjector(
      Provider<NewsSectionPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NewsSectionFragment> create(
      Provider<NewsSectionPresenter> mPresenterProvider) {
    return new NewsSectionFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NewsSectionFragment instance) {
    // A null fragment is rejected here with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      NewsSectionFragment instance, Provider<NewsSectionPresenter> mPresenterProvider) {
    // This static path has no null check on instance.
    instance.mPresenter = mPresenterProvider.get();
  }
}
