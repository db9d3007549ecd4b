/*
 * Dagger factory for ForumService: each get() calls the no-argument constructor and then applies
 * the injector given at creation, so it keeps no instance and hands out a new service on every
 * call.
 */
package com.aldanex.app.data.forum.api;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ForumService_Factory implements Factory<ForumService> {
  private final MembersInjector<ForumService> forumServiceMembersInjector;

  public ForumService_Factory(MembersInjector<ForumService> forumServiceMembersInjector) {
    this.forumServiceMembersInjector = forumServiceMembersInjector;
  }

  @Override
  public ForumService get() {
    return MembersInjectors.injectMembers(
        forumServiceMembersInjector, new ForumService());
  }

  public static Factory<ForumService> create(
      MembersInjector<ForumService> forumServiceMembersInjector) {
    return new ForumService_Factory(forumServiceMembersInjector);
  }
}
