/*
 * Creates a ForumRepository with its empty constructor, then runs the members injector, which
 * supplies the ForumService its ask methods forward to.
 */
package com.aldanex.app.data.forum;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ForumRepository_Factory implements Factory<ForumRepository> {
  private final MembersInjector<ForumRepository> forumRepositoryMembersInjector;

  public ForumRepository_Factory(MembersInjector<ForumRepository> forumRepositoryMembersInjector) {
    this.forumRepositoryMembersInjector = forumRepositoryMembersInjector;
  }

  @Override
  public ForumRepository get() {
    // The repository has no service until this injection step finishes.
    return MembersInjectors.injectMembers(
        forumRepositoryMembersInjector, new ForumRepository());
  }

  public static Factory<ForumRepository> create(
      MembersInjector<ForumRepository> forumRepositoryMembersInjector) {
    return new ForumRepository_Factory(forumRepositoryMembersInjector);
  }
}
