/*
 * Dagger Factory that creates a new AnonymousPostingCase on each get call. It fills the instance's
 * injected fields through the MembersInjector it was given before returning it.
 */
package com.aldanex.app.domain.forum;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AnonymousPostingCase_Factory implements Factory<AnonymousPostingCase> {
  private final MembersInjector<AnonymousPostingCase> anonymousPostingCaseMembersInjector;

  public AnonymousPostingCase_Factory(
      MembersInjector<AnonymousPostingCase> anonymousPostingCaseMembersInjector) {
    this.anonymousPostingCaseMembersInjector = anonymousPostingCaseMembersInjector;
  }

  @Override
  public AnonymousPostingCase get() {
    // The no-argument constructor leaves mRepository null, so the instance must pass through
    // injectMembers before buildUseCase can use the repository.
    return MembersInjectors.injectMembers(
        anonymousPostingCaseMembersInjector, new AnonymousPostingCase());
  }

  public static Factory<AnonymousPostingCase> create(
      MembersInjector<AnonymousPostingCase> anonymousPostingCaseMembersInjector) {
    return new AnonymousPostingCase_Factory(anonymousPostingCaseMembersInjector);
  }
}
