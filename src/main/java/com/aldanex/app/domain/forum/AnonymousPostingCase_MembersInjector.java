/*
 * Sets the repository field of an AnonymousPostingCase from a Provider. This is done either on an
 * instance passed to injectMembers or through the static injectMRepository helper. The field is
 * package-visible, which lets this class in the same package assign it directly.
 */
package com.aldanex.app.domain.forum;

import com.aldanex.app.data.forum.ForumRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnonymousPostingCase_MembersInjector
    implements MembersInjector<AnonymousPostingCase> {
  private final Provider<ForumRepository> mRepositoryProvider;

  public AnonymousPostingCase_MembersInjector(Provider<ForumRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<AnonymousPostingCase> create(
      Provider<ForumRepository> mRepositoryProvider) {
    return new AnonymousPostingCase_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(AnonymousPostingCase instance) {
    // A null instance fails with an explicit NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMRepository(
      AnonymousPostingCase instance, Provider<ForumRepository> mRepositoryProvider) {
    // Unlike injectMembers, this helper does no null check on the instance.
    instance.mRepository = mRepositoryProvider.get();
  }
}
