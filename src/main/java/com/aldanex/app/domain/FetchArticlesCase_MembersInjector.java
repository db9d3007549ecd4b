/*
 * Fills the repository field of a FetchArticlesCase from a Provider. The factory uses
 * injectMembers; injectMRepository does the same single assignment but skips the null check on the
 * instance.
 */
package com.aldanex.app.domain;

import com.aldanex.app.data.article.ArticleRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchArticlesCase_MembersInjector implements MembersInjector<FetchArticlesCase> {
  private final Provider<ArticleRepository> mRepositoryProvider;

  public FetchArticlesCase_MembersInjector(Provider<ArticleRepository> mRepositoryProvider) {  
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<FetchArticlesCase> create(Provider<ArticleRepository> mRepositoryProvider) {  
    return new FetchArticlesCase_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(FetchArticlesCase instance) {  
    // Rejects a null instance with a NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so whether instances share one repository depends
    // on how that provider is bound.
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMRepository(FetchArticlesCase instance, Provider<ArticleRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
