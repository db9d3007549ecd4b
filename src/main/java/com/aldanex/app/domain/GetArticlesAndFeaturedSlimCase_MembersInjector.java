/*
 * Fills the repository field of a GetArticlesAndFeaturedSlimCase from a Provider. The factory
 * calls injectMembers on each new instance; injectMRepository assigns the same field from a
 * provider given as an argument and does not check the instance for null.
 */
package com.aldanex.app.domain;

import com.aldanex.app.data.article.ArticleRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetArticlesAndFeaturedSlimCase_MembersInjector implements MembersInjector<GetArticlesAndFeaturedSlimCase> {
  private final Provider<ArticleRepository> mRepositoryProvider;

  public GetArticlesAndFeaturedSlimCase_MembersInjector(Provider<ArticleRepository> mRepositoryProvider) {  
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<GetArticlesAndFeaturedSlimCase> create(Provider<ArticleRepository> mRepositoryProvider) {  
    return new GetArticlesAndFeaturedSlimCase_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(GetArticlesAndFeaturedSlimCase instance) {  
    // Stops with a NullPointerException on a null instance, so the provider is never asked in that
    // case.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every call; whether two instances get the same repository depends
    // on its binding.
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMRepository(GetArticlesAndFeaturedSlimCase instance, Provider<ArticleRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
