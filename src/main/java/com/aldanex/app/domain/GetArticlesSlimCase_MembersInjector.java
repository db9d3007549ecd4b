/*
 * Sets the repository field of a GetArticlesSlimCase from a Provider. injectMembers is what the
 * factory uses on each instance it builds; injectMRepository performs the same assignment with a
 * provider passed in and without checking for a null instance.
 */
package com.aldanex.app.domain;

import com.aldanex.app.data.article.ArticleRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetArticlesSlimCase_MembersInjector implements MembersInjector<GetArticlesSlimCase> {
  private final Provider<ArticleRepository> mRepositoryProvider;

  public GetArticlesSlimCase_MembersInjector(Provider<ArticleRepository> mRepositoryProvider) {  
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<GetArticlesSlimCase> create(Provider<ArticleRepository> mRepositoryProvider) {  
    return new GetArticlesSlimCase_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(GetArticlesSlimCase instance) {  
    // A null instance throws NullPointerException here, before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A repository is requested from the provider on each call, so sharing between instances
    // follows that provider's binding.
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMRepository(GetArticlesSlimCase instance, Provider<ArticleRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
