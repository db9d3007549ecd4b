/*
 * Fills a NewsCategoryPresenter's two injected use-case fields from Providers. The instance method
 * sets both fields in one call, and the factory relies on it. The static methods each set a single
 * field from a Provider passed in. Every call asks its Provider again, so sharing a use case
 * between presenters depends on that Provider.
 */
package com.aldanex.app.view.presenter;

import com.aldanex.app.domain.FetchArticlesCase;
import com.aldanex.app.domain.GetArticlesAndFeaturedSlimCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsCategoryPresenter_MembersInjector
    implements MembersInjector<NewsCategoryPresenter> {
  private final Provider<GetArticlesAndFeaturedSlimCase> mGetArticlesProvider;

  private final Provider<FetchArticlesCase> mFetchArticleFullContentProvider;

  public NewsCategoryPresenter_MembersInjector(
      Provider<GetArticlesAndFeaturedSlimCase> mGetArticlesProvider,
      Provider<FetchArticlesCase> mFetchArticleFullContentProvider) {
    this.mGetArticlesProvider = mGetArticlesProvider;
    this.mFetchArticleFullContentProvider = mFetchArticleFullContentProvider;
  }

  @Override
  public void injectMembers(NewsCategoryPresenter instance) {
    // A null presenter is rejected with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private fields directly, so those fields must stay non-private and this
    // class must stay in the presenter's package.
    instance.mGetArticles = mGetArticlesProvider.get();
    instance.mFetchArticleFullContent = mFetchArticleFullContentProvider.get();
  }

  public static MembersInjector<NewsCategoryPresenter> create(
      Provider<GetArticlesAndFeaturedSlimCase> mGetArticlesProvider,
      Provider<FetchArticlesCase> mFetchArticleFullContentProvider) {
    return new NewsCategoryPresenter_MembersInjector(
        mGetArticlesProvider, mFetchArticleFullContentProvider);
  }

  public static void injectMGetArticles(
      NewsCategoryPresenter instance,
      Provider<GetArticlesAndFeaturedSlimCase> mGetArticlesProvider) {
    instance.mGetArticles = mGetArticlesProvider.get();
  }

  public static void injectMFetchArticleFullContent(
      NewsCategoryPresenter instance,
      Provider<FetchArticlesCase> mFetchArticleFullContentProvider) {
    instance.mFetchArticleFullContent = mFetchArticleFullContentProvider.get();
  }
}
