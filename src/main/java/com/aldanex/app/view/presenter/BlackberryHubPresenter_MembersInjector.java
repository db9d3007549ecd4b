/*
 * Fills a BlackberryHubPresenter's two injected use-case fields from Providers. The instance
 * method sets both fields in one call, and the factory relies on it. The static methods each set a
 * single field from a Provider passed in. Every call asks its Provider again, so whether two
 * presenters share a use case depends on that Provider.
 */
package com.aldanex.app.view.presenter;

import com.aldanex.app.domain.FetchArticlesCase;
import com.aldanex.app.domain.GetArticlesSlimCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlackberryHubPresenter_MembersInjector
    implements MembersInjector<BlackberryHubPresenter> {
  private final Provider<GetArticlesSlimCase> mGetArticlesProvider;

  private final Provider<FetchArticlesCase> mFetchArticleFullContentProvider;

  public BlackberryHubPresenter_MembersInjector(
      Provider<GetArticlesSlimCase> mGetArticlesProvider,
      Provider<FetchArticlesCase> mFetchArticleFullContentProvider) {
    this.mGetArticlesProvider = mGetArticlesProvider;
    this.mFetchArticleFullContentProvider = mFetchArticleFullContentProvider;
  }

  @Override
  public void injectMembers(BlackberryHubPresenter instance) {
    // A null presenter is rejected up front with a NullPointerException, before any field is
    // written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private fields directly, so those fields must stay non-private and this
    // class must stay in the presenter's package.
    instance.mGetArticles = mGetArticlesProvider.get();
    instance.mFetchArticleFullContent = mFetchArticleFullContentProvider.get();
  }

  public static MembersInjector<BlackberryHubPresenter> create(
      Provider<GetArticlesSlimCase> mGetArticlesProvider,
      Provider<FetchArticlesCase> mFetchArticleFullContentProvider) {
    return new BlackberryHubPresenter_MembersInjector(
        mGetArticlesProvider, mFetchArticleFullContentProvider);
  }

  public static void injectMGetArticles(
      BlackberryHubPresenter instance, Provider<GetArticlesSlimCase> mGetArticlesProvider) {
    instance.mGetArticles = mGetArticlesProvider.get();
  }

  public static void injectMFetchArticleFullContent(
      BlackberryHubPresenter instance,
      Provider<FetchArticlesCase> mFetchArticleFullContentProvider) {
    instance.mFetchArticleFullContent = mFetchArticleFullContentProvider.get();
  }
}
