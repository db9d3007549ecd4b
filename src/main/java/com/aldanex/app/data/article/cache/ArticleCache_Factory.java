/*
 * Builds an ArticleCache by passing the provider's Context to its constructor, then runs the
 * members injector on the new instance, which sets the mContext field again.
 */
package com.aldanex.app.data.article.cache;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ArticleCache_Factory implements Factory<ArticleCache> {
  private final MembersInjector<ArticleCache> articleCacheMembersInjector;

  private final Provider<Context> contextProvider;

  public ArticleCache_Factory(
      MembersInjector<ArticleCache> articleCacheMembersInjector, Provider<Context> contextProvider) {
    this.articleCacheMembersInjector = articleCacheMembersInjector;
    this.contextProvider = contextProvider;
  }

  @Override
  public ArticleCache get() {
    // Injection runs after construction, so the injector's value replaces the one the constructor
    // assigned.
    return MembersInjectors.injectMembers(
        articleCacheMembersInjector, new ArticleCache(contextProvider.get()));
  }

  public static Factory<ArticleCache> create(
      MembersInjector<ArticleCache> articleCacheMembersInjector, Provider<Context> contextProvider) {
    return new ArticleCache_Factory(articleCacheMembersInjector, contextProvider);
  }
}
