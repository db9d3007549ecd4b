/*
 * Sets ArticleService's package-visible mContext from a Dagger provider, either through
 * injectMembers on a whole instance or through the static injectMContext helper. The service reads
 * this context at call time to get the debug preference, so it must be set before any
 * single-article request.
 */
package com.aldanex.app.data.article.api;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleService_MembersInjector implements MembersInjector<ArticleService> {
  private final Provider<Context> mContextProvider;

  public ArticleService_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ArticleService> create(Provider<Context> mContextProvider) {
    return new ArticleService_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(ArticleService instance) {
    // A null instance is rejected with NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContext = mContextProvider.get();
  }

  public static void injectMContext(ArticleService instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }
}
