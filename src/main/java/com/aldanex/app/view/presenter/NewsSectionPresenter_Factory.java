/*
 * Builds a NewsSectionPresenter for Dagger. Each get call creates a new presenter and runs the
 * stored members injector on it, so its fetch use case is set before it is returned.
 */
package com.aldanex.app.view.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NewsSectionPresenter_Factory implements Factory<NewsSectionPresenter> {
  private final MembersInjector<NewsSectionPresenter> newsSectionPresenterMembersInjector;

  public NewsSectionPresenter_Factory(
      MembersInjector<NewsSectionPresenter> newsSectionPresenterMembersInjector) {
    this.newsSectionPresenterMembersInjector = newsSectionPresenterMembersInjector;
  }

  @Override
  public NewsSectionPresenter get() {
    // MembersInjectors.injectMembers hands back the same presenter it received, after injection.
    return MembersInjectors.injectMembers(
        newsSectionPresenterMembersInjector, new NewsSectionPresenter());
  }

  public static Factory<NewsSectionPresenter> create(
      MembersInjector<NewsSectionPresenter> newsSectionPresenterMembersInjector) {
    return new NewsSectionPresenter_Factory(newsSectionPresenterMembersInjector);
  }
}
