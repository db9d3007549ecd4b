/*
 * Sets ArticleViewFragment2's injected presenter field from a Dagger Provider, calling get() on
 * each injection. Sharing the fragment's package lets it assign the package-private mPresenter
 * directly.
 */
package com.aldanex.app.view.fragment;

import com.aldanex.app.view.presenter.ArticleViewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleViewFragment2_MembersInjector implements MembersInjector<ArticleViewFragment2> {
  private final Provider<ArticleViewPresenter> mPresenterProvider;

  public ArticleViewFragment2_MembersInjector(Provider<ArticleViewPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ArticleViewFragment2> create(Provider<ArticleViewPresenter> mPresenterProvider) {
    return new ArticleViewFragment2_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ArticleViewFragment2 instance) {
    // A null target fails with NullPointerException before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form without the null check; a null instance fails on the field write.
   */
  public static void injectMPresenter(ArticleViewFragment2 instance, Provider<ArticleViewPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
