/*
 * Dagger factory for ArticleService. get() runs the constructor, which builds the Retrofit client,
 * and only then injects mContext through the members injector. Each call produces a new service.
 */
package com.aldanex.app.data.article.api;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ArticleService_Factory implements Factory<ArticleService> {
  private final MembersInjector<ArticleService> articleServiceMembersInjector;

  public ArticleService_Factory(MembersInjector<ArticleService> articleServiceMembersInjector) {
    this.articleServiceMembersInjector = articleServiceMembersInjector;
  }

  @Override
  public ArticleService get() {
    return MembersInjectors.injectMembers(articleServiceMembersInjector, new ArticleService());
  }

  public static Factory<ArticleService> create(
      MembersInjector<ArticleService> articleServiceMembersInjector) {
    return new ArticleService_Factory(articleServiceMembersInjector);
  }
}
