/*
 * Sets the ForumService field of a ForumRepository from a provider, either through the
 * MembersInjector interface or through a static helper.
 */
package com.aldanex.app.data.forum;

import com.aldanex.app.data.forum.api.ForumService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForumRepository_MembersInjector implements MembersInjector<ForumRepository> {
  private final Provider<ForumService> mServiceProvider;

  public ForumRepository_MembersInjector(Provider<ForumService> mServiceProvider) {
    this.mServiceProvider = mServiceProvider;
  }

  public static MembersInjector<ForumRepository> create(Provider<ForumService> mServiceProvider) {
    return new ForumRepository_MembersInjector(mServiceProvider);
  }

  @Override
  public void injectMembers(ForumRepository instance) {
    if (instance == null) {
      // A null instance fails before any service is requested from the provider.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mService = mServiceProvider.get();
  }

  /**
   * Assigns the service without checking the instance for null.
   */
  public static void injectMService(
      ForumRepository instance, Provider<ForumService> mServiceProvider) {
    instance.mService = mServiceProvider.get();
  }
}
