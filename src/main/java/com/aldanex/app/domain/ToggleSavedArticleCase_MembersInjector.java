/*
 * Fills the repository field of a ToggleSavedArticleCase from a Provider. The factory relies on
 * injectMembers; injectMRepository makes the same assignment using a provider given as an
 * argument, with no null check on the instance.
 */
package com.aldanex.app.domain;

import com.aldanex.app.data.article.ArticleRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ToggleSavedArticleCase_MembersInjector implements MembersInjector<ToggleSavedArticleCase> {
  private final Provider<ArticleRepository> mRepositoryProvider;

  public ToggleSavedArticleCase_MembersInjector(Provider<ArticleRepository> mRepositoryProvider) {  
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<ToggleSavedArticleCase> create(Provider<ArticleRepository> mRepositoryProvider) {  
    return new ToggleSavedArticleCase_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(ToggleSavedArticleCase instance) {  
    // Refuses a null instance with a NullPointerException, so nothing is requested from the
    // provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call gets the repository from the provider again; whether instances end up sharing one
    // is decided by that provider's binding.
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMRepository(ToggleSavedArticleCase instance, Provider<ArticleRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
