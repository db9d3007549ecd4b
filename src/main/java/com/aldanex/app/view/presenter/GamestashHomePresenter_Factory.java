/*
 * Builds a GamestashHomePresenter for Dagger. Each get call creates a new presenter with the empty
 * constructor and runs the stored members injector on it, so both use-case fields are set before
 * the presenter is returned.
 */
package com.aldanex.app.view.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GamestashHomePresenter_Factory implements Factory<GamestashHomePresenter> {
  private final MembersInjector<GamestashHomePresenter> gamestashHomePresenterMembersInjector;

  public GamestashHomePresenter_Factory(
      MembersInjector<GamestashHomePresenter> gamestashHomePresenterMembersInjector) {
    this.gamestashHomePresenterMembersInjector = gamestashHomePresenterMembersInjector;
  }

  @Override
  public GamestashHomePresenter get() {
    // MembersInjectors.injectMembers hands back the same presenter it received, after injection.
    return MembersInjectors.injectMembers(
        gamestashHomePresenterMembersInjector, new GamestashHomePresenter());
  }

  public static Factory<GamestashHomePresenter> create(
      MembersInjector<GamestashHomePresenter> gamestashHomePresenterMembersInjector) {
    return new GamestashHomePresenter_Factory(gamestashHomePresenterMembersInjector);
  }
}
