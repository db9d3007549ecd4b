/*
 * Fills a NewsSectionPresenter's single fetch use-case field from a Provider. The instance method
 * is the one the factory calls, and the static method does the same for a Provider passed in. Each
 * call asks the Provider again.
 */
package com.aldanex.app.view.presenter;

import com.aldanex.app.domain.FetchArticlesCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsSectionPresenter_MembersInjector
    implements MembersInjector<NewsSectionPresenter> {
  private final Provider<FetchArticlesCase> mGetArticlesCaseProvider;

  public NewsSectionPresenter_MembersInjector(
      Provider<FetchArticlesCase> mGetArticlesCaseProvider) {
    this.mGetArticlesCaseProvider = mGetArticlesCaseProvider;
  }

  @Override
  public void injectMembers(NewsSectionPresenter instance) {
    // A null presenter is rejected with a NullPointerException before the field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private field directly, so this class must stay in the presenter's
    // package.
    instance.mGetArticlesCase = mGetArticlesCaseProvider.get();
  }

  public static MembersInjector<NewsSectionPresenter> create(
      Provider<FetchArticlesCase> mGetArticlesCaseProvider) {
    return new NewsSectionPresenter_MembersInjector(mGetArticlesCaseProvider);
  }

  public static void injectMGetArticlesCase(
      NewsSectionPresenter instance, Provider<FetchArticlesCase> mGetArticlesCaseProvider) {
    instance.mGetArticlesCase = mGetArticlesCaseProvider.get();
  }
}
