/*
 * Builds a NewsCategoryPresenter for Dagger. Each get call creates a new presenter and runs the
 * stored members injector on it, so both use-case fields are set before it is returned.
 */
package com.aldanex.app.view.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NewsCategoryPresenter_Factory implements Factory<NewsCategoryPresenter> {
  private final MembersInjector<NewsCategoryPresenter> newsCategoryPresenterMembersInjector;

  public NewsCategoryPresenter_Factory(
      MembersInjector<NewsCategoryPresenter> newsCategoryPresenterMembersInjector) {
    this.newsCategoryPresenterMembersInjector = newsCategoryPresenterMembersInjector;
  }

  @Override
  public NewsCategoryPresenter get() {
    // MembersInjectors.injectMembers hands back the same presenter it received, after injection.
    return MembersInjectors.injectMembers(
        newsCategoryPresenterMembersInjector, new NewsCategoryPresenter());
  }

  public static Factory<NewsCategoryPresenter> create(
      MembersInjector<NewsCategoryPresenter> newsCategoryPresenterMembersInjector) {
    return new NewsCategoryPresenter_Factory(newsCategoryPresenterMembersInjector);
  }
}
