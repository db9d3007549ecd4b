/*
 * Dagger factory for ArticleViewPresenter. Each get() call builds a new presenter with the
 * no-argument constructor and runs the members injector on it, so the use cases and Context are
 * set before it is returned.
 */
package com.aldanex.app.view.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ArticleViewPresenter_Factory implements Factory<ArticleViewPresenter> {
  private final MembersInjector<ArticleViewPresenter> articleViewPresenterMembersInjector;

  public ArticleViewPresenter_Factory(
      MembersInjector<ArticleViewPresenter> articleViewPresenterMembersInjector) {  
    this.articleViewPresenterMembersInjector = articleViewPresenterMembersInjector;
  }

  @Override
  public ArticleViewPresenter get() {  
    return MembersInjectors.injectMembers(
        articleViewPresenterMembersInjector, new ArticleViewPresenter());
  }

  public static Factory<ArticleViewPresenter> create(
      MembersInjector<ArticleViewPresenter> articleViewPresenterMembersInjector) {  
    return new ArticleViewPresenter_Factory(articleViewPresenterMembersInjector);
  }
}
