/*
 * Fills the mContext field of an ArticleCache from a Context provider, either through the
 * MembersInjector interface or through the static helper.
 */
package com.aldanex.app.data.article.cache;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleCache_MembersInjector implements MembersInjector<ArticleCache> {
  private final Provider<Context> mContextProvider;

  public ArticleCache_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ArticleCache> create(Provider<Context> mContextProvider) {
    return new ArticleCache_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(ArticleCache instance) {
    // A null target fails with NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContext = mContextProvider.get();
  }

  /**
   * Sets the field directly, without the null check that injectMembers makes.
   */
  public static void injectMContext(
      ArticleCache instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }
}
