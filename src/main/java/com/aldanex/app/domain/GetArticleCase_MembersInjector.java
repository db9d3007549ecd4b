/*
 * Sets the repository field of a GetArticleCase from its Provider. injectMembers is the path the
 * factory takes; injectMRepository does the same assignment on its own, with a provider passed in
 * and no null check.
 */
package com.aldanex.app.domain;

import com.aldanex.app.data.article.ArticleRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetArticleCase_MembersInjector implements MembersInjector<GetArticleCase> {
  private final Provider<ArticleRepository> mRepositoryProvider;

  public GetArticleCase_MembersInjector(Provider<ArticleRepository> mRepositoryProvider) {  
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<GetArticleCase> create(Provider<ArticleRepository> mRepositoryProvider) {  
    return new GetArticleCase_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(GetArticleCase instance) {  
    // A null instance is refused with a NullPointerException before any repository is fetched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection gets its repository from the provider anew.
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMRepository(GetArticleCase instance, Provider<ArticleRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
