/*
 * Fills ArticleRepository's package-visible mService and mCache fields from Dagger providers,
 * which is why those fields cannot be private. injectMembers sets both fields, while the static
 * helpers each set one field on an existing instance.
 */
package com.aldanex.app.data.article;

import com.aldanex.app.data.article.api.ArticleService;
import com.aldanex.app.data.article.cache.ArticleCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleRepository_MembersInjector
    implements MembersInjector<ArticleRepository> {
  private final Provider<ArticleService> mServiceProvider;

  private final Provider<ArticleCache> mCacheProvider;

  public ArticleRepository_MembersInjector(
      Provider<ArticleService> mServiceProvider, Provider<ArticleCache> mCacheProvider) {
    this.mServiceProvider = mServiceProvider;
    this.mCacheProvider = mCacheProvider;
  }

  public static MembersInjector<ArticleRepository> create(
      Provider<ArticleService> mServiceProvider, Provider<ArticleCache> mCacheProvider) {
    return new ArticleRepository_MembersInjector(mServiceProvider, mCacheProvider);
  }

  @Override
  public void injectMembers(ArticleRepository instance) {
    // A null instance fails fast with NullPointerException instead of failing later on the field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether the service and cache are shared depends on
    // the providers' scope.
    instance.mService = mServiceProvider.get();
    instance.mCache = mCacheProvider.get();
  }

  public static void injectMService(
      ArticleRepository instance, Provider<ArticleService> mServiceProvider) {
    instance.mService = mServiceProvider.get();
  }

  public static void injectMCache(
      ArticleRepository instance, Provider<ArticleCache> mCacheProvider) {
    instance.mCache = mCacheProvider.get();
  }
}
