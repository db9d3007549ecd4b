/*
 * Builds a BlackberryHubPresenter for Dagger. Each get call creates a new presenter with the empty
 * constructor and runs the stored members injector on it, so the instance it returns already has
 * both use-case fields set.
 */
package com.aldanex.app.view.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BlackberryHubPresenter_Factory implements Factory<BlackberryHubPresenter> {
  private final MembersInjector<BlackberryHubPresenter> blackberryHubPresenterMembersInjector;

  public BlackberryHubPresenter_Factory(
      MembersInjector<BlackberryHubPresenter> blackberryHubPresenterMembersInjector) {
    this.blackberryHubPresenterMembersInjector = blackberryHubPresenterMembersInjector;
  }

  @Override
  public BlackberryHubPresenter get() {
    // MembersInjectors.injectMembers hands back the same instance it received, once injection has
    // run.
    return MembersInjectors.injectMembers(
        blackberryHubPresenterMembersInjector, new BlackberryHubPresenter());
  }

  public static Factory<BlackberryHubPresenter> create(
      MembersInjector<BlackberryHubPresenter> blackberryHubPresenterMembersInjector) {
    return new BlackberryHubPresenter_Factory(blackberryHubPresenterMembersInjector);
  }
}
